/*
 * Raises the price field by one tick when a stock name is shown, starting an empty field at 0.01,
 * then recomputes the maximum quantity from the new price.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class NewShareEntrustPriceUpListener implements View.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustPriceUpListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void onClick(final View v) {
		if (this.entrust.stockNameText.getText().toString() != null && !this.entrust.stockNameText.getText().toString().equals("")) {
			if (this.entrust.priceEdit.getText().toString() != null && !this.entrust.priceEdit.getText().toString().equals("")) {
				final double price = com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString());

				// priceDecimals 3 steps by 0.001 with three decimals; 2 and every other value step
				// by 0.01 with two.
				switch (this.entrust.priceDecimals) {
				case 2:
					this.entrust.priceEdit.setText(com.android.dazhihui.util.DrawUtils.format(price + 0.01, "0.00"));
					break;
				case 3:
					this.entrust.priceEdit.setText(com.android.dazhihui.util.DrawUtils.format(price + 0.001, "0.000"));
					break;
				default:
					this.entrust.priceEdit.setText(com.android.dazhihui.util.DrawUtils.format(price + 0.01, "0.00"));
					break;
				}
			} else {
				// An empty price starts at 0.01 whatever priceDecimals is.
				this.entrust.priceEdit.setText("0.01");
			}

			// Runs after either branch, so the first 0.01 also sets the cap: funds 100 at 0.01
			// give 10000 / 100 = 100 lots, shown as 10000.
			if (this.entrust.availableFunds > 0 && com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) > 0) {
				final int volume = (int) (this.entrust.availableFunds / com.android.dazhihui.util.DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) / 100);
				this.entrust.maxQuantityText.setText(String.valueOf(volume * 100));
			}
		}
	}
}
