/*
 * Calls the static reloadList of MarginQuirys with the screen it was made for, so the list shows
 * the effect of the cancel once the result is closed.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** Closing the cancel result reloads the cancel list. */
final class CancelOkClickListener implements DialogInterface.OnClickListener {

    final MarginQuirys quirys;

    CancelOkClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MarginQuirys.reloadList(this.quirys);
    }
}
