/*
 * Shows one of several margin-account query lists in a table, picked by the integer
 * "margin_trading_mark" extra. init maps that mark to a header array and a matching field-code
 * array, shows only the controls the mark needs (date range, top menu, tab buttons, code input),
 * and sends the first request through sendQueryForMark. List requests are sent tagged 2 and cancel
 * requests tagged 3. onResponse parses the first packet of each reply into a TradeResult, builds
 * one string per header from the matching field code, and then either appends the rows to m_Table
 * or opens a detail screen. requestPage, onQueryClick, the static helpers and onResponse share the
 * paging, refresh and single-record state (pageOffset, lastPageOffset, pageSize, needsRefresh,
 * singleQuery), so each reply is read against the offset its request used.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import java.util.Calendar;

/**
 * sendRequest, startScreen, showMessage, showProgress, screenId and loadingText are used below
 * without being declared in this class, so they come from WindowsManager.
 */
public class MarginQuirys extends WindowsManager {

    /**
     * Both date fields hold a date as eight digits: year, month, day. initDateFields reads them
     * with substring(0,4), (4,6) and (6,8), and updateStartDateText and updateEndDateText write
     * them back in the same layout. They are package-visible, so the static helpers can reach
     * them.
     */
    EditText m_EdtStart;
    EditText m_EdtEnd;
    private Button m_BtnQuery;
    private Button inputCodeButton;
    private LinearLayout m_Biao;
    private LinearLayout inputCodeLayout;
    /**
     * The code input row is shown only for marks 508, 509 and 510, and queryByCode sends a request
     * only for those same three marks.
     */
    EditText inputCodeEdit;

    /** 起始日期的对话框 */
    private static final int STARTDATE_DIALOG = 0;

    /** 结束日期的对话框 */
    private static final int ENDDATE_DIALOG = 1;

    /**
     * Start date parts in the form DatePickerDialog takes, with a zero-based month. initDateFields
     * subtracts 1 when parsing, so month text 03 gives startMonth 2, and updateStartDateText adds
     * 1 back when writing.
     */
    int startYear;
    int startMonth;
    int startDay;

    /**
     * initDateFields fills these from the current Calendar date, not from the end field's text, so
     * the end picker first opens on today.
     */
    int endYear;
    int endMonth;
    int endDay;

    /** 当前被查询的界面 */
    int marginMark;
    /** 表格标题 */
    private String[] headers;
    /**
     * Both top-menu views are looked up only for the marks that show the top menu, and stay null
     * for every other mark.
     */
    private LinearLayout m_TopMenuLy;
    private HorizontalScrollView m_HsvMenu;

    /**
     * Each list uses the TradeLogin value when it is non-null, read once when this screen instance
     * is built; otherwise it uses the default below. init pairs each header array with one
     * field code array, and column i of one describes column i of the other.
     */
    private String[] fundHeaders = TradeLogin.marginFundHeaders == null ? new String[] { "资金余额", "可用资金",
            "融券卖出资金当前余额", "融券卖出金额可用", "浮动盈亏", "资金帐号", "币种" } : TradeLogin.marginFundHeaders;

    /**
     * Used for mark 502. A row click on that list reads the columns whose paired codes are 1036
     * and 1019.
     */
    private String[] positionHeaders = TradeLogin.marginPositionHeaders == null ? new String[] { "币种", "帐号类别",
            "交易所名称", "股东代码", "证券代码", "证券名称", "持仓数量", "证券数量", "可卖数量", "股份可用冻结数", "成本价格", "浮动盈亏", "实现盈亏",
            "最新市值", "当前价", "百 元利息" } : TradeLogin.marginPositionHeaders;

    /**
     * Used for mark 503. Its rows fall to the default branch of onRowClick and open the detail
     * screen.
     */
    private String[] buyOrderHeaders = TradeLogin.marginBuyOrderHeaders == null ? new String[] { "证券名称", "证券代码",
            "买卖说明", "状态说明", "委托数量", "委托价格", " 成交数量", "成交价格", "撤单数量", "委托时间", "成交时间", "委托金额", "成交金额", "委托编号",
            "资金帐号", "币种", "交易所名称", "股东代码", "可否撤单" } : TradeLogin.marginBuyOrderHeaders;

    /**
     * Used for mark 504. In the defaults, 撤单数量 appears at positions 5 and 11, and dealFieldCodes
     * holds 1054 at the same two positions, so both columns show the same value.
     */
    private String[] dealHeaders = TradeLogin.marginDealHeaders == null ? new String[] { "证券名称", "证券代码", "买卖说明",
            "成交价格", "成交数量", "撤单数量", "成交金额", "委托时间", "成交时间", "委托编号", "成交编号", "撤单数量", "委托数量", "委托价格", "资金帐号",
            "币种", "交易所名称", "股东代码" } : TradeLogin.marginDealHeaders;

    /**
     * Used for mark 505. sendQueryForMark sends that request with 1028 only and no paging keys.
     */
    private String[] marginAssetHeaders = TradeLogin.marginAssetHeaders == null ? new String[] { "币种", "资金帐号",
            "维持担保比例", "总 资 产", "总负债", "资金余额", "可用资金", "资金可用数冻结数", "融券卖出资金", "融券卖出金额可用冻结", "担保证券市值 ",
            "应付融资款", "融资息费", "融资负债合计", "应付融券市值", "融券息费", "融券负债合计", "可取资金", "补仓金额", "授信额度", "授信可用额度",
            "融资授信额度", "融资可用额度 ", "融券授信额度", "融券可用额度", "总盈亏" } : TradeLogin.marginAssetHeaders;

    /**
     * Used for mark 506, which is requested one page at a time.
     */
    private String[] repayHeaders = TradeLogin.marginRepayHeaders == null ? new String[] { "证券名称", "证券代码", "发生日期",
            "资金帐号", "币种", "委托编号", "交易所名称", "融资股份余额", "融资股份可用数", "应付融资款余额", "当前应付融资款", "融资预计利息", "融资未成交数量",
            "融资未成交金额", " 浮动盈亏" } : TradeLogin.marginRepayHeaders;

    /**
     * Used for mark 507, which is requested one page at a time.
     */
    private String[] shortSellHeaders = TradeLogin.marginShortSellHeaders == null ? new String[] { "证券名称", "证券代码",
            "发生日期", "当前价", "最新市值", "融券成本", "浮动盈亏", "总盈亏", "应还券总量", "应还券当前量", "应还冻结量", "融券卖出资金当前余额",
            "融券卖出冻结资金 ", "股东代码", "资金帐号", "币种", "交易所名称", "委托编号" } : TradeLogin.marginShortSellHeaders;

    // 撤单
    private String[] cancelHeaders = TradeLogin.marginCancelHeaders == null ? new String[] { "证券名称", "证券代码", "买卖说明",
            "状态说明", "委托数量", "委托价格", "成交数量", "成交价格", "撤单数量", "委托时间", "成交时间", "委托金额", "成交金额", "委托编号", "资金帐号", "币种",
            "交易所名称", "股东代码" } : TradeLogin.marginCancelHeaders;

    /**
     * Used for mark 508, both for the full list and for the single-code search in queryByCode.
     */
    private String[] collateralHeaders = TradeLogin.marginCollateralHeaders == null ? new String[] { "证券代码", "证券名称",
            "专户余券", "交易所名称" } : TradeLogin.marginCollateralHeaders;

    /**
     * Used for mark 510, both for the full list and for the single-code search in queryByCode.
     */
    private String[] creditLimitHeaders = TradeLogin.marginCreditLimitHeaders == null ? new String[] { "证券代码", "证券名称",
            "股票折算率", "融资保证金比例", "融券保证金比例", " 备注信息", "交易所名称" } : TradeLogin.marginCreditLimitHeaders;

    // 可融资标的
    private String[] loanHeaders = TradeLogin.marginLoanHeaders == null ? new String[] { "证券代码", "证券名称", "专户余券",
            "融资允许", "融券允许", "融资保证金比例", "融券保证金比例", "交易所名称", "帐号类别" } : TradeLogin.marginLoanHeaders;

    // 可融资标的
    private String[] marginStockTargets = TradeLogin.marginStockTargetHeaders == null ? new String[] { "证券名称", "证券代码",
            "交易所名称", "所有融资最大金额", "个人融资最大金额", "融券状态", "融资状态", "融券保证金比例", "融资保证金比例", "当日融资状态", "备注信息" }
            : TradeLogin.marginStockTargetHeaders;

    // 可融券标的
    private String[] marginBondTargets = TradeLogin.marginBondTargetHeaders == null ? new String[] { "证券名称", "证券代码",
            "交易所名称", "所有融券最大金额", "个人融券最大金额", "融券状态", "融资状态", "融券保证金比例", "融资保证金比例", "当日融券状态", "备注信息" }
            : TradeLogin.marginBondTargetHeaders;

    /** 表格各列的请求字段标识 */
    String[] fieldCodes;

    /**
     * Paired with fundHeaders for mark 501.
     */
    private String[] fundFieldCodes = TradeLogin.marginFundFieldCodes == null ? new String[] { "1077", "1078", "1471",
            "1490", "1064", "1017", "1028" } : TradeLogin.marginFundFieldCodes;
    /**
     * In the defaults, 1019 sits at index 3 and 1036 at index 4. onRowClick finds both by scanning
     * for them, so the order here may change.
     */
    private String[] positionFieldCodes = TradeLogin.marginPositionFieldCodes == null ? new String[] { "1028", "1021",
            "1004", "1019", "1036", "1037", "1132", "1060", "1061", "1559", "1062", "1064", "1231", "1065", "1181",
            "1560" } : TradeLogin.marginPositionFieldCodes;

    /**
     * Paired with buyOrderHeaders for mark 503.
     */
    private String[] buyOrderFieldCodes = TradeLogin.marginBuyOrderFieldCodes == null ? new String[] { "1037", "1036",
            "1027", "1043", "1040", "1041", "1047", "1048", "1054", "1039", "1046", "1044", "1049", "1042", "1017",
            "1028", "1004", "1019", "1214" } : TradeLogin.marginBuyOrderFieldCodes;
    /**
     * Paired with dealHeaders for mark 504.
     */
    private String[] dealFieldCodes = TradeLogin.marginDealFieldCodes == null ? new String[] { "1037", "1036", "1027",
            "1048", "1047", "1054", "1049", "1039", "1046", "1042", "1050", "1054", "1040", "1041", "1017", "1028",
            "1004", "1019", } : TradeLogin.marginDealFieldCodes;
    /**
     * Paired with marginAssetHeaders for mark 505; both default arrays hold 26 entries.
     */
    private String[] marginAssetFieldCodes = TradeLogin.marginAssetFieldCodes == null ? new String[] { "1028", "1017",
            "1496", "1087", "1497", "1077", "1078", "1479", "1492", "1491", "1480", "1498", "1499", "1500", "1501",
            "1502", "1503", "1079", "1504", "1505", "1506", "1475", "1476", "1485", "1486", "1467" }
            : TradeLogin.marginAssetFieldCodes;

    /**
     * Paired with repayHeaders for mark 506.
     */
    private String[] repayFieldCodes = TradeLogin.marginRepayFieldCodes == null ? new String[] { "1037", "1036", "1218",
            "1017", "1028", "1042", "1004", "1509", "1510", "1511", "1512", "1513", "1514", "1478", "1064", }
            : TradeLogin.marginRepayFieldCodes;
    /**
     * Paired with shortSellHeaders for mark 507.
     */
    private String[] shortSellFieldCodes = TradeLogin.marginShortSellFieldCodes == null ? new String[] { "1037", "1036",
            "1218", "1181", "1065", "1466", "1064", "1467", "1468", "1469", "1470", "1471", "1472", "1019", "1017",
            "1028", "1004", "1042" } : TradeLogin.marginShortSellFieldCodes;
    // 撤单
    private String[] cancelFieldCodes = TradeLogin.marginCancelFieldCodes == null ? new String[] { "1037", "1036",
            "1027", "1043", "1040", "1041", "1047", "1048", "1054", "1039", "1046", "1044", "1049", "1042", "1017",
            "1028", "1004", "1019" } : TradeLogin.marginCancelFieldCodes;
    /**
     * Paired with collateralHeaders for mark 508.
     */
    private String[] collateralFieldCodes = TradeLogin.marginCollateralFieldCodes == null ? new String[] { "1036",
            "1037", "1464", "1004" } : TradeLogin.marginCollateralFieldCodes;
    /**
     * Paired with creditLimitHeaders for mark 510.
     */
    private String[] creditFieldCodes = TradeLogin.marginCreditFieldCodes == null ? new String[] { "1036", "1037",
            "1567", "1477", "1487", "1273", "1004" } : TradeLogin.marginCreditFieldCodes;
    // 可融资标的
    private String[] loanFieldCodes = TradeLogin.marginLoanFieldCodes == null ? new String[] { "1036", "1037", "1464",
            "1494", "1495", "1477", "1487", "1004", "1021" } : TradeLogin.marginLoanFieldCodes;
    // 可融资标的
    private String[] marginStockFieldCodes = TradeLogin.marginStockTargetFieldCodes == null ? new String[] { "1037",
            "1036", "1004", "1664", "1665", "1666", "1667", "1487", "1477", "1669", "1273" }
            : TradeLogin.marginStockTargetFieldCodes;
    // 可融券标的
    private String[] marginBondFieldCodes = TradeLogin.marginBondTargetFieldCodes == null ? new String[] { "1037",
            "1036", "1004", "1662", "1663", "1666", "1667", "1487", "1477", "1668", "1273" }
            : TradeLogin.marginBondTargetFieldCodes;

    /**
     * Used for mark 7001, whose request carries the date range from the date fields.
     */
    private String[] entrustHeaders = TradeLogin.marginEntrustHeaders == null ? new String[] { "证券代码", "证券名称", "买卖标志",
            "买卖说明", "状态说明", "委托价格", "委托数量", "成交数量", "撤单数量", "股东代码", "委托日期", "委托时间" } : TradeLogin.marginEntrustHeaders;

    /**
     * Paired with entrustHeaders for mark 7001.
     */
    private String[] entrustFieldCodes = TradeLogin.marginEntrustFieldCodes == null ? new String[] { "1036", "1037",
            "1026", "1027", "1043", "1041", "1040", "1047", "1054", "1019", "1038", "1039" }
            : TradeLogin.marginEntrustFieldCodes;

    /**
     * Used for mark 7002, which is also queried by date range.
     */
    private String[] entrustHistoryHeaders = TradeLogin.marginEntrustHistoryHeaders == null ? new String[] { "证券代码",
            "证券名称", "买卖标志", "买卖说明", "成交价格", "成交数量", "成交类型", "成交金额", "币种", "成交日期", "成交时间", "成交编号", "股东代码", "交易所代码" }
            : TradeLogin.marginEntrustHistoryHeaders;

    /**
     * Paired with entrustHistoryHeaders for mark 7002.
     */
    private String[] entrustHistoryFieldCodes = TradeLogin.marginEntrustHistoryFieldCodes == null ? new String[] {
            "1036", "1037", "1026", "1027", "1048", "1047", "1294", "1049", "1028", "1045", "1046", "1050", "1019",
            "1003" } : TradeLogin.marginEntrustHistoryFieldCodes;

    /**
     * Used for mark 7003, which is also queried by date range.
     */
    private String[] dealHistoryHeaders = TradeLogin.marginDealHistoryHeaders == null ? new String[] { "成交日期", "成交时间",
            "业务名称", "币种", "发生金额", "资金余额", "股东名称", "证券代码", "证券名称", "成交价格", "成交数量", "成交金额", "手续费", "印花税", "过户费",
            "结算费", "交易规费", "证管费", "经手费", "交易所过户费", "其它费" } : TradeLogin.marginDealHistoryHeaders;

    /**
     * Paired with dealHistoryHeaders for mark 7003.
     */
    private String[] dealHistoryFieldCodes = TradeLogin.marginDealHistoryFieldCodes == null ? new String[] { "1045",
            "1046", "1083", "1311", "1080", "1077", "1020", "1036", "1037", "1048", "1047", "1049", "1076", "1070",
            "1067", "1069", "1341", "1342", "1343", "1344", "1345" } : TradeLogin.marginDealHistoryFieldCodes;

    /**
     * Used for mark 511. A row click on that list goes to confirmCancelOrder, which looks up code
     * 1042 in the paired array; in the defaults it is at index 2.
     */
    private String[] cashTransferHeaders = TradeLogin.marginCashTransferHeaders == null ? new String[] { "证券代码", "证券名称",
            "委托编号", "业务名称", "委托数量", "成交数量", "状态说明", "帐号类别", "交易所名称", "股东代码", "转出资金帐号", "转入资金帐号" }
            : TradeLogin.marginCashTransferHeaders;

    /**
     * Paired with cashTransferHeaders for mark 511.
     */
    private String[] cashTransferFieldCodes = TradeLogin.marginCashTransferFieldCodes == null ? new String[] { "1036",
            "1037", "1042", "1083", "1040", "1047", "1043", "1021", "1004", "1019", "1405", "1406" }
            : TradeLogin.marginCashTransferFieldCodes;

    /**
     * Used for mark 517, which is queried by date range without paging keys.
     */
    private String[] dayEntrustHeaders = TradeLogin.marginDayEntrustHeaders == null ? new String[] { "委托编号", "委托日期",
            "委托时间" } : TradeLogin.marginDayEntrustHeaders;

    /**
     * Paired with dayEntrustHeaders for mark 517.
     */
    private String[] dayEntrustFieldCodes = TradeLogin.marginDayEntrustFieldCodes == null ? new String[] { "1042",
            "1038", "1039" } : TradeLogin.marginDayEntrustFieldCodes;

    /**
     * Used for mark 7004. Without a TradeLogin value, the table has a single column with a blank
     * header.
     */
    private String[] dayDealHeaders = TradeLogin.marginDayDealHeaders == null ? new String[] { "" }
            : TradeLogin.marginDayDealHeaders;

    /**
     * Paired with dayDealHeaders for mark 7004.
     */
    private String[] dayDealFieldCodes = TradeLogin.marginDayDealFieldCodes == null ? new String[] { "" }
            : TradeLogin.marginDayDealFieldCodes;

    /**
     * These have no default. Mark 512 takes whatever TradeLogin holds, and init reads headers[0],
     * so a non-empty array must be set before the screen opens with that mark.
     */
    private String[] transferHeaders = TradeLogin.marginTransferHeaders;
    private String[] transferFieldCodes = TradeLogin.marginTransferFieldCodes;

    /**
     * As with the transfer arrays: mark 513 needs these set in TradeLogin before the screen opens.
     */
    private String[] transferStatusHeaders = TradeLogin.marginTransferStatusHeaders;
    private String[] transferStatusFieldCodes = TradeLogin.marginTransferStatusFieldCodes;

    /** 可融资标 */
    private Button m_Rongzi;
    /** 可融券标 */
    private Button m_Rongquan;

    /**
     * The table keeps every page loaded so far. getSelectedRow indexes its getRows list, so the
     * click handlers check bounds against getRowCount rather than recordCount, which counts only
     * the last reply.
     */
    TableLayoutTrade m_Table;
    /** 界面标题 */
    private CustomTitle m_Title;

    /** 1 可融资标的，2 可融券标的 */
    public int tab;

    /** 界面是否需要刷新 */
    boolean needsRefresh;

    /** 上次请求的页面偏移量 */
    int lastPageOffset = 0;

    /** 起始日期 */
    String startDateText;

    /** 结束日期 */
    String endDateText;

    /** 上次查询的结果 */
    protected TradeResult lastResult;

    /** 查询菜单,每一页请求的数据条数 */
    private int pageSize = AppConfig.tradePageSize;

    /** 查询菜单,请求数据的起始偏移 */
    int pageOffset = 0;

    /** 表格行数据 */
    public String[][] rows = null;
    /** 行字体颜色 */
    public int[][] rowColors = null;

    /** 为0时日期框填入默认日期 */
    int dateInitState = 0;

    /** 只有一条记录时直接显示详情 */
    boolean singleQuery;
    /**
     * The row holding the date fields. It is made visible only for the date-range marks.
     */
    private TableLayout m_ReTable;

    private byte unusedMode = 1;

    protected boolean autoLoad = true;

    /** 本次返回的记录条数 */
    protected int recordCount = 0;

    protected int pageIndex = 0;

    /** 总记录数 */
    protected int totalRows = 0;

    /**
     * Both date-set listeners are created with the screen and handed to DatePickerDialog in
     * onCreateDialog.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new StartDateListener(this);

    private DatePickerDialog.OnDateSetListener endDateListener = new EndDateListener(this);

    /**
     * Set true on every requestPage call. Set false at the end of onResponse when a reply with
     * packets is handled without an early return.
     */
    private boolean refreshPending = false;

    /**
     * Fills the two date fields and the start and end date texts, attaches the click listeners,
     * and seeds the picker values. When dateInitState is 0, the fields get the default start and
     * end dates. Otherwise, whatever the fields already show is kept as the query range.
     */
    private void initDateFields() {
        if (dateInitState == 0) {
            startDateText = TradeFieldFormatter.getDefaultStartDate();
            endDateText = TradeFieldFormatter.getDefaultEndDate();
            m_EdtStart.setText(startDateText);
            m_EdtEnd.setText(endDateText);
        } else {
            startDateText = m_EdtStart.getText().toString();
            endDateText = m_EdtEnd.getText().toString();
        }

        // The date-field and query-button listeners are attached only here, so only marks that
        // call initDateFields get clickable date fields and a query button that responds.
        m_EdtStart.setOnClickListener(new StartDateClickListener(this));

        m_EdtEnd.setOnClickListener(new EndDateClickListener(this));

        m_BtnQuery.setOnClickListener(new QueryClickListener(this));
        // The start text must hold at least eight digits. A shorter or non-numeric text makes
        // substring or Integer.valueOf throw here, during init.
        startYear = Integer.valueOf(m_EdtStart.getText().toString().substring(0, 4));
        startMonth = Integer.valueOf(m_EdtStart.getText().toString().substring(4, 6)) - 1;
        startDay = Integer.valueOf(m_EdtStart.getText().toString().substring(6, 8));
        // The end picker starts from today's date, even when the end field shows another date.
        Calendar c = Calendar.getInstance();
        endYear = c.get(Calendar.YEAR);
        endMonth = c.get(Calendar.MONTH);
        endDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Colours every cell of the rows from the last reply by its column index, so each row gets the
     * same colour pattern. rowColors must already hold recordCount rows of headers.length entries,
     * as onResponse allocates them just before the call.
     */
    private void fillRowColors() {
        for (int row = 0; row < recordCount; row++) {
            rowColors[row][0] = TradeFieldFormatter.getColumnColor(0);
            for (int col = 1; col < headers.length; col++) {
                rowColors[row][col] = TradeFieldFormatter.getColumnColor(col);
            }
        }
    }

    /**
     * Builds the confirmation text from the selected row: the value in the 1042 column, then the
     * first six header/value pairs. It then shows a dialog with confirm and cancel buttons. A
     * negative selection is not checked here; onRowClick rejects it before calling.
     */
    private void confirmCancelOrder() {
        int selectedRow = m_Table.getSelectedRow();
        // The selected row indexes the table's rows, every page it holds, as cancelOrder does.
        if (recordCount == 0 || selectedRow >= m_Table.getRowCount()) {
            return;
        }

        String[] selected = (String[]) m_Table.getRows().get(selectedRow);
        StringBuffer message = new StringBuffer();
        // 查找委托编号所在的列
        int entrustNoColumn = -1;
        // Finds the first column whose code is 1042. When none exists, MarginHelper.emptyText is
        // shown as the contract number.
        for (int index = 0; index < fieldCodes.length; index++) {
            if ("1042".equals(fieldCodes[index])) {
                entrustNoColumn = index;
                break;
            }
        }
        String entrustNo = entrustNoColumn != -1 ? selected[entrustNoColumn] : MarginHelper.emptyText;
        message.append("合 同 号: ").append(entrustNo);
        // Always shows exactly six columns, so both headers and the row must have at least six
        // entries. With the 401 defaults these run from 证券名称 to 委托价格.
        for (int col = 0; col < 6; col++) {
            message.append("\n").append(headers[col]).append(": ").append(selected[col]);
        }

        if (m_Table != null && m_Table.getRows() != null) {
            new AlertDialog.Builder(this).setTitle(R.string.ifwantcancel).setMessage(message)
                    .setPositiveButton(R.string.confirm, new CancelPositiveListener(this))
                    .setNegativeButton(R.string.cancel, new CancelNegativeListener(this)).show();
        }
    }

    /**
     * Type 0 reports that both dates are required, type 1 that a date is incomplete, and any other
     * value that the start date is later than the end date.
     */
    public final void showDateError(int type) {
        if (type == 0) {
            showMessage("　　起始日期和结束日期都必须填写。");
        } else if (type == 1) {
            showMessage("　　起始日期、结束日期未填写完整。");
        } else {
            showMessage("　　起始日期,不能比结束日期晚。");
        }
    }

    @Override
    public final void buildMenu(Menu menu) {
    }

    /**
     * Builds the start or end date picker from the year, month and day fields as they are when it
     * runs. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case STARTDATE_DIALOG: {
            dialog = new DatePickerDialog(this, startDateListener, startYear, startMonth, startDay);
            dialog.setTitle("请选择开始日期");
            break;
        }
        case ENDDATE_DIALOG: {
            dialog = new DatePickerDialog(this, endDateListener, endYear, endMonth, endDay);
            dialog.setTitle("请选择结束日期");
            break;
        }
        }
        return dialog;
    }

    /**
     * 显示选中行的详情
     */
    private void showRowDetail() {
        // Stops when the last reply held no records, even if earlier pages are still in the table.
        if (recordCount == 0) {
            return;
        }

        int selectedRow = m_Table.getSelectedRow();
        int rowCount = m_Table.getRowCount();
        if (selectedRow < 0 || selectedRow >= rowCount) {
            return;
        }
        String[] selected = (String[]) m_Table.getRows().get(selectedRow);
        StringBuffer message = new StringBuffer();
        // The loop follows the row's length and indexes headers with the same value, so headers
        // needs at least as many entries as the row. Null cells are shown as "-".
        for (int col = 0; col < selected.length; col++) {
            String str = selected[col];
            if (str == null) {
                str = "-";
            }
            message.append("\n").append(headers[col]).append(": ").append(str);
        }
        // The text is passed under the key "str", the same key onResponse uses when a single
        // record opens TradeText.
        Bundle bundle = new Bundle();
        bundle.putString("str", message.toString());
        startScreen(TradeText.class, bundle);
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyevent) {
        return super.onKeyUp(i, keyevent);
    }

    /**
     * Returns false, so touch events are reported as not handled by this screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Always reports that this screen does not need a login.
     */
    @Override
    public final boolean needsLogin() {
        return false;
    }

    /**
     * Points headers and fieldCodes at the stock-target arrays and resets the table's headers, so
     * the next reply is decoded with these columns. It neither clears loaded rows nor sends a
     * query.
     */
    final void showRongziTab() {
        m_Title.setTitleText("可融资标的");
        m_Rongzi.setBackgroundResource(R.drawable.button_down);
        m_Rongzi.setPadding(10, 10, 10, 10);
        m_Rongquan.setBackgroundResource(R.drawable.button_up);
        m_Rongquan.setPadding(10, 10, 10, 10);

        // sendDebtQuery and queryByCode both send the 12252 request when tab is 1.
        tab = 1;
        headers = marginStockTargets;
        fieldCodes = marginStockFieldCodes;
        m_Table.setHeaders(headers);
        m_Table.clearClickable();
        m_Table.setTitle(headers[0]);
        m_Table.disableFrozen();
    }

    @Override
    public final void init() {
        // Reads the extras without a null check, so the intent must carry a bundle. A missing mark
        // key gives getInt's default of 0, which falls to the default cases and leaves both arrays
        // null.
        Bundle b = getIntent().getExtras();
        marginMark = b.getInt("margin_trading_mark");
        // 按功能标识选择表头
        switch (marginMark) {
        case 401:
            headers = cancelHeaders;
            break;
        case 501:
            headers = fundHeaders;
            break;
        case 502:
            headers = positionHeaders;
            break;
        case 503:
            headers = buyOrderHeaders;
            break;
        case 504:
            headers = dealHeaders;
            break;
        case 505:
            headers = marginAssetHeaders;
            break;
        case 506:
            headers = repayHeaders;
            break;
        case 507:
            headers = shortSellHeaders;
            break;
        case 508:
            headers = collateralHeaders;
            break;
        case 509:
            headers = loanHeaders;
            break;
        case 510:
            headers = creditLimitHeaders;
            break;
        case 511:
            headers = cashTransferHeaders;
            break;
        case 512:
            headers = transferHeaders;
            break;
        case 513:
            headers = transferStatusHeaders;
            break;
        case 517:
            headers = dayEntrustHeaders;
            break;
        case 7001:
            headers = entrustHeaders;
            break;
        case 7002:
            headers = entrustHistoryHeaders;
            break;
        case 7003:
            headers = dealHistoryHeaders;
            break;
        case 7004:
            headers = dayDealHeaders;
            break;
        // A null header array fails at setTitle(headers[0]) below, so only the marks listed here
        // can open this screen.
        default:
            headers = null;
            break;
        }
        // 按功能标识选择请求字段
        switch (marginMark) {
        case 401:
            fieldCodes = cancelFieldCodes;
            break;
        case 501:
            fieldCodes = fundFieldCodes;
            break;
        case 502:
            fieldCodes = positionFieldCodes;
            break;
        case 503:
            fieldCodes = buyOrderFieldCodes;
            break;
        case 504:
            fieldCodes = dealFieldCodes;
            break;
        case 505:
            fieldCodes = marginAssetFieldCodes;
            break;
        case 506:
            fieldCodes = repayFieldCodes;
            break;
        case 507:
            fieldCodes = shortSellFieldCodes;
            break;
        case 508:
            fieldCodes = collateralFieldCodes;
            break;
        case 509:
            fieldCodes = loanFieldCodes;
            break;
        case 510:
            fieldCodes = creditFieldCodes;
            break;
        case 511:
            fieldCodes = cashTransferFieldCodes;
            break;
        case 512:
            fieldCodes = transferFieldCodes;
            break;
        case 513:
            fieldCodes = transferStatusFieldCodes;
            break;
        case 517:
            fieldCodes = dayEntrustFieldCodes;
            break;
        case 7001:
            fieldCodes = entrustFieldCodes;
            break;
        case 7002:
            fieldCodes = entrustHistoryFieldCodes;
            break;
        case 7003:
            fieldCodes = dealHistoryFieldCodes;
            break;
        case 7004:
            fieldCodes = dayDealFieldCodes;
            break;
        default:
            fieldCodes = null;
            break;
        }

        // Inflate the layout
        setContentView(R.layout.marginquiry_layout);

        m_Title = (CustomTitle) findViewById(R.id.mainmenu_upbar);

        String title = MarginHelper.getTitle(marginMark);
        m_Title.setTitleText(title);
        // These marks get the horizontal top menu. For all other marks, m_HsvMenu and m_TopMenuLy
        // stay null.
        if (marginMark == 504 || marginMark == 503 || marginMark == 7001 || marginMark == 7002 || marginMark == 505
                || marginMark == 508 || marginMark == 509 || marginMark == 510 || marginMark == 7003
                || marginMark == 506 || marginMark == 507 || marginMark == 7004) {
            m_HsvMenu = (HorizontalScrollView) findViewById(R.id.hsv);
            m_HsvMenu.setVisibility(View.VISIBLE);
            m_TopMenuLy = (LinearLayout) findViewById(R.id.margin_top_menu);

            // onTopMenuClick compares against these exact strings, so any wording change here must
            // also be made there.
            String[] tabWords = { "融资买入", "融券卖出", "委托撤单", "当日委托", "当日成交", };
            for (int index = 0; index < tabWords.length; index++) {
                View childView = View.inflate(this, R.layout.tv_layout, null);
                TextView textView = (TextView) childView.findViewById(R.id.tv);
                textView.setText(tabWords[index]);
                // Highlights the entry for the list being shown: 当日委托 on mark 503 and 当日成交 on mark
                // 504.
                if (marginMark == 503 && tabWords[index].equals("当日委托")) {
                    textView.setTextColor(getResources().getColor(R.color.margin_top_menu_text_selected_color));
                }
                if (tabWords[index].equals("当日成交") && marginMark == 504) {
                    textView.setTextColor(getResources().getColor(R.color.margin_top_menu_text_selected_color));
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.FILL_PARENT);

                textView.setOnClickListener(new TopMenuClickListener(this));

                m_TopMenuLy.addView(childView, params);
            }
        }

        m_ReTable = (TableLayout) findViewById(R.id.history_select);
        m_EdtStart = (EditText) findViewById(R.id.startdate_et);
        m_EdtEnd = (EditText) findViewById(R.id.enddate_et);

        m_BtnQuery = (Button) findViewById(R.id.query_btn);
        m_Biao = (LinearLayout) findViewById(R.id.biao);
        m_Rongzi = (Button) findViewById(R.id.rongzi);
        m_Rongquan = (Button) findViewById(R.id.rongquan);

        // setTitle(headers[0]) needs a non-empty header array for every mark that reaches this
        // point.
        m_Table = (TableLayoutTrade) findViewById(R.id.entrustable_tableLayout);
        // 初始化表
        m_Table.setHeaders(headers);
        m_Table.clearClickable();
        m_Table.setTitle(headers[0]);
        m_Table.disableFrozen();
        inputCodeLayout = (LinearLayout) findViewById(R.id.InputCode);
        inputCodeEdit = (EditText) findViewById(R.id.InputCodeEdt);
        inputCodeButton = (Button) findViewById(R.id.InputCodeBtn);

        // 根据功能排版和添加事件
        switch (marginMark) {

        // 显示日期框
        case 512:
        case 513:
            if (MarginHelper.isDateQueryEnabled()) {
                m_ReTable.setVisibility(View.VISIBLE);
                initDateFields();
            }
            break;
        case 517:
        case 7001:
        case 7002:
        case 7003:
        case 7004:
            m_ReTable.setVisibility(View.VISIBLE);
            initDateFields();
            break;
        }

        // 切换为可融资标的,可融券标的票页面
        switch (marginMark) {
        // The tab defaults to 1, and a "Biao" extra other than -1 replaces it. A value other than
        // 1 or 2 keeps the loan arrays chosen above and leaves both buttons unstyled.
        case 509:
            tab = 1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                int biao = extras.getInt("Biao", -1);
                if (biao != -1) {
                    tab = biao;
                }
            }
            if (tab == 1) {
                showRongziTab();
            } else if (tab == 2) {
                showRongquanTab();
            }
            m_Biao.setVisibility(View.VISIBLE);
            m_Rongzi.setOnClickListener(new RongziClickListener(this));
            m_Rongquan.setOnClickListener(new RongquanClickListener(this));
            break;
        }

        // 显示代码输入框并绑定事件
        switch (marginMark) {
        case 508:
        case 509:
        case 510:

            inputCodeLayout.setVisibility(View.VISIBLE);
            inputCodeButton.setOnClickListener(new InputCodeClickListener(this));
            break;
        }
        // The first request uses pageOffset 0 and the pageSize taken from AppConfig.tradePageSize.
        sendQueryForMark(marginMark);
    }

    /**
     * Mirrors showRongziTab for tab 2. It points headers and fieldCodes at the bond-target arrays,
     * which sendDebtQuery and queryByCode pair with the 12254 request.
     */
    final void showRongquanTab() {
        m_Title.setTitleText("可融券标的");
        m_Rongquan.setBackgroundResource(R.drawable.button_down);
        m_Rongquan.setPadding(10, 10, 10, 10);
        m_Rongzi.setBackgroundResource(R.drawable.button_up);
        m_Rongzi.setPadding(10, 10, 10, 10);

        tab = 2;

        headers = marginBondTargets;
        fieldCodes = marginBondFieldCodes;
        m_Table.setHeaders(headers);
        m_Table.clearClickable();
        m_Table.setTitle(headers[0]);
        m_Table.disableFrozen();

    }

    /**
     * Handles every reply for this screen. Tag 2 carries list data and tag 3 carries cancel
     * results. A reply with id -1369 is dropped before anything else is looked at.
     */
    @Override
    public final void onResponse(NetworkResponse response) {
        TableLayoutTrade.warmUpStatic();
        TradePacket[] tpss = response.getPackets();
        if (response.getRequestId() == -1369) {
            return;
        }
        // A reply without packets shows the connection error. For a tag 2 reply it first sets
        // needsRefresh, so the query button can resend.
        if (tpss == null) {
            // A failed list query lets the query button send again, as its reply would.
            if (response.getRequestId() == 2) {
                needsRefresh = true;
            }
            showMessage("　　连接失败，请重试!");
        } else {
            // Every tag 2 reply sets needsRefresh, whether it succeeds or not, which re-enables
            // onQueryClick.
            if (response.getRequestId() == 2) {
                needsRefresh = true;
                if (tpss == null) {
                    showMessage("　　连接失败，请重试!");
                    return;
                }
                // Only the first packet is parsed. A failure status shows the server's message and
                // leaves the table unchanged.
                TradeResult result = TradeResult.parse(tpss[0].getData());
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                } else {
                    // 设置记录的条数
                    recordCount = result.getRowCount();
                    // With no records, a pending single query is cleared and reported in a message
                    // box. Otherwise the table shows "无记录" in place of rows.
                    if (recordCount == 0) {
                        if (singleQuery) {
                            singleQuery = false;
                            showMessage("无记录");
                        } else {
                            TableLayoutTrade.warmUp();
                            m_Table.setEmptyMessage("无记录");
                            m_Table.postInvalidate();
                        }
                        return;
                    }

                    // 初始化数据区
                    rows = new String[recordCount][headers.length];
                    rowColors = new int[recordCount][headers.length];

                    StringBuilder message = new StringBuilder();
                    if (recordCount > 0) {
                        // totalRows comes from field 1289 and is passed to setTotalRowCount below.
                        totalRows = result.getInt("1289");
                        // 给表格单元赋值
                        rows = new String[recordCount][headers.length];
                        for (int row = 0; row < recordCount; row++) {
                            for (int col = 0; col < headers.length; col++) {
                                try {
                                    // Any exception reading a cell becomes "-". That covers a
                                    // missing value, a null value before trim, and a fieldCodes
                                    // array shorter than headers.
                                    rows[row][col] = result.getString(row, fieldCodes[col]).trim();
                                } catch (Exception e) {
                                    rows[row][col] = "-";
                                }
                                // Collects "header:\tvalue" lines for every cell. The text is used
                                // only when a single query returns exactly one record.
                                message.append(headers[col]).append(":\t").append(rows[row][col]).append("\n");
                            }
                        }
                        // With singleQuery set, exactly one record opens the detail screen and
                        // leaves the table untouched; that path and no record clear the flag.
                        // Several records reset paging and clear the table, so the result shows as
                        // a fresh first page.
                        if (singleQuery) {
                            if (recordCount == 1) {
                                singleQuery = false;
                                String str = message.toString();
                                Bundle bundle = new Bundle();
                                bundle.putString("str", str);
                                startScreen(TradeText.class, bundle);
                                return;
                            } else {
                                pageOffset = 0;
                                lastPageOffset = 0;
                                m_Table.clearRows();
                                m_Table.resetScroll();
                                // 刷新表格
                                m_Table.postInvalidate();
                            }
                        }
                        // 给表格单元属性赋值
                        lastResult = result;
                        // Runs after rows and rowColors have been sized for this reply, as
                        // fillRowColors requires.
                        fillRowColors();
                        // The total count from 1289 and pageOffset tell the table where these rows
                        // sit in the full list before they are appended.
                        m_Table.setTotalRowCount(totalRows);
                        m_Table.setStartIndex(pageOffset);
                        m_Table.setColumnCodes(fieldCodes);
                        m_Table.addRows(1, rows, rowColors);
                        m_Table.clearLoadingPending();
                        // 分页,翻滚的动画
                        if (pageOffset != lastPageOffset) {
                            // A forward page, for example lastPageOffset 0 and pageOffset 10 after
                            // requestPage(3), calls checkLoadMore once the table holds at least 50
                            // rows. A backward page from requestPage(2) calls scrollUpBatch.
                            if (pageOffset > lastPageOffset) {
                                if (m_Table.getRowCount() >= 50) {
                                    m_Table.checkLoadMore();
                                }
                            } else {
                                m_Table.scrollUpBatch();
                            }
                        }
                        // Recorded so the next reply can tell whether it moved forward or
                        // backward.
                        lastPageOffset = pageOffset;
                    }
                }
            } else if (response.getRequestId() == 3) {
                // 撤单
                if (tpss == null) {
                    showMessage("　　连接失败，请重试!");
                    return;
                }
                // A cancel reply with a failure status shows the server's message. A successful
                // one with no rows shows "-无记录-" in the table.
                TradeResult result = TradeResult.parse(tpss[0].getData());
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                } else {
                    // 操作返回信息
                    recordCount = result.getRowCount();
                    if (recordCount == 0) {
                        m_Table.setEmptyMessage("-无记录-");
                        m_Table.postInvalidate();
                        return;
                    }
                    // Shows the 1208 value of the first returned row in a dialog titled 撤单.
                    String str = result.getString(0, "1208");
                    new AlertDialog.Builder(this).setTitle("撤单").setMessage(str)
                            .setPositiveButton("确定", new CancelOkClickListener(this))
                            .setOnCancelListener(new CancelCancelListener(this)).show();
                }
            }
            // Reached only when a reply with packets got through its branch without returning
            // early.
            refreshPending = false;
        }
    }

    @Override
    public final void onTabChanged(int i) {
    }

    @Override
    public final void resumeScreen() {

    }

    @Override
    public final void pauseScreen() {

    }

    /**
     * Only sets needsRefresh, so the next query button press reloads. It sends nothing itself.
     */
    @Override
    public final void refreshScreen() {
        if (!needsRefresh) {
            needsRefresh = true;
        }
    }

    @Override
    public final void onMotionEvent(MotionEvent ev) {

    }

    /**
     * Left-pads values below 10 with one zero: 5 gives "05", 12 gives "12", and a four-digit year
     * stays unchanged.
     */
    static String padTwoDigits(int date) {
        return date >= 10 ? String.valueOf(date) : "0" + String.valueOf(date);
    }

    /**
     * Writes the start date back as eight digits, adding 1 to the zero-based month, so startMonth
     * 2 becomes "03". startDateText is not touched; onQueryClick reads it from the field.
     */
    static void updateStartDateText(MarginQuirys quirys) {
        quirys.m_EdtStart.setText(new StringBuilder().append(padTwoDigits(quirys.startYear))
                .append(padTwoDigits(quirys.startMonth + 1)).append(padTwoDigits(quirys.startDay)));
    }

    /**
     * Same as updateStartDateText, for the end date fields.
     */
    static void updateEndDateText(MarginQuirys quirys) {
        quirys.m_EdtEnd.setText(new StringBuilder().append(padTwoDigits(quirys.endYear))
                .append(padTwoDigits(quirys.endMonth + 1)).append(padTwoDigits(quirys.endDay)));
    }

    /**
     * 顶部菜单点击,跳转到对应的功能界面
     */
    static void onTopMenuClick(MarginQuirys quirys, String word) {
        // Buy and sell entries open MarginTransaction with marks 301 and 304 and keep this screen
        // underneath.
        if (word.equals("融资买入")) {
            Bundle bundle = new Bundle();
            bundle.putInt("margin_trading_mark", 301);
            quirys.startScreen(MarginTransaction.class, bundle);
        } else if (word.equals("融券卖出")) {
            Bundle bundle = new Bundle();
            bundle.putInt("margin_trading_mark", 304);
            quirys.startScreen(MarginTransaction.class, bundle);
        } else if (word.equals("委托撤单")) {
            // Opens the cancel list, mark 401, as a new MarginQuirys screen on top of this one.
            Bundle bundle = new Bundle();
            bundle.putInt("margin_trading_mark", 401);
            quirys.startScreen(MarginQuirys.class, bundle);
        } else if (word.equals("当日委托")) {
            // Does nothing when the 503 list is already shown.
            if (quirys.marginMark != 503) {
                Bundle bundle = new Bundle();
                bundle.putInt("margin_trading_mark", 503);
                quirys.startScreen(MarginQuirys.class, bundle);
                // Within this branch only a 504 screen finishes, so switching between the two
                // daily lists replaces the current screen instead of stacking another.
                if (quirys.marginMark == 503 || quirys.marginMark == 504) {
                    quirys.finish();
                }
                if (quirys.marginMark == 503 || quirys.marginMark == 504) {
                    quirys.finish();
                }
            }
        } else if (word.equals("当日成交") && quirys.marginMark != 504) {
            // Skipped when the 504 list is already shown. Switching from 503 finishes that screen
            // after starting the new one.
            Bundle bundle = new Bundle();
            bundle.putInt("margin_trading_mark", 504);
            quirys.startScreen(MarginQuirys.class, bundle);
            if (quirys.marginMark == 503 || quirys.marginMark == 504) {
                quirys.finish();
            }
        }
    }

    /**
     * 按输入的证券代码查询
     */
    static void queryByCode(MarginQuirys quirys, String code) {
        // Sends one request for the typed code, setting 1206 and 1277 to 0 and 1. sendQueryForMark
        // fills those same keys from pageOffset and pageSize. Marks other than 508, 509 and 510
        // send nothing, and every reply is tagged 2.
        switch (quirys.marginMark) {
        case 508: {
            TradeResult result = TradeFieldFormatter.createRequest("12154").put("1036", code).put("1206", 0)
                    .put("1277", 1);
            quirys.request(result);
            break;
        }
        case 509: {
            // Mark 509 picks its request by tab, the same way sendDebtQuery does.
            String functionId = "";
            switch (quirys.tab) {
            case 1:
                functionId = "12252";
                break;
            case 2:
                functionId = "12254";
                break;
            }
            TradeResult result = TradeFieldFormatter.createRequest(functionId).put("1036", code).put("1206", 0)
                    .put("1277", 1);
            quirys.request(result);
            break;
        }
        case 510: {
            TradeResult result = TradeFieldFormatter.createRequest("12152").put("1036", code).put("1206", 0)
                    .put("1277", 1);
            quirys.request(result);
            break;
        }
        }
    }

    /**
     * 按日期框重新查询
     */
    static void onQueryClick(MarginQuirys quirys) {
        // needsRefresh is cleared here and set again only by a tag 2 reply or refreshScreen.
        // Repeated presses while a query is outstanding are therefore ignored.
        if (quirys.needsRefresh) {
            quirys.pageOffset = 0;
            quirys.lastPageOffset = 0;
            quirys.m_Table.clearRows();
            quirys.m_Table.resetScroll();
            quirys.m_Table.postInvalidate();
            // The query range is taken from the fields at press time, so dates chosen in the
            // pickers take effect here.
            quirys.startDateText = quirys.m_EdtStart.getText().toString();
            quirys.endDateText = quirys.m_EdtEnd.getText().toString();
            // Goes to sendQueryRequest, which builds requests only for the date-range marks.
            quirys.sendQueryRequest();
            quirys.needsRefresh = false;
        }
    }

    /**
     * Lets outside callers restart paging at the first record.
     */
    static void resetPageOffset(MarginQuirys quirys) {
        quirys.pageOffset = 0;
    }

    /**
     * Keeps onResponse's direction check consistent after a reset.
     */
    static void resetLastPageOffset(MarginQuirys quirys) {
        quirys.lastPageOffset = 0;
    }

    /**
     * With this set, a reply with exactly one record opens the detail screen instead of filling
     * the table.
     */
    static void enableSingleQuery(MarginQuirys quirys) {
        quirys.singleQuery = true;
    }

    /**
     * 清空表格后重新请求列表
     */
    static void reloadList(MarginQuirys quirys) {
        // Clears the table and paging state before resending, so the reply is shown as a fresh
        // first page.
        quirys.pageOffset = 0;
        quirys.lastPageOffset = 0;
        quirys.m_Table.clearRows();
        quirys.m_Table.resetScroll();
        quirys.m_Table.postInvalidate();
        // Only marks 401 and 511 send a new query. For any other mark the table is only cleared.
        switch (quirys.marginMark) {
        case 401:
            quirys.sendCancelListQuery();
            break;
        case 511:
            quirys.sendCollateralQuery();
            break;
        }
    }

    /**
     * 对选中行的委托发送撤单请求
     */
    static void cancelOrder(MarginQuirys quirys) {
        // Builds a 12136 cancel request from the selected row. It does nothing when the last reply
        // was empty or the selection is outside the table.
        if (quirys.recordCount != 0) {
            int selectedRow = quirys.m_Table.getSelectedRow();
            int rowCount = quirys.m_Table.getRowCount();
            if (selectedRow >= 0 && selectedRow < rowCount) {
                String[] selected = (String[]) quirys.m_Table.getRows().get(selectedRow);
                int columnCount = quirys.fieldCodes.length;
                int exchangeColumn = -1;
                int accountTypeColumn = -1;
                int holderColumn = -1;
                int entrustNoColumn = -1;
                int flagColumn = -1;
                int nameColumn = -1;
                int codeColumn = -1;
                // The scan does not stop at a match, so when a code appears twice the last column
                // wins.
                for (int index = 0; index < columnCount; index++) {
                    if (quirys.fieldCodes[index].equals("1036")) {
                        codeColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1037")) {
                        nameColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1026")) {
                        flagColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1042")) {
                        entrustNoColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1019")) {
                        holderColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1021")) {
                        accountTypeColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1003")) {
                        exchangeColumn = index;
                    }
                }
                // With the 401 defaults, the code comes from column 1, the name from column 0, the
                // contract number from column 13 and the holder from column 17. Codes 1026, 1021
                // and 1003 are absent there, so the flag and the exchange are
                // MarginHelper.emptyText.
                String code = codeColumn != -1 ? selected[codeColumn] : MarginHelper.emptyText;
                String name = nameColumn != -1 ? selected[nameColumn] : MarginHelper.emptyText;
                // The 1026 column is converted by toBuySellFlag before sending, not sent as
                // displayed.
                String flag = flagColumn != -1 ? TradeFieldFormatter.toBuySellFlag(selected[flagColumn])
                        : MarginHelper.emptyText;
                String entrustNo = entrustNoColumn != -1 ? selected[entrustNoColumn] : MarginHelper.emptyText;
                String holder = holderColumn != -1 ? selected[holderColumn] : MarginHelper.emptyText;
                // Falls back to the 1003 column when no 1021 column exists, and to
                // MarginHelper.emptyText when neither does.
                String exchange = accountTypeColumn != -1
                        ? TradeFieldFormatter.toAccountType(selected[accountTypeColumn])
                        : exchangeColumn != -1 ? selected[exchangeColumn] : MarginHelper.emptyText;
                // The values are sent under the same codes they were read from, except that the
                // 1021 value, converted by toAccountType, goes out under 1003.
                TradeResult result = TradeFieldFormatter.createRequest("12136").put("1212", "1").put("1036", code)
                        .put("1037", name).put("1026", flag).put("1042", entrustNo).put("1019", holder)
                        .put("1003", exchange);
                TradePacket[] tPacket = { new TradePacket(result.toBytes()) };
                // Tag 3 routes the reply to the cancel branch of onResponse.
                quirys.sendRequest(new NetworkRequest(tPacket, 21000, quirys.screenId), 3);
                return;
            }
        }
    }

    /**
     * 对选中行发送 12182 撤单请求
     */
    static void cancelMarginOrder(MarginQuirys quirys) {
        // Same flow as cancelOrder, but it sends request 12182 and puts the converted account type
        // under 1021. The reply is also tagged 3.
        if (quirys.recordCount != 0) {
            int selectedRow = quirys.m_Table.getSelectedRow();
            int rowCount = quirys.m_Table.getRowCount();
            if (selectedRow >= 0 && selectedRow < rowCount) {
                String[] selected = (String[]) quirys.m_Table.getRows().get(selectedRow);
                int columnCount = quirys.fieldCodes.length;
                int exchangeColumn = -1;
                int accountTypeColumn = -1;
                int holderColumn = -1;
                int entrustNoColumn = -1;
                int flagColumn = -1;
                int nameColumn = -1;
                int codeColumn = -1;
                for (int index = 0; index < columnCount; index++) {
                    if (quirys.fieldCodes[index].equals("1036")) {
                        codeColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1037")) {
                        nameColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1026")) {
                        flagColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1042")) {
                        entrustNoColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1019")) {
                        holderColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1003")) {
                        accountTypeColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1021")) {
                        accountTypeColumn = index;
                    } else if (quirys.fieldCodes[index].equals("1003")) {
                        exchangeColumn = index;
                    }
                }
                String code = codeColumn != -1 ? selected[codeColumn] : MarginHelper.emptyText;
                String name = nameColumn != -1 ? selected[nameColumn] : MarginHelper.emptyText;
                String flag = flagColumn != -1 ? TradeFieldFormatter.toBuySellFlag(selected[flagColumn])
                        : MarginHelper.emptyText;
                String entrustNo = entrustNoColumn != -1 ? selected[entrustNoColumn] : MarginHelper.emptyText;
                String holder = holderColumn != -1 ? selected[holderColumn] : MarginHelper.emptyText;
                // The 1003 branch above takes every 1003 column, so exchangeColumn stays -1 and a list
                // with neither column sends MarginHelper.emptyText.
                String accountType = accountTypeColumn != -1
                        ? TradeFieldFormatter.toAccountType(selected[accountTypeColumn])
                        : exchangeColumn != -1 ? selected[exchangeColumn] : MarginHelper.emptyText;
                // Sent with 1212 set to "1", as in cancelOrder. The dialog opened for the tag 3
                // reply is the same for both cancel requests.
                TradeResult result = TradeFieldFormatter.createRequest("12182").put("1212", "1").put("1036", code)
                        .put("1037", name).put("1026", flag).put("1042", entrustNo).put("1019", holder)
                        .put("1021", accountType);
                TradePacket[] tPacket = { new TradePacket(result.toBytes()) };
                quirys.sendRequest(new NetworkRequest(tPacket, 21000, quirys.screenId), 3);
                return;
            }
        }
    }

    /**
     * 根据功能标识请求数据
     * 
     * @param mark
     */
    private void sendQueryForMark(int mark) {
        // Sends the initial or paging request for a mark. Paged lists carry pageOffset and
        // pageSize under 1206 and 1277. Every request is tagged 2. Marks not listed send nothing.
        TradeResult result;
        switch (mark) {
        case 401:
            sendCancelListQuery();
            break;
        // Marks 501 and 505 send 1028 only and no paging keys, so a page request for them sends
        // the same request again.
        case 501:
            result = TradeFieldFormatter.createRequest("12132").put("1028", "0");
            request(result);
            break;
        case 502:
            result = TradeFieldFormatter.createRequest("12130").put("1019", "").put("1036", "")
                    .put("1206", pageOffset).put("1277", pageSize);
            request(result);
            break;
        case 503:
            result = TradeFieldFormatter.createRequest("12138").put("1206", pageOffset).put("1277", pageSize)
                    .put("1036", "").put("1026", "2");
            request(result);
            break;
        case 504:
            result = TradeFieldFormatter.createRequest("12142").put("1206", pageOffset).put("1277", pageSize)
                    .put("1217", "1").put("1036", "").put("1026", "2");
            request(result);
            break;
        case 505:
            result = TradeFieldFormatter.createRequest("12122").put("1028", "0");
            request(result);
            break;
        case 506:
            result = TradeFieldFormatter.createRequest("12126").put("1206", pageOffset).put("1277", pageSize)
                    .put("1028", "0");
            request(result);
            break;
        case 507:
            result = TradeFieldFormatter.createRequest("12028").put("1019", "").put("1036", "")
                    .put("1206", pageOffset).put("1277", pageSize);
            request(result);
            break;
        case 508:
            result = TradeFieldFormatter.createRequest("12154").put("1206", pageOffset).put("1277", pageSize);
            request(result);
            break;
        case 509:
            sendDebtQuery();
            break;
        case 510:
            result = TradeFieldFormatter.createRequest("12152").put("1206", pageOffset).put("1277", pageSize);
            request(result);
            break;
        case 511:
            sendCollateralQuery();
            break;
        case 512:
        case 513:
        case 517:
        case 7001:
        case 7002:
        case 7003:
        case 7004:
            sendQueryRequest();
            break;
        }
    }

    /**
     * 按功能标识发送带日期范围的查询请求
     */
    final void sendQueryRequest() {
        // Builds the request only for the seven date-range marks. Marks 517 and 7001 to 7004
        // always carry the date texts, which initDateFields fills for them.
        TradeResult result = null;
        switch (marginMark) {
        case 512:
            result = TradeFieldFormatter.createRequest("12322").put("1036", "");
            if (MarginHelper.isDateQueryEnabled()) {
                result.put("1022", startDateText).put("1023", endDateText);
            }
            break;
        case 513:
            result = TradeFieldFormatter.createRequest("12324").put("1036", "");
            if (MarginHelper.isDateQueryEnabled()) {
                result.put("1022", startDateText).put("1023", endDateText);
            }
            break;
        case 517:
            result = TradeFieldFormatter.createRequest("12422").put("1022", startDateText).put("1023", endDateText);
            break;
        case 7001:
            result = TradeFieldFormatter.createRequest("12144").put("1022", startDateText).put("1023", endDateText)
                    .put("1206", pageOffset).put("1277", pageSize).put("1026", "2").put("1552", "1");
            break;
        case 7002:
            result = TradeFieldFormatter.createRequest("12146").put("1022", startDateText).put("1023", endDateText)
                    .put("1206", pageOffset).put("1277", pageSize).put("1026", "2").put("1552", "1");
            break;
        case 7003:
            result = TradeFieldFormatter.createRequest("12148").put("1022", startDateText).put("1023", endDateText)
                    .put("1206", pageOffset).put("1277", pageSize).put("1028", 0).put("1026", "").put("1552", "1");
            break;
        case 7004:
            result = TradeFieldFormatter.createRequest("12320").put("1022", startDateText).put("1023", endDateText)
                    .put("1552", "1");
            break;
        }
        // result is assigned only in the cases above, so this method must only run for those
        // marks.
        TradePacket[] tPacket = { new TradePacket(result.toBytes()) };
        sendRequest(new NetworkRequest(tPacket, 21000, screenId), 2);

    }

    /**
     * 可融资查询,可融券查询请求
     */
    final void sendDebtQuery() {
        // Tab 1 and tab 2 choose between the two target lists. Any other tab sends an empty
        // function id.
        String functionId = "";
        switch (tab) {
        // 可融资标的
        case 1:
            functionId = "12252";
            break;
        // 可融券标的
        case 2:
            functionId = "12254";
            break;
        }
        TradeResult result = TradeFieldFormatter.createRequest(functionId).put("1206", pageOffset).put("1277",
                pageSize);
        TradePacket[] tPacket = { new TradePacket(result.toBytes()) };
        sendRequest(new NetworkRequest(tPacket, 21000, screenId), 2);
    }

    /**
     * 发送 12180 查询请求
     */
    final void sendCollateralQuery() {
        // Sends the list request for mark 511 and for reloadList, tagged 2 so its reply fills the
        // table.
        String functionId = "12180";

        TradeResult result = TradeFieldFormatter.createRequest(functionId).put("1214", "0").put("1206", pageOffset)
                .put("1277", pageSize);
        TradePacket[] tPacket = { new TradePacket(result.toBytes()) };
        sendRequest(new NetworkRequest(tPacket, 21000, screenId), 2);
    }

    /**
     * 委托撤单列表查询
     */
    final void sendCancelListQuery() {
        // Sends the list request for mark 401, from init, reloadList and page requests, starting
        // at pageOffset.
        TradeResult result = TradeFieldFormatter.createRequest("12140").put("1026", "2").put("1036", "")
                .put("1206", pageOffset).put("1277", pageSize);
        TradePacket[] tPacket = { new TradePacket(result.toBytes()) };
        sendRequest(new NetworkRequest(tPacket, 21000, screenId), 2);
    }

    /**
     * Wraps one request in a single-packet array and sends it tagged 2, so the reply goes to
     * onResponse's list branch.
     */
    private void request(TradeResult trade) {
        TradePacket packet = new TradePacket(trade.toBytes());
        sendRequest(new NetworkRequest(new TradePacket[] { packet }, 21000, screenId), 2);
    }

    @Override
    public final void onRowClick() {
        // Marks 401 and 511 ask to confirm a cancel, mark 502 opens the trade screen for the
        // selected holding, and every other mark shows the row in detail.
        switch (marginMark) {
        case 401:
        case 511:
            // 委托撤单
            if (recordCount != 0) {
                int selected = m_Table.getSelectedRow();
                // The bound is checked against the table's rows, which confirmCancelOrder reads.
                int rowCount = m_Table.getRowCount();
                if (selected < 0 || selected >= rowCount) {
                    return;
                }
                confirmCancelOrder();
            }
            break;
        case 502:
            // 持仓查询
            if (recordCount != 0) {
                int selectedRow = m_Table.getSelectedRow();
                int rowCount = m_Table.getRowCount();
                if (selectedRow < 0 || selectedRow >= rowCount) {
                    return;
                }
                String[] selected = (String[]) m_Table.getRows().get(selectedRow);

                // Finds the 1036 and 1019 columns by scanning fieldCodes, so the click works
                // whatever order the codes are in.
                int columnCount = fieldCodes.length;
                int codeColumn = -1;
                int accountColumn = -1;
                for (int index = 0; index < columnCount; index++) {
                    if (fieldCodes[index].equals("1036")) {
                        codeColumn = index;
                    } else if (fieldCodes[index].equals("1019")) {
                        accountColumn = index;
                    }
                }
                // Opens nothing when either column is missing or lies beyond the row's length.
                if (codeColumn == -1 || accountColumn == -1 || codeColumn >= selected.length
                        || accountColumn >= selected.length) {
                    break;
                }
                String scode = selected[codeColumn];
                String saccount = selected[accountColumn];
                Bundle bundle = new Bundle();
                // The bundle also carries screenId 1 alongside the code, account and mark.
                bundle.putInt("screenId", 1);
                bundle.putString("scode", scode);
                bundle.putString("saccount", saccount);
                // Opens MarginTransaction under mark 102 with the selected row's 1036 and 1019 values.
                bundle.putInt("margin_trading_mark", 102);
                startScreen(MarginTransaction.class, bundle);
            }
            break;
        default:
            // 显示行详情
            showRowDetail();
            break;
        }
    }

    /**
     * Called with direction 2 for the page above the first shown row and 3 for the page below the
     * last.
     */
    @Override
    public final void requestPage(int direction) {
        // 2 向前翻页，3 向后翻页
        if (direction == 2) {
            // With the first row at index 0 there is no earlier page, so nothing is requested.
            if (m_Table.getFirstIndex() > 0) {
                showProgress(loadingText);
                // Asks for the up to ten rows above the first shown row: first index 25 gives
                // offset 15 and 10 rows, first index 4 gives offset 0 and 4 rows. pageSize is 10
                // from here on, also for later reloads.
                pageSize = Math.min(m_Table.getFirstIndex(), 10);
                pageOffset = m_Table.getFirstIndex() - pageSize;
                sendQueryForMark(marginMark);
                pageSize = 10;
            }
        } else if (direction == 3) {
            // 如果想请求下一页的数据
            if (m_Table.getRows() != null && m_Table.hasMoreBelow()) {
                // The next page starts right after the last shown row: last index 19 gives
                // pageOffset 20, requested 10 rows at a time. onResponse then sees pageOffset
                // above lastPageOffset and treats the reply as a forward page.
                showProgress(loadingText);
                pageOffset = m_Table.getLastIndex() + 1;
                pageSize = 10;

                sendQueryForMark(marginMark);
            }

        }
        // Set on every call, including when neither direction sends a request.
        refreshPending = true;
    }
}
