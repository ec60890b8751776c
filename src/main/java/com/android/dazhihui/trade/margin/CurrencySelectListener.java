/*
 * Forwards each selection of the currency spinner to the MarEntrust2 screen it was built with, by
 * calling queryRepayInfo; the position and id are not passed on, and clearing the selection sends
 * no query.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.AdapterView;

/** Asks for the owed and available cash when a currency is chosen on the cash repayment screen. */
final class CurrencySelectListener implements AdapterView.OnItemSelectedListener {

    final MarEntrust2 entrust;

    CurrencySelectListener(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.entrust.queryRepayInfo();
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {}
}
