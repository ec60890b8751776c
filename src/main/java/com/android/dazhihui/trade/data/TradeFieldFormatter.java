/*
 * Holds the login's session and shareholder accounts as shared static state, and stamps every new
 * request with that session. It maps short field codes to the labels the tables show through small
 * code/text pair tables, and adds date helpers for query ranges. Lookups scan a table from the
 * start and fall back to the input unchanged, so an unknown code or label passes through as it is.
 */
package com.android.dazhihui.trade.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Builds trade requests and turns field codes into the text the tables show, and back.
 */
public class TradeFieldFormatter {
    /**
     * The shareholder accounts of the logged-in client, one row each: market (field 1021), account
     * (field 1019) and the default flag ("1" for the market's default account).
     */
    public static String[][] shareholderAccounts = new String[0][];
    /** The trade session given by the login reply; sent in field 1325 of every request. */
    public static String session = "";

    // code and text pairs: buy/sell flag 1026, currency 1028, cancellable 1214, state 1193,
    // market 1021, yes/no 1338
    private static final String[][] FIELD_1026 = { { "0", "买入" }, { "1", "卖出" }, { "2", "撤单" } };
    private static final String[][] FIELD_1028 = { { "0", "人民币" }, { "1", "美元" }, { "2", "港币" } };
    private static final String[][] FIELD_1214 = { { "0", "不可撤" }, { "1", "可撤" } };
    private static final String[][] FIELD_1193 = { { "0", "正常" }, { "1", "冻结" } };
    private static final String[][] FIELD_1021 = { { "1", "上海A" }, { "2", "深圳A" }, { "3", "上海B" },
            { "4", "深圳B" } };
    private static final String[][] FIELD_1338 = { { "0", "否" }, { "1", "是" } };

    /** A request for a function, carrying the request serial and the session in field 1325. */
    public static TradeResult createRequest(String functionId) {
        // The session is read when the request is built, so a request built before the login reply
        // carries an empty session after the "0," prefix.
        return new TradeResult(functionId).put("1325", "0," + session);
    }

    /** The first column is yellow, the others white. */
    public static int getColumnColor(int column) {
        return column == 0 ? 0xFFFFFF00 : 0xFFFFFFFF;
    }

    public static String getToday() {
        // Uses the device's default time zone; the fixed locale keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Left-pads a date part below 10 with a zero: 7 gives "07", 2026 stays "2026". */
    public static String formatDatePart(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** One month before today. */
    public static String getDefaultStartDate() {
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day, so the 31st of a month that follows a shorter month becomes the
        // last day of that shorter month rather than rolling over.
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    public static String getDefaultEndDate() {
        return getToday();
    }

    /**
     * Returns the label of the first pair whose code matches, for example "2" in table 1021 gives
     * "深圳A". An unknown code such as "5" is returned unchanged, and a null code matches nothing,
     * so null comes back.
     */
    private static String toText(String[][] table, String code) {
        for (String[] pair : table) {
            if (pair[0].equals(code)) {
                return pair[1];
            }
        }
        return code;
    }

    /**
     * Reverse lookup by label with the same fallback: "卖出" in table 1026 gives "1", while an
     * unlisted label returns itself.
     */
    private static String toCode(String[][] table, String text) {
        for (String[] pair : table) {
            if (pair[1].equals(text)) {
                return pair[0];
            }
        }
        return text;
    }

    public static String formatField1026(String code) {
        return toText(FIELD_1026, code);
    }

    public static String formatField1028(String code) {
        return toText(FIELD_1028, code);
    }

    public static String formatField1214(String code) {
        return toText(FIELD_1214, code);
    }

    public static String formatField1193(String code) {
        return toText(FIELD_1193, code);
    }

    public static String formatField1021(String code) {
        return toText(FIELD_1021, code);
    }

    public static String formatField1338(String code) {
        return toText(FIELD_1338, code);
    }

    /** The inverse of formatField1026. */
    public static String toBuySellFlag(String text) {
        return toCode(FIELD_1026, text);
    }

    /** The inverse of formatField1021. */
    public static String toAccountType(String text) {
        return toCode(FIELD_1021, text);
    }
}
