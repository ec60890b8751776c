/*
 * Turns on single-record mode on MarginQuirys before the query goes out, so the mode is already
 * set when the request is sent; the code is passed exactly as typed, even when it is empty.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** The code search of 508 to 510: a single record found opens its detail. */
final class InputCodeClickListener implements View.OnClickListener {

    final MarginQuirys quirys;

    InputCodeClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(View v) {
        MarginQuirys.enableSingleQuery(this.quirys);
        MarginQuirys.queryByCode(this.quirys, this.quirys.inputCodeEdit.getText().toString());
    }
}
