/*
 * Drives the password change form, the timeout protector form and the service information screen
 * as logged-in users. The password tests check both the order of the form's input checks and that
 * the server takes the new password at the next login. The protector test saves a setting, reloads
 * it through MobileAccountStore and advances the main looper's clock until the session ends.
 */
package com.android.dazhihui.trade.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.trade.ServiceInfo;
import com.android.dazhihui.trade.TradeLogin;
import com.hexingzq.dzh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The password change, timeout protection and the service information. */
public class AccountSettingsTest extends ServerTestCase {
    @Test
    public void theNewPasswordIsNeededAtTheNextLogin() {
        login("880001", "111111");
        AccountPass2 screen = Robolectric.buildActivity(AccountPass2.class).setup().get();
        screen.oldPasswordEdit.setText("111111");
        screen.newPasswordEdit.setText("654321");
        screen.confirmPasswordEdit.setText("654321");
        screen.findViewById(R.id.ConfirmButton).performClick();
        // Waits for the server's reply before reading the message it leads to.
        settle();
        assertEquals("交易密码修改成功。", lastMessage());
        // A logout comes before the next login; afterwards the old password is refused and only
        // the new one works.
        TradeLogin.logout();
        login("880001", "111111");
        assertFalse(TradeLogin.isLoggedIn());
        login("880001", "654321");
        assertTrue(TradeLogin.isLoggedIn());
    }

    @Test
    public void passwordChecksComeInOrder() {
        login("880001", "111111");
        AccountPass2 screen = Robolectric.buildActivity(AccountPass2.class).setup().get();
        // There is no settle() between these clicks, so each refusal must already be in
        // lastMessage when the click returns.
        screen.findViewById(R.id.ConfirmButton).performClick();
        assertEquals("　　请输入原交易密码。", lastMessage());
        screen.oldPasswordEdit.setText("111111");
        screen.findViewById(R.id.ConfirmButton).performClick();
        assertEquals("　　请输入新交易密码。", lastMessage());
        screen.newPasswordEdit.setText("654321");
        screen.findViewById(R.id.ConfirmButton).performClick();
        assertEquals("　　请再次输入新交易密码。", lastMessage());
        // The confirmation differs from the new password in its last digit, which reaches the
        // final check.
        screen.confirmPasswordEdit.setText("654322");
        screen.findViewById(R.id.ConfirmButton).performClick();
        assertEquals("　　两次输入的新密码不一致，请重新输入。", lastMessage());
    }

    @Test
    public void aKeptProtectorSettingEndsAnIdleSession() {
        login("880001", "111111");
        ProtectorForm form = Robolectric.buildActivity(ProtectorForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.Spinner01)).setSelection(1);
        // Runs the posted spinner selection callback, so the form holds the chosen setting before
        // Confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.ConfirmButton).performClick();
        assertTrue(form.isFinishing());

        // Zeroing the static value before building a fresh store shows that the 5 comes from what
        // was saved, not from what was left in memory.
        MobileAccountStore.protectorSetting = 0;
        new MobileAccountStore(RuntimeEnvironment.getApplication()).close();
        assertEquals(5, MobileAccountStore.protectorSetting);
        // With setting 5 the session survives 4 idle minutes and ends once the fifth has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(TradeLogin.isLoggedIn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(TradeLogin.isLoggedIn());
    }

    @Test
    public void serviceInformationShowsTheServersText() {
        login("880001", "111111");
        // A mobile account is registered before the screen opens; the screen's request is answered
        // during settle().
        MobileAccountStore.addAccount(RuntimeEnvironment.getApplication(), "13900000001", "K13900000001");
        ServiceInfo screen = Robolectric.buildActivity(ServiceInfo.class).setup().get();
        settle();
        assertTrue(((TextView) screen.findViewById(R.id.show)).getText().toString().startsWith("服务热线"));
    }
}
