/*
 * Handles a button of a dialog by dismissing the dialog passed to the callback, whichever button
 * was pressed; no request is built here.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** Cancels the repayment: nothing is sent and the dialog closes. */
final class DialogCancelListener implements DialogInterface.OnClickListener {

    final MarEntrust2 entrust;

    DialogCancelListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
