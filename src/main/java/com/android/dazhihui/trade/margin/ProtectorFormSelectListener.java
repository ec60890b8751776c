/*
 * Records the picked spinner position as ProtectorForm.selectedIndex, which the confirm button
 * later uses to choose the option text.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

final class ProtectorFormSelectListener implements AdapterView.OnItemSelectedListener {

    final ProtectorForm form;

    ProtectorFormSelectListener(ProtectorForm form) {
        this.form = form;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        this.form.selectedIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {}
}
