/*
 * Robolectric tests of how the start screen routes. With no stored mobile account it opens mobile
 * registration; with an account but no trade session it opens the trade login; with both it opens
 * nothing further. The first test walks the whole registration, reading the real verification code
 * from the server's mobile table, and checks what each screen starts next through the opened
 * helper.
 */
package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.margin.MobileLogin;
import com.android.dazhihui.trade.margin.MobileVerifed;
import com.hexingzq.dzh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: mobile registration, then the trade login, then the list. */
public class MainMenuScreenTest extends ServerTestCase {
    @Test
    public void aFirstStartRegistersTheMobileThenLogsIn() {
        MainMenuScreen start = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        assertEquals("MobileLogin", opened(start));
        MobileLogin mobile = Robolectric.buildActivity(MobileLogin.class).setup().get();
        ((EditText) mobile.findViewById(R.id.MobileEdit)).setText("13800138000");
        mobile.findViewById(R.id.SubmitButton).performClick();
        settle();
        // The verify screen is built from the intent the mobile screen started, so it receives
        // whatever that intent carries.
        Intent next = shadowOf(mobile).getNextStartedActivity();
        MobileVerifed verify = Robolectric.buildActivity(MobileVerifed.class, next).setup().get();
        ((EditText) verify.findViewById(R.id.CodeEdit)).setText("000000x");
        verify.findViewById(R.id.SubmitButton).performClick();
        settle();
        // A wrong code is refused with this message before the real one is tried.
        assertEquals("验证码错误，请重新输入。", lastMessage());
        ((EditText) verify.findViewById(R.id.CodeEdit)).setText(this.server.find("mobile", "1301", "13800138000").get("1302"));
        verify.findViewById(R.id.SubmitButton).performClick();
        settle();
        assertEquals("TradeLogin", opened(verify));
        login("880001", "111111");
        // With a mobile account and a session, the start screen routes nowhere.
        assertEquals("nothing", opened(Robolectric.buildActivity(MainMenuScreen.class).setup().get()));

        // a restart keeps the mobile account but not the trade session
        MobileAccountStore.mobileAccounts = new String[0][];
        // Clearing the in-memory list and logging out acts as a restart. The start screen must
        // read the account back in, as the check of entry [0][0] below shows, yet still send the
        // user to the trade login.
        TradeLogin.logout();
        MainMenuScreen again = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        assertEquals("TradeLogin", opened(again));
        assertEquals("13800138000", MobileAccountStore.mobileAccounts[0][0]);
    }


    @Test
    public void theListOpensEveryTopScreen() {
        // Registering an account and logging in first lets the start screen show its list instead
        // of routing away.
        MobileAccountStore.addAccount(RuntimeEnvironment.getApplication(), "13900000001", "K13900000001");
        login("880001", "111111");
        MainMenuScreen start = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        // Each menu entry's target, in order. The RiskInformation entry also carries 11926, the
        // function the server answers with the client's risk rows.
        assertEquals("MarginMenu NewShareMenu CashBaoMenu HistoryMenu ServiceInfo RiskInformation:11926 ",
                entries(start, R.id.TradeMenu_ListView));
    }
}
