package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class NewShareCombinationModeSelectListener implements AdapterView.OnItemSelectedListener {

	final NewShareCombinationEntrust entrust;

	NewShareCombinationModeSelectListener(NewShareCombinationEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // reviseMode changes at once, before any reset is confirmed. defaultMode keeps the
        // mode the current list was built with.
        this.entrust.reviseMode = position;

        // Once a list is loaded, a different mode needs a confirmed reset. Cancelling puts the
        // spinner back on defaultMode.
        if (this.entrust.editing && this.entrust.defaultMode != this.entrust.reviseMode) {
            new AlertDialog.Builder(this.entrust)
            .setTitle("提示")
            .setMessage("因选择的分配方式不同，需要进行列表重置。")
            .setPositiveButton("确定", new NewShareCombinationResetListener(this))
            .setNegativeButton("取消", new NewShareCombinationCancelListener(this))
            .show();
        } else if (!this.entrust.editing) {
            // Before any list is loaded, the new mode is accepted directly.
            this.entrust.defaultMode = this.entrust.reviseMode;
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {}
}
