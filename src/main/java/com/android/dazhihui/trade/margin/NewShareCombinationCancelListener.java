package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

final class NewShareCombinationCancelListener implements DialogInterface.OnClickListener {

	final NewShareCombinationModeSelectListener modeListener;

	NewShareCombinationCancelListener(NewShareCombinationModeSelectListener modeListener) {
        this.modeListener = modeListener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	// Moves the spinner back to the confirmed mode. The resulting selection matches
    	// defaultMode, so no reset dialog appears.
    	this.modeListener.entrust.dealWaySpinner.setSelection(this.modeListener.entrust.defaultMode);
    }
}
