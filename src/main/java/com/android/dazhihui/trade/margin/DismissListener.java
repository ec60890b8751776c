/*
 * Cancel callback with an empty body: backing out of the dialog starts no request.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** The risk disclosure closed with the back key: as 取消, nothing is sent. */
final class DismissListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
