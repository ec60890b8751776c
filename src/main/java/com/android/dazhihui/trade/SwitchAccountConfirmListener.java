/*
 * Handles the account-switch dialog's confirm button.
 */
package com.android.dazhihui.trade;

import android.content.DialogInterface;

/** Switching the account ends the trade session and opens the trade login. */
final class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    final MarginMenu menu;

    SwitchAccountConfirmListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeLogin.logout();
        // The margin menu is finished after starting the login, so going back from the login does
        // not return to it.
        this.menu.startScreen(TradeLogin.class, null);
        this.menu.finish();
    }
}
