/*
 * Logs in through the test server and checks the static session state that TradeLogin and
 * TradeFieldFormatter keep afterwards. A good password closes the login screen and fills the
 * account type, the shareholder accounts and the credit field tables, while a wrong one leaves the
 * screen open and shows the server's text.
 */
package com.android.dazhihui.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.data.TradeFieldFormatter;

import org.junit.Test;

public class TradeLoginTest extends ServerTestCase {
    @Test
    public void goodPasswordFillsTheSession() {
        TradeLogin screen = login("880001", "111111");
        assertTrue(TradeLogin.isLoggedIn());
        assertTrue(screen.isFinishing());
        assertEquals(1, TradeLogin.accountType);
        // Two shareholder accounts come back for 880001, each as a three-element row; index 1 is
        // the second account.
        assertEquals(2, TradeFieldFormatter.shareholderAccounts.length);
        assertArrayEquals(new String[] { "2", "0601234567", "1" }, TradeFieldFormatter.shareholderAccounts[1]);
        assertEquals("1087", TradeLogin.creditFieldCodes[1]);
        assertEquals("总资产", TradeLogin.creditFieldNames[1]);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        TradeLogin screen = login("880001", "999999");
        assertFalse(TradeLogin.isLoggedIn());
        assertFalse(screen.isFinishing());
        assertEquals("客户号或交易密码错误，请重新输入。", lastMessage());
    }
}
