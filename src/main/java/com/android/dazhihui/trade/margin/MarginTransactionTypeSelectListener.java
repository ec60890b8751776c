/*
 * Keeps the MarginTransaction's selectedIndex and selection in step with the type spinner, writing
 * the index before recomputing the selection.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

final class MarginTransactionTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final MarginTransaction transaction;

    MarginTransactionTypeSelectListener(MarginTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        this.transaction.selectedIndex = position;
        // Recomputed on every pick, even when the same position is picked again.
        this.transaction.selection = this.transaction.resolveSelection();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {}
}
