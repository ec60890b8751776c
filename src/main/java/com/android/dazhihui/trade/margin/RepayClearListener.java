/*
 * Hands a tap to the static MarEntrust2.clearInput, together with the screen this listener was
 * built with. It holds nothing else.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** Clears the repayment amount. */
final class RepayClearListener implements View.OnClickListener {

    final MarEntrust2 entrust;

    RepayClearListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(final View v) {
        MarEntrust2.clearInput(this.entrust);
    }
}
