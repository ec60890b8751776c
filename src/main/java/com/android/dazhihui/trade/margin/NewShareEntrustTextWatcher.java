/*
 * On each price change, copies the price text into priceText and then either requests a quote or
 * restarts the refresh thread's watch, depending on the code length, trade type and quoteState.
 * Writes to the thread's ticks and watching are made under the thread's own lock, the same one its
 * run loop holds while incrementing ticks.
 */
package com.android.dazhihui.trade.margin;

import android.text.Editable;
import android.text.TextWatcher;

final class NewShareEntrustTextWatcher implements TextWatcher {

    final NewShareEntrust entrust;

    NewShareEntrustTextWatcher(final NewShareEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void afterTextChanged(final Editable arg0) {}

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        this.entrust.priceText = this.entrust.priceEdit.getText().toString();

        // An emptied price stops watching and restarts the count at 0.
        if (this.entrust.priceEdit.getText().toString().length() == 0) {
            synchronized (this.entrust.refreshThread) {
                this.entrust.refreshThread.ticks = 0;
                this.entrust.refreshThread.watching = false;
            }
        }

        // Only with a six-character code: while quoteState is 0 a quote is requested; otherwise,
        // for trade types other than "卖出", watching restarts with ticks back at 0.
        if (this.entrust.codeEdit.getText().toString().length() == 6) {
            if ("卖出".equals(this.entrust.tradeType)) {
                if (this.entrust.quoteState == 0) {
                	NewShareEntrust.requestQuote(this.entrust);
                }
            } else if (this.entrust.quoteState == 0) {
            	NewShareEntrust.requestQuote(this.entrust);
            } else {
                // Both writes share one lock, so the thread's increment cannot land between them.
                synchronized (this.entrust.refreshThread) {
                    this.entrust.refreshThread.ticks = 0;
                    this.entrust.refreshThread.watching = true;
                }
            }
        }
    }
}
