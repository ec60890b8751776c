/*
 * Stores the picked spinner position on the MarginTransaction and then recomputes its selection,
 * so both fields change together on every pick.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

final class MarginTransactionSelectListener implements AdapterView.OnItemSelectedListener {

    final MarginTransaction transaction;

    MarginTransactionSelectListener(final MarginTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> adapter, final View view, final int position, final long id) {
        // The raw position is stored as given, starting at 0 for the first item.
        this.transaction.selectedIndex = position;
        // Runs after selectedIndex is written; an empty selection leaves both fields unchanged.
        this.transaction.selection = this.transaction.resolveSelection();
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapter) {}
}
