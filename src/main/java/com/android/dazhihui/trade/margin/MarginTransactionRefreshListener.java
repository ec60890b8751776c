/*
 * Redraws the MarginTransaction screen each time its spinner reports a selection; losing the
 * selection does nothing.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

final class MarginTransactionRefreshListener implements AdapterView.OnItemSelectedListener {

    final MarginTransaction transaction;

    MarginTransactionRefreshListener(MarginTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Position and id are not passed on; the pick only triggers the refresh.
        this.transaction.refreshScreen();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapter) {}
}
