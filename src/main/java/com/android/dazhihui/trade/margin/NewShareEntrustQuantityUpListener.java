/*
 * Raises the quantity field by one lot of 100 when a stock name is shown.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class NewShareEntrustQuantityUpListener implements View.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustQuantityUpListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void onClick(final View v) {
		if (this.entrust.stockNameText.getText().toString() != null && !this.entrust.stockNameText.getText().toString().equals("")) {
			if (this.entrust.quantityEdit.getText().toString() != null && !this.entrust.quantityEdit.getText().toString().equals("")) {
				final int quantity = com.android.dazhihui.util.DrawUtils.parseInt(this.entrust.quantityEdit.getText().toString());
				this.entrust.quantityEdit.setText(String.valueOf(quantity + 100));
			} else {
				// An empty field starts at 100; a filled one just gains 100, so 250 becomes 350
				// and is not rounded to a whole lot.
				this.entrust.quantityEdit.setText("100");
			}
		}
	}
}
