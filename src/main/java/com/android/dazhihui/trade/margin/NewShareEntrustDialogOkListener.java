/*
 * Positive-button handler for a NewShareEntrust dialog: every click it receives calls sendEntrust,
 * whatever the button index.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

final class NewShareEntrustDialogOkListener implements DialogInterface.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustDialogOkListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.entrust.sendEntrust();
	}
}
