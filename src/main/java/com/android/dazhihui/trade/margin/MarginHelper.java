/*
 * Looks up each mark with a linear search over MARKS, whose rows are {mark, title, action}, by
 * comparing the mark's decimal text with the first column. getTitle and getActionNames both go
 * through find, so an unknown mark gives an empty title and action, never null.
 */
package com.android.dazhihui.trade.margin;

/**
 * The margin screens' marks: 1xx collateral trading, 3xx credit trading, 401 cancel, 5xx and 7xxx
 * queries. Each mark has a title and, for the entry screens, an action name.
 */
public class MarginHelper {
    /** Sent for a field whose column a list does not have. */
    public static final String emptyText = "";

    private static final String[][] MARKS = { { "101", "普通买入", "买入" }, { "102", "普通卖出", "卖出" },
            { "103", "担保品划转", "划转" }, { "301", "融资买入", "买入" }, { "302", "卖券还款", "卖出" },
            { "303", "现金还款", "还款" }, { "304", "融券卖出", "卖出" }, { "305", "买券还券", "买入" },
            { "306", "现券还券", "还券" }, { "401", "委托撤单", "撤单" }, { "501", "资金查询", "" },
            { "502", "股份查询", "" }, { "503", "当日委托", "" }, { "504", "当日成交", "" }, { "505", "信用资产", "" },
            { "506", "融资合约", "" }, { "507", "融券合约", "" }, { "508", "融券券源", "" }, { "509", "标的证券", "" },
            { "510", "担保品证券", "" }, { "511", "担保品划转撤单", "撤单" }, { "512", "授信变更", "" },
            { "513", "授信变更查询", "" }, { "517", "委托查询", "" }, { "7001", "历史委托", "" },
            { "7002", "历史成交", "" }, { "7003", "资金流水", "" }, { "7004", "负债变动流水", "" } };

    private static String[] find(int mark) {
        for (String[] row : MARKS) {
            if (row[0].equals(String.valueOf(mark))) {
                return row;
            }
        }
        // An unknown mark gets a new row with a blank title and action; e.g. 999 gives {"999", "",
        // ""}.
        return new String[] { String.valueOf(mark), "", "" };
    }

    public static String getTitle(int mark) {
        return find(mark)[1];
    }

    /** The action (as in "您确认买入吗？") and the title of an entry mark. */
    public static String[] getActionNames(int mark) {
        String[] row = find(mark);
        // The order is swapped from the table, action first and title second: 301 gives {"买入",
        // "融资买入"}, and a query mark such as 501 gives an empty action.
        return new String[] { row[2], row[1] };
    }

    /** 512 and 513 ask for a date range. */
    public static boolean isDateQueryEnabled() {
        // Returns true in every case, since it takes no mark.
        return true;
    }
}
