/*
 * Lowers the price field by one tick when a stock name and a price are shown, then recomputes the
 * maximum quantity from the new price.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class NewShareEntrustPriceDownListener implements View.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustPriceDownListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void onClick(final View v) {
		if (this.entrust.stockNameText.getText().toString() != null && !this.entrust.stockNameText.getText().toString().equals("")) {
			if (this.entrust.priceEdit.getText().toString() != null && !this.entrust.priceEdit.getText().toString().equals("")) {
				double price = com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString());

				// A price of 0 or below is left as it is; 0.01 can still step down to 0.00.
				if (price > 0) {
					// priceDecimals 3 steps by 0.001 with three decimals; 2 and every other value
					// step by 0.01 with two.
					switch (this.entrust.priceDecimals) {
					case 2:
						this.entrust.priceEdit.setText(com.android.dazhihui.util.DrawUtils.format(price - 0.01, "0.00"));
						break;
					case 3:
						this.entrust.priceEdit.setText(com.android.dazhihui.util.DrawUtils.format(price - 0.001, "0.000"));
						break;
					default:
						this.entrust.priceEdit.setText(com.android.dazhihui.util.DrawUtils.format(price - 0.01, "0.00"));
						break;
					}
				}

				// The price is read back from the field, so the cap uses the formatted value, and
				// 0 leaves maxQuantityText as it was; funds 5000 at 9.99 give 5.005 lots, cast to
				// 5, shown as 500.
				if (this.entrust.availableFunds > 0 && com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) > 0) {
					final int volume = (int) (this.entrust.availableFunds / com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) / 100);
					this.entrust.maxQuantityText.setText(String.valueOf(volume * 100));
				}
			}
		}
	}
}
