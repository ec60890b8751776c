package com.android.dazhihui.trade.margin;

import android.text.Editable;
import android.text.TextWatcher;

final class MarginTransactionCodeWatcherAlt implements TextWatcher {

    final MarginTransaction transaction;

    MarginTransactionCodeWatcherAlt(MarginTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final void afterTextChanged(final Editable s) {}

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Only a complete six-character code requests stock info. Any other length, shorter or
        // longer, clears the shown info.
        if (s.length() == 6) {
            this.transaction.stockCode = s.toString();
            this.transaction.requestStockInfo();
        } else {
            MarginTransaction.clearStockInfo(this.transaction);
        }
    }
}
