/*
 * Opens the start date picker by asking MarginQuirys for dialog id 0. What id 0 builds is decided
 * by the screen's dialog creation.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** A tap on the start box opens the start date dialog (id 0). */
final class StartDateClickListener implements View.OnClickListener {

    final MarginQuirys quirys;

    StartDateClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(View v) {
        this.quirys.showDialog(0);
    }
}
