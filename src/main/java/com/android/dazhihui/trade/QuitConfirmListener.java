/*
 * Handles the exit dialog's confirm button.
 */
package com.android.dazhihui.trade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.dazhihui.view.MainMenuScreen;

/** Quitting ends the trade session and goes back to the start screen. */
final class QuitConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;

    QuitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeLogin.logout();
        Intent intent = new Intent(this.activity, MainMenuScreen.class);
        // CLEAR_TOP closes the screens above an existing start screen. finish closes this one even
        // if it is not above.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
