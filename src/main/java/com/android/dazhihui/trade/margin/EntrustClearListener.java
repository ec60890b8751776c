/*
 * Button handler that hands its MarEntrust2 screen to the static clearInput; the clicked view is
 * ignored, so only the screen's own fields are reset.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** Clears the share return's code, name, figures and quantity. */
final class EntrustClearListener implements View.OnClickListener {

    final MarEntrust2 entrust;

    EntrustClearListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(final View v) {
        MarEntrust2.clearInput(this.entrust);
    }
}
