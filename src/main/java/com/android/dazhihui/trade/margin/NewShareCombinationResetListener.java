package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

final class NewShareCombinationResetListener implements DialogInterface.OnClickListener {

	final NewShareCombinationModeSelectListener modeListener;

	NewShareCombinationResetListener(NewShareCombinationModeSelectListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * Clears and redraws the list before recording the new mode as confirmed, so the list and
     * defaultMode agree.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    	this.modeListener.entrust.reset();
        NewShareCombinationEntrust.reloadTable(this.modeListener.entrust);
        this.modeListener.entrust.defaultMode = this.modeListener.entrust.reviseMode;
    }
}
