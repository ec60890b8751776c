/*
 * Watches the code field of the NewShareEntrust screen. With exactly six characters it stores the
 * code, requests the stock's data and hides the keyboard; at any other length it clears the name,
 * price, quantity and maximum quantity.
 */
package com.android.dazhihui.trade.margin;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

final class NewShareEntrustCodeWatcher implements TextWatcher {

    final NewShareEntrust entrust;

    NewShareEntrustCodeWatcher(final NewShareEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void afterTextChanged(final Editable s) {}

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Length is checked on every change, so deleting one character from a full code clears all
        // four fields at once.
        if (s.length() == 6) {
            this.entrust.stockCode = s.toString();
            this.entrust.requestStockInfo();
            final InputMethodManager imm = (InputMethodManager) this.entrust.getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden only after the request is made, since a six-character code is
            // complete.
            imm.hideSoftInputFromWindow(this.entrust.codeEdit.getWindowToken(), 0);
        } else {
        	NewShareEntrust.clearStockName(this.entrust);
        	NewShareEntrust.clearPrice(this.entrust);
        	NewShareEntrust.clearQuantity(this.entrust);
        	NewShareEntrust.clearMaxQuantity(this.entrust);
        }
    }
}
