/*
 * Lowers the quantity field by one lot of 100 when a stock name and a quantity are shown.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class NewShareEntrustQuantityDownListener implements View.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustQuantityDownListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void onClick(final View v) {
		if (this.entrust.stockNameText.getText().toString() != null && !this.entrust.stockNameText.getText().toString().equals("")) {
			if (this.entrust.quantityEdit.getText().toString() != null && !this.entrust.quantityEdit.getText().toString().equals("")) {
				int quantity = com.android.dazhihui.util.DrawUtils.parseInt(this.entrust.quantityEdit.getText().toString());

				// Quantities under 100 stay unchanged, so this step never makes the field
				// negative: 250 becomes 150, then 50, then stays 50.
				if (quantity >= 100) {
					quantity -= 100;
					this.entrust.quantityEdit.setText(String.valueOf(quantity));
				}
			}
		}
	}
}
