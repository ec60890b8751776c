/*
 * Tap handler that asks its MarginQuirys screen to show dialog 1; the view tapped is ignored, so
 * every view wired to it opens the same dialog.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** A tap on the end box opens the end date dialog (id 1). */
final class EndDateClickListener implements View.OnClickListener {

    final MarginQuirys quirys;

    EndDateClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(View v) {
        this.quirys.showDialog(1);
    }
}
