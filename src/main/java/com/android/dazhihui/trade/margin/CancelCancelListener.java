/*
 * Gives the dialog's cancel event the same static reloadList call that CancelOkClickListener makes
 * on its button, so both ways out refresh the list.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** Backing out of the cancel result reloads the cancel list too. */
final class CancelCancelListener implements DialogInterface.OnCancelListener {

    final MarginQuirys quirys;

    CancelCancelListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MarginQuirys.reloadList(this.quirys);
    }
}
