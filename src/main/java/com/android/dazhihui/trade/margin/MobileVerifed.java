/*
 * Reads the number from the "mobile" extra in init and sends it with the typed code under 11202.
 * Any reply that tradeResult accepts stores the number with the 1303 account in
 * MobileAccountStore, opens TradeLogin and finishes this screen. As on MobileLogin, needsLogin
 * answers false.
 */
package com.android.dazhihui.trade.margin;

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
 * The verification code sent to the "mobile" number: submit has the sign-in service check it
 * (11202); the account it gives is kept in MobileAccountStore and the trade login follows.
 */
public class MobileVerifed extends WindowsManager {
    private String mobile;
    private EditText codeEdit;

    @Override
    public final boolean needsLogin() {
        return false;
    }

    @Override
    public final void init() {
        setContentView(R.layout.mobile_verifed);
        // This is read before the title is built; a missing extra gives null, which string
        // concatenation shows as "null".
        this.mobile = getIntent().getStringExtra("mobile");
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("验证码已发送至" + this.mobile);
        this.codeEdit = (EditText) findViewById(R.id.CodeEdit);
        findViewById(R.id.SubmitButton).setOnClickListener(new MobileVerifiedSubmitListener(this));
    }

    final void submit() {
        TradeResult request = TradeFieldFormatter.createRequest("11202").put("1301", this.mobile)
                .put("1302", this.codeEdit.getText().toString());
        // Request id 0 is not checked in onResponse, which treats every accepted reply as the
        // verification result.
        sendRequest(request, 0);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        if (result == null) {
            return;
        }
        MobileAccountStore.addAccount(this, this.mobile, result.get("1303"));
        startScreen(TradeLogin.class, null);
        finish();
    }
}
