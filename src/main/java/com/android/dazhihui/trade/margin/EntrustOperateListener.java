/*
 * Button handler that hands its MarEntrust2 screen to showConfirmDialog; the click itself sends
 * nothing.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** Shows the share return's confirm dialog. */
final class EntrustOperateListener implements View.OnClickListener {

    final MarEntrust2 entrust;

    EntrustOperateListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(final View v) {
        MarEntrust2.showConfirmDialog(this.entrust);
    }
}
