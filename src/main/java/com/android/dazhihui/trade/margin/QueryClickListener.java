/*
 * Checks the two date boxes of MarginQuirys before a range query, in a fixed order, so only the
 * first failing check is reported.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/**
 * The query button: checks the two date boxes (showDateError 0 when one is empty, 1 when one is
 * not eight digits, 2 when the start is after the end) and then queries the range.
 */
final class QueryClickListener implements View.OnClickListener {

    final MarginQuirys quirys;

    QueryClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(View v) {
        String start = this.quirys.m_EdtStart.getText().toString();
        String end = this.quirys.m_EdtEnd.getText().toString();
        if (start.length() == 0 || end.length() == 0) {
            this.quirys.showDateError(0);
        } else if (!start.matches("\\d{8}") || !end.matches("\\d{8}")) {
            this.quirys.showDateError(1);
        } else if (start.compareTo(end) > 0) {
            this.quirys.showDateError(2);
        } else {
            MarginQuirys.onQueryClick(this.quirys);
        }
    }
}
