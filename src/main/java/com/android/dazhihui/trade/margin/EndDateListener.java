/*
 * Copies the picked date into the end fields of MarginQuirys and then has the static
 * updateEndDateText redraw the box, so the three fields must be set before that call.
 */
package com.android.dazhihui.trade.margin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** Puts the date picked in the end date dialog into the end box. */
final class EndDateListener implements DatePickerDialog.OnDateSetListener {

    final MarginQuirys quirys;

    EndDateListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        this.quirys.endYear = year;
        // The month is the DatePicker's zero-based value (0 for January), stored as it comes.
        this.quirys.endMonth = month;
        this.quirys.endDay = day;
        MarginQuirys.updateEndDateText(this.quirys);
    }
}
