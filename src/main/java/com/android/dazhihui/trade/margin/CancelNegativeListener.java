/*
 * Only dismisses the dialog, sending no request and leaving the list as it is.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** Declines the cancel: the dialog closes and the order stays. */
final class CancelNegativeListener implements DialogInterface.OnClickListener {

    final MarginQuirys quirys;

    CancelNegativeListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
