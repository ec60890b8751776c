/*
 * The empty body is enough, because an AlertDialog dismisses itself after a button click.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

/** 取消 on the risk disclosure: the agreement is not signed and nothing is sent. */
final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
