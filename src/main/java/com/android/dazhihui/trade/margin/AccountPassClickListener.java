/*
 * Checks the three password fields of an AccountPass2 screen on each click, and calls
 * changePassword only when all are filled and the new password equals its confirmation.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class AccountPassClickListener implements View.OnClickListener {

    final AccountPass2 pass;

    AccountPassClickListener(final AccountPass2 pass) {
        this.pass = pass;
    }

    @Override
    public final void onClick(final View v) {
        // The checks run in order and only the first failure is reported: old password empty gives
        // 0, new empty gives 1, confirmation empty gives 2, mismatch gives 4.
        if (this.pass.oldPasswordEdit.getText().toString().length() == 0) {
            this.pass.showError(0);
        } else if (this.pass.newPasswordEdit.getText().toString().length() == 0) {
            this.pass.showError(1);
        } else if (this.pass.confirmPasswordEdit.getText().toString().length() == 0) {
            this.pass.showError(2);
        } else if (!this.pass.newPasswordEdit.getText().toString().equals(this.pass.confirmPasswordEdit.getText().toString())) {
            this.pass.showError(4);
        } else {
        	this.pass.changePassword();
        }
    }
}
