/*
 * Forwards every click on its view to NewShareEntrust.refresh, with no checks of its own.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class NewShareEntrustRefreshListener implements View.OnClickListener {
	
	final NewShareEntrust entrust;

	NewShareEntrustRefreshListener(final NewShareEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public final void onClick(final View v) {
		this.entrust.refresh();
	}
}
