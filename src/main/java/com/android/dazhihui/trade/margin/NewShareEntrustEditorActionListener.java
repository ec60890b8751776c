/*
 * When the keyboard's Done action fires and a stock name is shown, recomputes the maximum quantity
 * from the available funds and the price field.
 */
package com.android.dazhihui.trade.margin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NewShareEntrustEditorActionListener implements TextView.OnEditorActionListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustEditorActionListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			if (this.entrust.stockNameText.getText().toString() != null && !this.entrust.stockNameText.getText().toString().equals("")) {

				if (this.entrust.availableFunds > 0 && com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) > 0) {
					// Rounds down to whole lots of 100: funds 12345 at price 10 give 1234.5 / 100
					// = 12.345, cast to 12 and shown as 1200.
					final long volume = (long) (this.entrust.availableFunds / com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) / 100);
					this.entrust.maxQuantityText.setText(String.valueOf(volume * 100));
				}
			}
		}

		// Returning false leaves the default Done handling in place.
		return false;
	}
}
