/*
 * Stores the picked spinner position on the NewShareEntrust and then recomputes its selection, so
 * both fields change together on every pick.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

final class NewShareEntrustSelectListener implements AdapterView.OnItemSelectedListener {

    final NewShareEntrust entrust;

    NewShareEntrustSelectListener(NewShareEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapter, final View view, final int position, final long id) {
        this.entrust.selectedIndex = position;
        // Runs after selectedIndex is written; an empty selection leaves both fields unchanged.
        this.entrust.selection = this.entrust.resolveSelection();
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapter) {}
}
