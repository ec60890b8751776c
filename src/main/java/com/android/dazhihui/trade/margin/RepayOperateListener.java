/*
 * Hands a tap to the static MarEntrust2.showConfirmDialog with the screen it was built with.
 * Nothing is sent from this listener.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** Shows the cash repayment's confirm dialog. */
final class RepayOperateListener implements View.OnClickListener {

    final MarEntrust2 entrust;

    RepayOperateListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(final View v) {
        MarEntrust2.showConfirmDialog(this.entrust);
    }
}
