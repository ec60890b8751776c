/*
 * Positive-button handler that passes its MarEntrust2 screen to the static sendEntrust, so the
 * request is built from that screen's input as it stands when the button is pressed.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** Sends the repayment once the user confirms it. */
final class DialogConfirmListener implements DialogInterface.OnClickListener {

    final MarEntrust2 entrust;

    DialogConfirmListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MarEntrust2.sendEntrust(this.entrust);
    }
}
