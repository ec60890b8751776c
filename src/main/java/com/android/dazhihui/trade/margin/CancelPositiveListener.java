/*
 * Picks the cancel request by the screen's marginMark and calls the matching static MarginQuirys
 * method. Any mark other than 401 or 511 makes the confirm do nothing.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** Confirms the cancel: 401 cancels the order (12136), 511 the collateral transfer (12182). */
final class CancelPositiveListener implements DialogInterface.OnClickListener {

    final MarginQuirys quirys;

    CancelPositiveListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.quirys.marginMark == 401) {
            MarginQuirys.cancelOrder(this.quirys);
        } else if (this.quirys.marginMark == 511) {
            MarginQuirys.cancelMarginOrder(this.quirys);
        }
    }
}
