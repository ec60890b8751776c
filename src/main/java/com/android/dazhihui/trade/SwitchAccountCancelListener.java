/*
 * Closes the account-switch dialog without logging out.
 */
package com.android.dazhihui.trade;

import android.content.DialogInterface;

/** Keeps the account and stays in the margin menu. */
final class SwitchAccountCancelListener implements DialogInterface.OnClickListener {
    final MarginMenu menu;

    SwitchAccountCancelListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
