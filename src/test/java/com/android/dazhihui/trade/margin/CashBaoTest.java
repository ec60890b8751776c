/*
 * Exercises the cash-product menu as 880001 or 880002. Each test opens an entry through tap(),
 * which clicks the list item with the given text and follows the started screen. It then fills the
 * form, confirms its dialog and reads the server's message or the rows the server holds. Further
 * tests cover the fund account opening helpers, table paging by drag, row taps and the date
 * picker's output. AppConfig.tradePageSize is static, so the paging test restores it in a finally
 * block.
 */
package com.android.dazhihui.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.CashBaoMenu;
import com.android.dazhihui.trade.FundMenu;
import com.android.dazhihui.trade.RiskInformation;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.view.MainMenuScreen;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** The cash-product menu and its screens, the fund account opening and the risk level. */
public class CashBaoTest extends ServerTestCase {
    /** Taps the list entry of the screen and opens the screen it starts. */
    private static Activity tap(Activity menu, String entry) {
        // The list items are the entry texts themselves, so an entry is matched with equals, and
        // every matching item is clicked.
        ListView list = (ListView) menu.findViewById(R.id.TradeMenu_ListView);
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        return follow(menu);
    }

    /**
     * Each call builds a fresh CashBaoMenu, so every entry is reached from a new menu.
     */
    private static Activity open(String entry) {
        return tap(Robolectric.buildActivity(CashBaoMenu.class).setup().get(), entry);
    }

    /** Presses the screen's button and confirms the dialog it shows. */
    private static void confirm(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Every operation asks for confirmation first, so the result message only appears after
        // this.
        confirmDialog();
    }

    @Test
    public void registerModifyRedeemAndCancelACashProduct() {
        login("880002", "222222");
        CashBaoHandler register = (CashBaoHandler) open("资金宝登记");
        // The register form opens with the product code XJB001 already filled in.
        assertEquals("XJB001", register.stockCodeEdit.getText().toString());
        register.amountEdit.setText("10000");
        confirm(register, R.id.Button01);
        assertTrue(lastMessage().startsWith("登记成功"));

        CashBaoHandler modify = (CashBaoHandler) open("资金宝修改");
        // For 880002 the modify form shows 70000.00 before any change.
        assertEquals("70000.00", modify.canEdit.getText().toString());
        modify.stateSpinner.setSelection(1);
        confirm(modify, R.id.Button01);
        assertEquals("修改成功。", lastMessage());

        CashBaoHandler redeem = (CashBaoHandler) open("资金宝赎回");
        assertEquals("1", redeem.entrustTable.getFirstRowData().get("1026"));
        redeem.amountEdit.setText("1000");
        confirm(redeem, R.id.Button01);
        assertTrue(lastMessage().startsWith("赎回成功"));

        CashBaoHandler cancel = (CashBaoHandler) open("资金宝注销");
        // The cancel form is filled with the remaining 69000.00, which is the 70000.00 shown
        // before less the 1000 redeemed.
        assertEquals("69000.00", cancel.amountEdit.getText().toString());
        confirm(cancel, R.id.Button01);
        assertTrue(lastMessage().startsWith("注销成功"));
        // After the cancel, the share query lists no rows.
        assertEquals(0, ((CashBaoQuirys) open("资金宝份额查询")).table.getRows().size());
    }

    @Test
    public void anAppointmentWithdrawalAndItsCancel() {
        login("880001", "111111");
        CashBaoHandler withdraw = (CashBaoHandler) open("预约取款");
        withdraw.amountEdit.setText("2000");
        confirm(withdraw, R.id.Button01);
        assertTrue(lastMessage().startsWith("预约成功"));

        CashBaoQuirys appointments = (CashBaoQuirys) open("预约取款撤单");
        assertEquals("已预约", appointments.table.getFirstRowData().get("1043"));
        // onRowClick is called directly rather than through a tap; the dialog it shows must be
        // confirmed before the cancel goes out.
        appointments.onRowClick();
        confirmDialog();
        assertEquals("撤单成功。", lastMessage());
        // The same table is refreshed, so its first row now shows the cancelled state.
        assertEquals("已撤销", appointments.table.getFirstRowData().get("1043"));
    }

    @Test
    public void aFundAccountIsOpenedOnce() {
        login("880002", "222222");
        Activity check = open("基金帐户开户");
        check.findViewById(R.id.ActionButton).performClick();
        // The check screen's action button starts the opening form, which is reached through
        // follow().
        FundOpenForm form = (FundOpenForm) follow(check);
        confirm(form, R.id.OpenButton);
        assertTrue(lastMessage().startsWith("开户成功"));

        // A second check after the opening is answered with a message instead of starting the form
        // again.
        open("基金帐户开户").findViewById(R.id.ActionButton).performClick();
        assertEquals("您已开户，无需重复开户", lastMessage());
    }

    @Test
    public void theRiskLevelLandsInFundMenu() {
        login("880001", "111111");
        // 风险等级 is tapped on the main menu, and the reply lands in FundMenu's static fields.
        Activity risk = tap(Robolectric.buildActivity(MainMenuScreen.class).setup().get(), "风险等级");
        assertTrue(risk instanceof RiskInformation);
        assertEquals("3", FundMenu.riskLevel);
        assertEquals("稳健型", FundMenu.riskLevelText);
    }

    @Test
    public void everyMenuEntryOpensItsScreen() {
        login("880001", "111111");
        CashBaoMenu menu = Robolectric.buildActivity(CashBaoMenu.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.TradeMenu_ListView);
        // There is one class per menu entry, in list order; the count check below makes an added
        // or dropped entry fail the test.
        Class[] screens = { FundAccountOpen.class, CashBaoQuirys.class, CashBaoQuirys.class, CashBaoHandler.class,
                CashBaoHandler.class, CashBaoHandler.class, CashBaoQuirys.class, CashBaoHandler.class,
                CashBaoQuirys.class, CashBaoHandler.class, CashBaoQuirys.class, CashBaoQuirys.class,
                CashBaoQuirys.class };
        assertEquals(screens.length, list.getCount());
        // This is the latest dialog before any tap. If a tap leads to an error dialog, the latest
        // dialog changes and the assertSame fails.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        Activity screen = null;
        for (int i = 0; i < screens.length; i++) {
            screen = tap(menu, (String) list.getItemAtPosition(i));
            assertSame(list.getItemAtPosition(i) + " opens", screens[i], screen.getClass());
            assertSame("no error on " + list.getItemAtPosition(i), shown, ShadowAlertDialog.getLatestAlertDialog());
        }
        // 历史委托查询 asks with a date range, which holds the seeded order of 20261201
        assertEquals(View.VISIBLE, screen.findViewById(R.id.DateRow).getVisibility());
        ((CashBaoQuirys) screen).startEdit.setText("20261101");
        ((CashBaoQuirys) screen).endEdit.setText("20261231");
        // The query goes out with the edited range, and settle() waits for its rows.
        screen.findViewById(R.id.QueryButton).performClick();
        settle();
        assertEquals(1, ((CashBaoQuirys) screen).table.getRows().size());
    }

    @Test
    public void incrementSerialCountsAndAppendsTheOpeningFunction() {
        TradeResult request = new TradeResult("11925").put("1325", "3,abc");
        // "3,abc" becomes "4,abc,11925": the leading count goes up by one and the request's
        // function id is appended.
        assertEquals("4,abc,11925", FundAccountOpen.incrementSerial(request).get("1325"));
    }

    @Test
    public void cacheOptionsKeepsOnlyTheOpeningList() {
        String[] names = { "基金公司代码" };
        // Only the call for function 11925 is kept. The 11924 call leaves the arrays untouched, so
        // keyNames is still the very array passed here.
        FundAccountOpen.cacheOptions("11925", names, new String[] { "1115" });
        FundAccountOpen.cacheOptions("11924", new String[] { "其他" }, new String[] { "1" });
        assertSame(names, FundAccountOpen.keyNames);
        assertEquals("1115", FundAccountOpen.valueNames[0]);
    }

    @Test
    // 480x800 below the action bar, as open() lays the screen out
    @Config(qualifiers = "w480dp-h848dp")
    public void scrollingPagesOnAndBackWithoutRepeatingRows() {
        login("880002", "222222");
        // Adds 65 products, XJB100 to XJB164, for 880002, so table index i holds XJB(100+i).
        for (int i = 0; i < 65; i++) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("client", "880002");
            row.put("1090", "XJB" + (100 + i));
            row.put("1800", String.valueOf(i));
            this.server.table("cashbao").add(row);
        }
        // A page of 15 makes the table fetch several pages while dragging. The static value goes
        // back to 20 in finally, so other tests keep the default even if the open fails.
        AppConfig.tradePageSize = 15;
        CashBaoHandler modify;
        try {
            modify = (CashBaoHandler) open("资金宝修改");
        } finally {
            AppConfig.tradePageSize = 20;
        }
        TableLayoutTrade table = modify.entrustTable;
        // Drags up by 400 until the last loaded index reaches 54; the cap of 30 drags ends the
        // loop if scrolling stalls.
        for (int i = 0; i < 30 && table.getLastIndex() < 54; i++) {
            drag(table, -400);
        }
        // With index 54 loaded the first index is 5, so rows 0 to 4 were dropped from the front.
        // Both row 0 and getFirstRowData give XJB105, showing that the kept rows and their data
        // stay aligned.
        assertEquals(5, table.getFirstIndex());
        assertEquals("XJB105", ((String[]) table.getRows().get(0))[0]);
        assertEquals("XJB105", table.getFirstRowData().get("1090"));
        // Dragging down reloads the dropped rows until index 0 is first again.
        for (int i = 0; i < 30 && table.getFirstIndex() > 0; i++) {
            drag(table, 400);
        }
        assertEquals("XJB100", ((String[]) table.getRows().get(0))[0]);
        // Row 10 must be XJB110, so the rows put back in front are neither repeated nor shifted.
        assertEquals("XJB110", ((String[]) table.getRows().get(10))[0]);
        assertEquals("XJB100", table.getFirstRowData().get("1090"));
    }

    @Test
    public void aTappedRedemptionIsCancelledAndRedeemableAgain() {
        login("880001", "111111");
        CashBaoHandler redeem = (CashBaoHandler) open("资金宝赎回");
        redeem.amountEdit.setText("1000");
        confirm(redeem, R.id.Button01);
        CashBaoQuirys redemptions = (CashBaoQuirys) open("资金宝赎回撤单");
        // Taps 10 pixels below the header, inside the first row, which is the redemption just
        // made.
        tap(redemptions.table, 200, AppConfig.headerHeight + 10);
        confirmDialog();
        assertEquals("撤单成功。", lastMessage());
        assertEquals("已撤单", redemptions.table.getFirstRowData().get("1043"));
        // After the cancel, the holding in the server's cashbao table reads 50000.00.
        assertEquals("50000.00", this.server.find("cashbao", "1090", "XJB001").get("1448"));
    }

    @Test
    public void aPickedDateIsWrittenYearMonthDay() {
        login("880001", "111111");
        CashBaoHandler withdraw = (CashBaoHandler) open("预约取款");
        withdraw.dateEdit.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePickerDialog months are zero-based, so 2 is the third month. The field shows year,
        // then a two-digit month (03), then a two-digit day (05).
        picker.updateDate(2026, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("20260305", withdraw.dateEdit.getText().toString());
    }
}
