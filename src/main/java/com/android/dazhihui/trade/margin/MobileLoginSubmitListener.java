/*
 * Forwards every click on its view to MobileLogin.submit, with no checks of its own.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class MobileLoginSubmitListener implements View.OnClickListener {

    final MobileLogin login;

    MobileLoginSubmitListener(MobileLogin login) {
        this.login = login;
    }

    public final void onClick(View v) {
        this.login.submit();
    }
}
