/*
 * Robolectric tests that log in as client 880001, open the combination subscription screen and
 * drive it through its buttons, the per-row revise dialog and the deal-way spinner. They then
 * check the screen's fields, the last message shown and the server's subscription table. The
 * helpers build on one another: open must run first because every other helper uses the screen it
 * stores, and revise calls tap before filling the dialog. click calls settle() after each press,
 * so the next step runs only after that.
 */
package com.android.dazhihui.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.net.ServerTestCase;
import com.hexingzq.dzh.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The combination subscription against the stand-in: 780988 (15.60, 500 to 9000) and 001388 (21.30, 500 to 12000). */
public class NewShareCombinationEntrustTest extends ServerTestCase {
    private NewShareCombinationEntrust screen;

    private void open() {
        login("880001", "111111");
        this.screen = Robolectric.buildActivity(NewShareCombinationEntrust.class).setup().get();
        settle();
    }

    private void click(int id) {
        this.screen.findViewById(id).performClick();
        settle();
    }

    /** Taps a row's data cell, which opens the revise dialog of a checked row. */
    private void tap(int row) {
        // x = 150 lands past the check column, in a data cell. y is 10 pixels into the given row,
        // with the header and row heights both scaled by 7/8: tap(0) hits headerHeight*7/8 + 10,
        // and tap(1) hits one scaled row lower.
        ServerTestCase.tap(this.screen.stockTable, 150, AppConfig.headerHeight * 7 / 8 + AppConfig.rowHeight * 7 / 8 * row + 10);
    }

    /**
     * Only a checked row opens the dialog, so callers check rows first. The text is a share
     * quantity in the default deal way and a percentage once the spinner picks a ratio mode.
     */
    private void revise(int row, String value) {
        tap(row);
        this.screen.reviseEdit.setText(value);
        confirmDialog();
    }

    @Test
    public void aBatchOfTwoRowsReturnsTwoResults() {
        open();
        assertEquals("150000.00", this.screen.availableMoneyEdit.getText().toString());
        click(R.id.btn_selected_all);
        revise(0, "1000");
        revise(1, "500");
        click(R.id.btn_deal);
        // 1000 × 15.60 + 500 × 21.30 = 15600 + 10650 = 26250.00.
        assertEquals("26250.00", this.screen.dealMoneyEdit.getText().toString());
        click(R.id.btn_operate);
        confirmDialog();
        // Two contract numbers in one message split it into three parts.
        assertEquals(3, lastMessage().split("合同号为：").length);
        assertEquals(2, this.server.select("subscription", "client", "880001").size());
    }

    @Test
    public void anOrderThatCannotBeSentEndsTheBatchAndTheNextTakesTheCheckedRows() throws Exception {
        open();
        // x = 5 hits the check column of row 0, so only 780988 is checked.
        ServerTestCase.tap(this.screen.stockTable, 5, AppConfig.headerHeight * 7 / 8 + 10);
        revise(0, "500");
        click(R.id.btn_deal);
        click(R.id.btn_operate);
        int port = AppConfig.serverPort;
        // Pointing the port at a closed one makes the send fail. The finally block restores it so
        // the second batch reaches the server again.
        AppConfig.serverPort = closedPort();
        try {
            confirmDialog();
        } finally {
            AppConfig.serverPort = port;
        }
        // Inverting the checks leaves only row 1, so the next batch holds just 001388, as the
        // start of the final message shows.
        click(R.id.btn_selected_reverse);
        revise(1, "500");
        click(R.id.btn_deal);
        click(R.id.btn_operate);
        confirmDialog();
        assertTrue(lastMessage().startsWith("信通电子(001388)申购成功"));
    }

    @Test
    public void theReviseDialogKeepsQuantitiesWithinTheLimitsAndInMultiples() {
        open();
        click(R.id.btn_selected_all);
        // 600 lies inside 500 to 9000 but is not a multiple of 500.
        revise(0, "600");
        assertEquals("申购数量必须是下限的整数倍。", lastMessage());
        revise(0, "100");
        assertEquals("申购数量不在申购上下限之间。", lastMessage());
        revise(0, "9500");
        assertEquals("申购数量不在申购上下限之间。", lastMessage());
        tap(0);
        // A lone point counts as a zero price, as does the empty text further down.
        this.screen.priceEdit.setText(".");
        confirmDialog();
        assertEquals("申购价格不能为0。", lastMessage());
        revise(0, "9500");
        tap(0);
        this.screen.priceEdit.setText("");
        confirmDialog();
        assertEquals("申购价格不能为0。", lastMessage());
        // Every entry was refused, so the quantity column keeps its initial 0.
        assertEquals("0", this.screen.tableData[0][3]);
    }

    @Test
    public void theRatioModesRoundTheQuantityDownToTheLowerLimit() {
        open();
        this.screen.dealWaySpinner.setSelection(1);
        settle();
        click(R.id.btn_selected_all);
        // In a ratio mode the number is a percentage, so 120 is over 100.
        revise(0, "120");
        assertEquals("申购上限比例不能超过100%。", lastMessage());
        revise(0, "15");
        // 15% of the 9000 upper limit is 1350; rounded down to a multiple of the 500 lower limit,
        // that gives 1000.
        assertEquals("1000", this.screen.tableData[0][3]);
        this.screen.dealWaySpinner.setSelection(2);
        settle();
        // Switching the mode brings up a dialog; once it is confirmed, the quantity is back to 0.
        confirmDialog();
        assertEquals("0", this.screen.tableData[0][3]);
        click(R.id.btn_selected_all);
        // 10 gives 500, again a whole multiple of the lower limit.
        revise(0, "10");
        assertEquals("500", this.screen.tableData[0][3]);
    }

    @Test
    public void checkSelectionRefusesNoRowBadQuantitiesAndMoreThanTheCash() {
        open();
        click(R.id.btn_deal);
        assertEquals("您未选择任何新股。", lastMessage());
        click(R.id.btn_selected_all);
        click(R.id.btn_deal);
        // Rows still at quantity 0 break the limits rule.
        assertTrue(lastMessage().endsWith("申购数量不满足在申购上下限之间，并且为申购下限整数倍的原则。"));
        revise(0, "9000");
        revise(1, "12000");
        click(R.id.btn_deal);
        // 9000 × 15.60 + 12000 × 21.30 = 140400 + 255600 = 396000.00, which is above the 150000.00
        // available.
        assertTrue(lastMessage().startsWith("您的可用资金不足，分配资金(396000.00)超出了可用资金"));
        // A refused check keeps the operate button hidden.
        assertEquals(View.INVISIBLE, this.screen.operateButton.getVisibility());
    }
}
