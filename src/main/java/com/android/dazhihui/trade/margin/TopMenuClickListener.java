/*
 * Passes the tapped view's text to MarginQuirys.onTopMenuClick, so the entry is identified by its
 * text, not by its position.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.TextView;

/** An entry of the top menu row opens the screen its text names. */
final class TopMenuClickListener implements View.OnClickListener {

    final MarginQuirys quirys;

    TopMenuClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view must be a TextView, or the cast throws.
        MarginQuirys.onTopMenuClick(this.quirys, ((TextView) v).getText().toString());
    }
}
