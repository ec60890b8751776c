/*
 * Validates a revised row of the combination subscription table before it is applied. The price
 * edit is checked first, then the revise edit's number against rules chosen by reviseMode, reading
 * bounds from tableData at selectedRow. The first failing rule sets flag and msg and later checks
 * are skipped. When nothing failed, applyRevision is called; otherwise an alert titled with the
 * row's name shows msg.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.dazhihui.util.DrawUtils;

final class NewShareCombinationSubmitListener implements DialogInterface.OnClickListener {

    final NewShareCombinationEntrust entrust;

    NewShareCombinationSubmitListener(NewShareCombinationEntrust entrust) {
        this.entrust = entrust;
    }

    /**
     * Validates the price and amount of the row at selectedRow. The edit is applied only if every
     * check passes; otherwise the failure is shown in an alert.
     */
    @Override
    public final void onClick(final DialogInterface dialog, final int whichButton) {
        boolean flag = false;
        String msg = "";

        // An empty, zero or unreadable price (such as ".", which parseDouble reads as 0) is rejected
        // before the amount is looked at.
        if (this.entrust.priceEdit.getText().toString().equals("") || DrawUtils.parseDouble(this.entrust.priceEdit.getText().toString()) == 0) {
        	flag = true;
        	msg = "\u7533\u8d2d\u4ef7\u683c\u4e0d\u80fd\u4e3a0\u3002";
        }

        if (!flag) {
        	// An empty revise field is read as 0, which mode 0 then accepts without any range
        	// check.
        	String text = this.entrust.reviseEdit.getText().toString().equals("") ? "0" : this.entrust.reviseEdit.getText().toString();

            final int number = Integer.parseInt(text);

            // Mode 0 checks the number against the row's bounds; modes 1 and 2 only cap it at 100;
            // any other mode accepts every value.
            switch (this.entrust.reviseMode) {
            case 0:
                if (number != 0) {
                    // Column 7 is the lower bound and column 6 the upper: with "500" and "10000",
                    // 400 and 10500 both fail.
                    if ((number < Float.parseFloat(this.entrust.tableData[this.entrust.selectedRow][7])) || (number > Float.parseFloat(this.entrust.tableData[this.entrust.selectedRow][6]))) {
                    	flag = true;
                    	msg = "\u7533\u8d2d\u6570\u91cf\u4e0d\u5728\u7533\u8d2d\u4e0a\u4e0b\u9650\u4e4b\u95f4\u3002";
                    } else if (number % Float.parseFloat(this.entrust.tableData[this.entrust.selectedRow][7]) != 0) {
                    	flag = true;
                    	msg = "\u7533\u8d2d\u6570\u91cf\u5fc5\u987b\u662f\u4e0b\u9650\u7684\u6574\u6570\u500d\u3002";
                    }
                }

                break;

            case 1:
                if (number > 100) {
                	flag = true;
                	msg = "\u7533\u8d2d\u4e0a\u9650\u6bd4\u4f8b\u4e0d\u80fd\u8d85\u8fc7100%\u3002";
                }

                break;

            case 2:
                if (number > 100) {
                	flag = true;
                	msg = "\u53ef\u7528\u8d44\u91d1\u6bd4\u4f8b\u4e0d\u80fd\u8d85\u8fc7100%\u3002";
                }

                break;

            default:
                break;

            }
        }

        if (!flag) {
            NewShareCombinationEntrust.applyRevision(this.entrust);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.entrust);
            // The title names the row from tableData column 1.
            builder.setTitle("\u4fee\u6539\u5931\u8d25(" + this.entrust.tableData[this.entrust.selectedRow][1] + ")");
            builder.setMessage(msg);
            builder.setPositiveButton("\u786e\u5b9a", null);
            builder.show();
        }
    }
}
