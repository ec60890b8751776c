/*
 * Copies the picked year, month and day into the MarginQuirys fields, then has the screen rewrite
 * the start box from them.
 */
package com.android.dazhihui.trade.margin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** Puts the date picked in the start date dialog into the start box. */
final class StartDateListener implements DatePickerDialog.OnDateSetListener {

    final MarginQuirys quirys;

    StartDateListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        this.quirys.startYear = year;
        // The month arrives zero-based from DatePicker and is stored unchanged.
        this.quirys.startMonth = month;
        this.quirys.startDay = day;
        MarginQuirys.updateStartDateText(this.quirys);
    }
}
