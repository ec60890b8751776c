package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.view.View;

import com.hexingzq.dzh.R;

/**
 * Handles the table's action buttons, dispatched by view id.
 */
final class NewShareCombinationButtonListener implements View.OnClickListener {

	final NewShareCombinationEntrust entrust;

	NewShareCombinationButtonListener(NewShareCombinationEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        // After the checks change, markEditing brings dependent state back in step with
        // the table.
        case R.id.btn_selected_reverse:
            entrust.stockTable.toggleAllRows();
            NewShareCombinationEntrust.markEditing(entrust);
            break;
        case R.id.btn_selected_all:
            entrust.stockTable.checkAllRows();
            NewShareCombinationEntrust.markEditing(entrust);
            break;
        // Clearing also resets the mode spinner to position 0 and scrolls the table to the top.
        case R.id.btn_clear:
            entrust.reset();
            entrust.dealWaySpinner.setSelection(0);
            NewShareCombinationEntrust.reloadTable(entrust);
            entrust.stockTable.scrollTo(0, 0);
            break;
        case R.id.btn_deal:
            // The total is shown, with two decimals, only when checkSelection returns true.
            if (NewShareCombinationEntrust.checkSelection(entrust)) {
                entrust.dealMoneyEdit.setText(String.format("%.2f", entrust.totalAmount));
                entrust.operateButton.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.btn_operate:
            // Builds one block per checked row. tableData and shareCodes share the row index, so
            // shareCodes needs at least as many rows as tableData.
            final StringBuilder message = new StringBuilder();

            for (int i = 0; i < this.entrust.tableData.length; i++) {
                if (this.entrust.stockTable.isRowChecked(i)) {
                	message.append("\t证券代码：" + this.entrust.tableData[i][0] + "\n\t证券名称：" + this.entrust.tableData[i][1] + "\n");
                    message.append("\t申购价格：" + this.entrust.tableData[i][2] + "\n\t申购数量：" + this.entrust.tableData[i][3] + "\n");

                    message.append("\t股东账号：" + this.entrust.shareCodes[i][1] + "\n");

                    message.append("--------------------\n");
                }
            }

            final StringBuilder sb = message.append("\t\t是否确定申购？");
            // Nothing is sent until the user confirms this summary.
            new AlertDialog.Builder(this.entrust).setTitle("新股组合申购").setMessage(sb).setNegativeButton("取消", null).setPositiveButton("确定", new NewShareCombinationConfirmListener(this)).show();
            break;
        default:
            break;
        }
    }
}
