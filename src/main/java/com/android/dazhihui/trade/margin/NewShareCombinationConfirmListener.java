/*
 * Positive-button handler of the combination subscription dialog: it reaches the entrust through
 * the button listener that built the dialog and calls submitOrder.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

final class NewShareCombinationConfirmListener implements DialogInterface.OnClickListener {

	final NewShareCombinationButtonListener buttonListener;

	NewShareCombinationConfirmListener(NewShareCombinationButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
    	buttonListener.entrust.submitOrder();
    }
}
