/*
 * Calls queryRepayInfo on MarEntrust2 for every spinner selection, so each account change starts a
 * fresh query, while clearing the selection does nothing.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

/** Asks for the owed and available shares when a shareholder account is chosen on the share return screen. */
final class AccountSelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * The screen whose queryRepayInfo runs on each selection.
     */
    final MarEntrust2 entrust;

    AccountSelectListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.entrust.queryRepayInfo();
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {}
}
