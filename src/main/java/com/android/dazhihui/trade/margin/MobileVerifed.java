package com.android.dazhihui.trade.margin;

import android.widget.EditText;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradePacket;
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
        this.mobile = getIntent().getStringExtra("mobile");
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("验证码已发送至" + this.mobile);
        this.codeEdit = (EditText) findViewById(R.id.CodeEdit);
        findViewById(R.id.SubmitButton).setOnClickListener(new MobileVerifiedSubmitListener(this));
    }

    final void submit() {
        TradeResult request = TradeFieldFormatter.createRequest("11202").put("1301", this.mobile)
                .put("1302", this.codeEdit.getText().toString());
        sendRequest(new NetworkRequest(new TradePacket[] { new TradePacket(request.toBytes()) }, 21000, this.screenId), 0);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        if (response.getPackets() == null) {
            showMessage("　　连接失败，请重试!");
            return;
        }
        TradeResult result = TradeResult.parse(response.getPackets()[0].getData());
        if (!result.isSuccess()) {
            showMessage(result.getMessage());
            return;
        }
        MobileAccountStore.addAccount(this, this.mobile, result.get("1303"));
        startScreen(TradeLogin.class, null);
        finish();
    }
}
