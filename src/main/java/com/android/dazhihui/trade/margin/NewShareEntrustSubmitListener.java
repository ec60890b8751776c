/*
 * Checks the code, price and quantity fields on click and calls confirmEntrust only when all three
 * are filled and the code has six characters.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class NewShareEntrustSubmitListener implements View.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustSubmitListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public void onClick(final View v) {
		if (this.entrust.codeEdit.getText().length() == 0 || this.entrust.priceEdit.getText().length() == 0 || this.entrust.quantityEdit.getText().length() == 0) {
			this.entrust.showError(0);
		} else if (this.entrust.codeEdit.getText().length() != 6) {
			this.entrust.showError(1);
		} else {
			NewShareEntrust.confirmEntrust(this.entrust);
		}
	}
}
