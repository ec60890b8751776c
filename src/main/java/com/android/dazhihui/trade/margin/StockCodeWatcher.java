/*
 * Watches the stock code box of MarEntrust2 and reacts on every single change while typing, not
 * only after editing ends.
 */
package com.android.dazhihui.trade.margin;

import android.text.Editable;
import android.text.TextWatcher;

/** Looks a six-digit stock code up on the share return screen; any other length clears the stock. */
final class StockCodeWatcher implements TextWatcher {

    final MarEntrust2 entrust;

    StockCodeWatcher(final MarEntrust2 entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void afterTextChanged(final Editable s) {}

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Exactly six characters trigger a lookup, and any other length clears the shown stock.
        // Deleting one digit from a full code therefore clears it, and retyping the same six
        // characters queries again.
        if (s.length() == 6) {
            this.entrust.queryStockInfo(s.toString());
        } else {
            MarEntrust2.clearStockInfo(this.entrust);
        }
    }
}
