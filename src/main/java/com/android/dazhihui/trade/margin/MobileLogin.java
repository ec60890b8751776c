/*
 * Sends the number entered as field 1301 under two function ids through the shared send helper,
 * and onResponse tells the replies apart by request id. Id 1 moves on to MobileVerifed with the
 * number in "mobile". Any other id stores the number with the 1303 account in MobileAccountStore
 * and opens TradeLogin. Both paths finish this screen, so Back does not return to it. needsLogin
 * answers false, so this screen is not marked as needing a login.
 */
package com.android.dazhihui.trade.margin;

import android.os.Bundle;
import android.widget.EditText;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/**
 * Mobile registration: submit asks the sign-in service for a verification code for the number
 * (11200) and goes on to MobileVerifed; login signs in a number registered before (11204).
 */
public class MobileLogin extends WindowsManager {
    EditText inputEdit;

    @Override
    public final boolean needsLogin() {
        return false;
    }

    @Override
    public final void init() {
        setContentView(R.layout.mobile_login);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("手机注册");
        this.inputEdit = (EditText) findViewById(R.id.MobileEdit);
        findViewById(R.id.SubmitButton).setOnClickListener(new MobileLoginSubmitListener(this));
        findViewById(R.id.LoginButton).setOnClickListener(new MobileLoginHideKeyboardListener(this));
    }

    private void send(String functionId, int requestId) {
        // The number is read here at send time and read again in onResponse, so an edit made
        // between the two changes what is passed on or stored.
        TradeResult request = TradeFieldFormatter.createRequest(functionId).put("1301", this.inputEdit.getText().toString());
        sendRequest(request, requestId);
    }

    final void submit() {
        send("11200", 1);
    }

    final void login() {
        send("11204", 2);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        if (result == null) {
            return;
        }
        // A null result returns above, so neither screen opens.
        if (response.getRequestId() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("mobile", this.inputEdit.getText().toString());
            startScreen(MobileVerifed.class, bundle);
            finish();
        } else {
            MobileAccountStore.addAccount(this, this.inputEdit.getText().toString(), result.get("1303"));
            startScreen(TradeLogin.class, null);
            finish();
        }
    }
}
