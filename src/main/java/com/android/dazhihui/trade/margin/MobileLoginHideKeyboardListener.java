/*
 * On click, hides the soft keyboard opened for MobileLogin's inputEdit and then calls login.
 */
package com.android.dazhihui.trade.margin;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class MobileLoginHideKeyboardListener implements View.OnClickListener {

    final MobileLogin login;

    MobileLoginHideKeyboardListener(final MobileLogin login) {
        this.login = login;
    }

    @Override
    public final void onClick(final View v) {
        final InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flags of 0 hide the keyboard however it was opened.
        imm.hideSoftInputFromWindow(login.inputEdit.getWindowToken(), 0);

        login.login();
    }
}
