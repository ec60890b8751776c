/*
 * Drives the margin screens as 880001: MarginQuirys lists chosen by margin_trading_mark,
 * MarginTransaction order entry, MarginTabHost credit assets and TradeText details. Most tests
 * first place a sell order through sellFromPositions. They then find it on the order or cancel
 * lists by tapping table rows at computed pixel positions, and check the replies through
 * lastMessage and the table cells. Within a test the first order gets contract 101 and each later
 * one the next number. Static values in AppConfig and TradeLogin that a test changes are put back
 * in finally blocks.
 */
package com.android.dazhihui.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The margin entry, query, cancel and credit asset screens against the stand-in, logged in as 880001. */
public class MarginScreensTest extends ServerTestCase {

    @Before
    public void logIn() {
        login("880001", "111111");
    }

    /**
     * A mark of 0 opens the screen without the margin_trading_mark extra, which is how
     * MarginTabHost is opened.
     */
    private static <T extends Activity> T open(Class<T> screen, int mark) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        return open(screen, mark == 0 ? intent : intent.putExtra("margin_trading_mark", mark));
    }

    private static TableLayoutTrade table(Activity screen) {
        return (TableLayoutTrade) screen.findViewById(R.id.entrustable_tableLayout);
    }

    /**
     * Rows are held as String arrays, with one cell per column.
     */
    private static String cell(Activity screen, int row, int column) {
        return ((String[]) table(screen).getRows().get(row))[column];
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row of the screen's table, which hands the tap to the screen's onRowClick. */
    private static void tapRow(Activity screen, int row) {
        // Row 2, for example, is tapped at x 200 and y = headerHeight + 2 * rowHeight + 10, ten
        // pixels into that row.
        tap(table(screen), 200, AppConfig.headerHeight + AppConfig.rowHeight * row + 10);
    }

    /** Sells 1000 浦发银行 from the first row of the 502 position list. */
    private static MarginTransaction sellFromPositions() {
        MarginQuirys positions = open(MarginQuirys.class, 502);
        tapRow(positions, 0);
        // The tap starts the order screen with an intent filled from the row, and that intent is
        // opened here.
        MarginTransaction entry = open(MarginTransaction.class, shadowOf(positions).getNextStartedActivity());
        assertEquals("浦发银行", text(entry, R.id.NameView));
        assertEquals("10.25", text(entry, R.id.PriceEdit));
        // The order uses the account in element 1 of the screen's selection.
        assertEquals("E012345678", entry.selection[1]);
        ((EditText) entry.findViewById(R.id.QuantityEdit)).setText("1000");
        entry.findViewById(R.id.OperateButton).performClick();
        // Confirming the dialog sends the order, and its reply becomes lastMessage.
        confirmDialog();
        return entry;
    }

    @Test
    public void anOrderShowsItsContractNumberAndJoinsTheDaysOrders() {
        sellFromPositions();
        assertEquals("　　委托请求提交成功。合同号为：101", lastMessage());
        MarginQuirys orders = open(MarginQuirys.class, 503);
        assertEquals(1, table(orders).getRows().size());
        assertEquals("普通卖出", cell(orders, 0, 2));
        // Column 13 of the day's order holds the contract number from the message above.
        assertEquals("101", cell(orders, 0, 13));
    }

    @Test
    public void aConfirmedCancelReportsAndReloadsTheList() {
        sellFromPositions();
        MarginQuirys cancel = open(MarginQuirys.class, 401);
        assertEquals(1, table(cancel).getRows().size());
        tapRow(cancel, 0);
        // The tap first shows the order's details for confirmation; the cancel is sent only after
        // confirmDialog.
        assertTrue(lastMessage().startsWith("合 同 号: 101\n证券名称: 浦发银行"));
        confirmDialog();
        assertEquals("撤单成功，合同号：101", lastMessage());
        // The result message is a dialog too; confirming it reloads the cancel list, which is then
        // empty.
        confirmDialog();
        assertTrue(table(cancel).getRows().isEmpty());
        // Column 8 of the first position reads 5000 once the 1000 sold are cancelled.
        assertEquals("5000", cell(open(MarginQuirys.class, 502), 0, 8));
    }

    @Test
    public void cancelsNeedNoMarketColumn() {
        sellFromPositions();
        // a 401 list the login gives no columns for, a 511 list without 1021 and 1003
        TradeLogin.marginCancelHeaders = null;
        TradeLogin.marginCancelFieldCodes = null;
        MarginQuirys orders = open(MarginQuirys.class, 401);
        tapRow(orders, 0);
        confirmDialog();
        assertEquals("撤单成功，合同号：101", lastMessage());

        // The mark 103 order is the second of this test, so it gets contract 102.
        MarginTransaction transfer = open(MarginTransaction.class, 103);
        ((EditText) transfer.findViewById(R.id.CodeEdit)).setText("600000");
        settle();
        ((EditText) transfer.findViewById(R.id.QuantityEdit)).setText("100");
        transfer.findViewById(R.id.OperateButton).performClick();
        confirmDialog();
        // The 511 list is given columns without 1021 and 1003; the finally block clears them again
        // so no other test sees them.
        TradeLogin.marginCashTransferHeaders = new String[] { "证券代码", "证券名称", "委托编号", "业务名称", "委托数量",
                "成交数量", "状态说明" };
        TradeLogin.marginCashTransferFieldCodes = new String[] { "1036", "1037", "1042", "1083", "1040", "1047", "1043" };
        try {
            MarginQuirys transfers = open(MarginQuirys.class, 511);
            tapRow(transfers, 0);
            confirmDialog();
        } finally {
            TradeLogin.marginCashTransferHeaders = null;
            TradeLogin.marginCashTransferFieldCodes = null;
        }
        assertEquals("撤单成功，合同号：102", lastMessage());
    }

    @Test
    public void aCancelAfterPagingShowsAndCancelsTheTappedOrder() {
        for (int i = 0; i < 3; i++) {
            sellFromPositions();
        }
        // With a page size of 2 the first list holds only orders 101 and 102; the size is restored
        // in finally once the list is open.
        AppConfig.tradePageSize = 2;
        MarginQuirys cancel;
        try {
            cancel = open(MarginQuirys.class, 401);
        } finally {
            AppConfig.tradePageSize = 20;
        }
        // Asks for three rows, so the third order, 103, comes into row 2.
        cancel.requestPage(3);
        settle();
        tapRow(cancel, 2);
        // The details shown belong to the tapped row, even though that row came with a later page.
        assertTrue(lastMessage().startsWith("合 同 号: 103\n"));
        confirmDialog();
        assertEquals("撤单成功，合同号：103", lastMessage());
    }

    @Test
    public void aQueryFillsTheTableAndPages() {
        AppConfig.tradePageSize = 1;
        MarginQuirys positions;
        try {
            positions = open(MarginQuirys.class, 502);
        } finally {
            AppConfig.tradePageSize = 20;
        }
        // There is one row per page, and hasMoreBelow shows that more exist.
        assertEquals(1, table(positions).getRows().size());
        assertTrue(table(positions).hasMoreBelow());
        positions.requestPage(3);
        settle();
        // Three rows are the whole position list, so nothing is left below; column 4 of the second
        // row holds 000001.
        assertEquals(3, table(positions).getRows().size());
        assertEquals("000001", cell(positions, 1, 4));
        assertFalse(table(positions).hasMoreBelow());
    }

    @Test
    public void aDateRangeQueryListsTheRangeAndShowsARowsDetail() {
        MarginQuirys debts = open(MarginQuirys.class, 7004);
        ((EditText) debts.findViewById(R.id.startdate_et)).setText("20261101");
        ((EditText) debts.findViewById(R.id.enddate_et)).setText("20261125");
        debts.findViewById(R.id.query_btn).performClick();
        settle();
        // Only M0001 falls inside the entered range; its code is in column 1.
        assertEquals(1, table(debts).getRows().size());
        assertEquals("M0001", cell(debts, 0, 1));
        tapRow(debts, 0);
        // Tapping a row starts TradeText with the row's fields as its text.
        TradeText detail = open(TradeText.class, shadowOf(debts).getNextStartedActivity());
        assertTrue(text(detail, R.id.show).contains("合约编号: M0001"));
    }

    @Test
    public void theQueryButtonSendsAfterAFailedFirstList() throws Exception {
        int port = AppConfig.serverPort;
        // closedPort() gives a port with nothing listening, so the first list fails; the real port
        // is restored in finally before the retry.
        AppConfig.serverPort = closedPort();
        MarginQuirys debts;
        try {
            debts = open(MarginQuirys.class, 7004);
        } finally {
            AppConfig.serverPort = port;
        }
        assertEquals("　　连接失败，请重试!", lastMessage());
        ((EditText) debts.findViewById(R.id.startdate_et)).setText("20261101");
        ((EditText) debts.findViewById(R.id.enddate_et)).setText("20261125");
        // The button still sends a query after the failed first list, and this time it reaches the
        // server.
        debts.findViewById(R.id.query_btn).performClick();
        settle();
        assertEquals(1, table(debts).getRows().size());
    }

    @Test
    public void aStartDateAfterTheEndDateIsRefused() {
        MarginQuirys debts = open(MarginQuirys.class, 7004);
        ((EditText) debts.findViewById(R.id.startdate_et)).setText("20261201");
        ((EditText) debts.findViewById(R.id.enddate_et)).setText("20261101");
        debts.findViewById(R.id.query_btn).performClick();
        // The refusal is checked right after the click, without settle(), so no server reply is
        // involved.
        assertEquals("　　起始日期,不能比结束日期晚。", lastMessage());
    }

    @Test
    public void theTargetTabsSwitchListsAndTheCodeSearchOpensTheRecordFound() {
        // The 509 list opens on its first tab; column 1 holds the code.
        MarginQuirys targets = open(MarginQuirys.class, 509);
        assertEquals("600036", cell(targets, 1, 1));
        // The rongquan tab reloads the list and changes the title, so settle() waits for the new
        // rows.
        targets.findViewById(R.id.rongquan).performClick();
        settle();
        assertEquals("可融券标的", text(targets, R.id.mainmenu_upbar));
        assertEquals("000858", cell(targets, 2, 1));
        ((EditText) targets.findViewById(R.id.InputCodeEdt)).setText("000001");
        targets.findViewById(R.id.InputCodeBtn).performClick();
        settle();
        // A found code opens a detail screen whose text arrives in the intent's "str" extra, with
        // a tab after each label.
        Intent detail = shadowOf(targets).getNextStartedActivity();
        assertTrue(detail.getStringExtra("str").contains("证券代码:\t000001"));
    }

    @Test
    public void theCreditAssetTabsShowTheirGroups() {
        MarginTabHost assets = open(MarginTabHost.class, 0);
        ViewGroup tabs = (ViewGroup) assets.findViewById(R.id.TopFrame);
        ListView list = (ListView) assets.findViewById(R.id.ListView);
        assertEquals(3, tabs.getChildCount());
        assertEquals("融资", ((TextView) tabs.getChildAt(1)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("总资产", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
        // Each adapter row shows a field name in TextView01 and its value in TextView02.
        assertEquals("346000.00", ((TextView) row.findViewById(R.id.TextView02)).getText().toString());
        // Clicking the third tab puts that tab's group into the same list's adapter.
        tabs.getChildAt(2).performClick();
        row = list.getAdapter().getView(1, null, list);
        assertEquals("融券可用额度", ((TextView) row.findViewById(R.id.TextView01)).getText().toString());
        assertEquals("257310.00", ((TextView) row.findViewById(R.id.TextView02)).getText().toString());
        ((ViewGroup) assets.findViewById(R.id.margin_top_menu)).getChildAt(1).performClick();
        Intent entry = shadowOf(assets).getNextStartedActivity();
        assertEquals(MarginTransaction.class.getName(), entry.getComponent().getClassName());
        // The second top-menu button starts MarginTransaction with mark 304.
        assertEquals(304, entry.getIntExtra("margin_trading_mark", 0));
    }

    @Test
    public void aCodeShorterThanSixDigitsClearsTheNameAndAnIncompleteOrderIsRefused() {
        MarginTransaction entry = open(MarginTransaction.class, 301);
        EditText code = (EditText) entry.findViewById(R.id.CodeEdit);
        code.setText("600036");
        settle();
        assertEquals("招商银行", text(entry, R.id.NameView));
        // Dropping to five digits clears the name and price at once; no settle() comes before the
        // checks.
        code.setText("60003");
        assertEquals("", text(entry, R.id.NameView));
        assertEquals("", text(entry, R.id.PriceEdit));
        entry.findViewById(R.id.OperateButton).performClick();
        // With the code, price or quantity missing, the order is refused on the click.
        assertEquals("　　证券代码、委托价格和数量都必须填写。", lastMessage());
    }
}
