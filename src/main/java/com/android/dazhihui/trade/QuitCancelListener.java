/*
 * Closes the exit dialog with no other action, so the session is kept.
 */
package com.android.dazhihui.trade;

import android.content.DialogInterface;

/** Stays in the margin menu. */
final class QuitCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
