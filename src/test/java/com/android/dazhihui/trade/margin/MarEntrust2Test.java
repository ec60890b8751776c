/*
 * Opens the repayment screen with a margin_trading_mark as 880001, makes one repayment and reads
 * the server's debt, fund and position tables to see the change. Mark 303 gives the cash form and
 * mark 306 the share return form.
 */
package com.android.dazhihui.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dazhihui.net.ServerTestCase;
import com.hexingzq.dzh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Repayment against the stand-in: 880001 owes 35600.00 cash (M0001) and 300 shares of 000858 (M0002). */
public class MarEntrust2Test extends ServerTestCase {
    private static MarEntrust2 open(int mark) {
        // Each open logs in again, and settle() lets the screen's first queries come back before
        // the fields are read.
        login("880001", "111111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarEntrust2.class).putExtra("margin_trading_mark", mark);
        MarEntrust2 screen = Robolectric.buildActivity(MarEntrust2.class, intent).setup().get();
        settle();
        return screen;
    }

    private static void operateAndConfirm(MarEntrust2 screen) {
        screen.findViewById(R.id.operate_btn).performClick();
        confirmDialog();
    }

    @Test
    public void aCashRepaymentLowersWhatIsOwed() {
        MarEntrust2 screen = open(303);
        assertEquals("35600.00", screen.needRepayEdit.getText().toString());
        assertEquals("150000.00", screen.availableEdit.getText().toString());
        screen.repayEdit.setText("10000");
        operateAndConfirm(screen);
        assertTrue(lastMessage().contains("合同号为："));
        // The 35600.00 owed, less the 10000 repaid, leaves 25600.00 on M0001.
        assertEquals("25600.00", this.server.find("debt", "1042", "M0001").get("1568"));
        // The available 150000.00 drops by the same 10000 to 140000.00.
        assertEquals("140000.00", this.server.find("fund", "client", "880001").get("1078"));
    }

    @Test
    public void aShareReturnLowersTheSharesOwedAndHeld() {
        MarEntrust2 screen = open(306);
        screen.stockCodeEdit.setText("000858");
        // Entering the code starts a lookup; settle() waits for the name, account and quantities.
        settle();
        assertEquals("五粮液", screen.stockNameView.getText().toString());
        assertEquals("0601234567", screen.selectedAccount[1]);
        assertEquals("500", screen.availableView.getText().toString());
        assertEquals("300", screen.needRepayView.getText().toString());
        screen.repayQuantityEdit.setText("100");
        operateAndConfirm(screen);
        assertTrue(lastMessage().contains("合同号为："));
        // Returning 100 of the 300 owed shares leaves 200 on M0002, and the 500 held drop to 400.
        assertEquals("200", this.server.find("debt", "1042", "M0002").get("1463"));
        assertEquals("400", this.server.select("position", "1036", "000858").get(0).get("1060"));
    }
}
