/*
 * Builds the password form and wires the confirm button to AccountPassClickListener with this
 * screen. showError and changePassword are package-visible so that listener can reach them. The
 * reply's field 1208 is shown as a message.
 */
package com.android.dazhihui.trade.margin;

import android.widget.EditText;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/** Changes the trade password (11110: old 1205, new 1306) after AccountPassClickListener's checks. */
public class AccountPass2 extends WindowsManager {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;

    @Override
    public final void init() {
        setContentView(R.layout.trade_accountpass);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("修改交易密码");
        this.oldPasswordEdit = (EditText) findViewById(R.id.OldPasswordEdit);
        this.newPasswordEdit = (EditText) findViewById(R.id.NewPasswordEdit);
        this.confirmPasswordEdit = (EditText) findViewById(R.id.ConfirmPasswordEdit);
        findViewById(R.id.ConfirmButton).setOnClickListener(new AccountPassClickListener(this));
    }

    /** 0, 1, 2: the old, new or repeated password is empty; 4: the new ones differ. */
    final void showError(int type) {
        // Any other type, 3 included, shows nothing.
        switch (type) {
        case 0:
            // The leading full-width spaces indent the message text.
            showMessage("　　请输入原交易密码。");
            break;
        case 1:
            showMessage("　　请输入新交易密码。");
            break;
        case 2:
            showMessage("　　请再次输入新交易密码。");
            break;
        case 4:
            showMessage("　　两次输入的新密码不一致，请重新输入。");
            break;
        }
    }

    final void changePassword() {
        // The repeated entry is not sent; the new password goes once, in 1306.
        TradeResult request = TradeFieldFormatter.createRequest("11110")
                .put("1205", this.oldPasswordEdit.getText().toString())
                .put("1306", this.newPasswordEdit.getText().toString());
        sendRequest(request, 0);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        // Nothing is shown when tradeResult gives null.
        if (result != null) {
            // Shows field 1208 of row 0, which is null when the reply lacks it.
            showMessage(result.get("1208"));
        }
    }
}
