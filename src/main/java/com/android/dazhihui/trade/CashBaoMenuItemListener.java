/*
 * Forwards a row tap on the cash-product menu to CashBaoMenu.
 */
package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a cash-product menu row opens the entry's screen by its name. */
final class CashBaoMenuItemListener implements AdapterView.OnItemClickListener {
    private final CashBaoMenu menu;

    CashBaoMenuItemListener(CashBaoMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's text is passed, not its position, so the screen opened follows the string
        // shown on the row.
        CashBaoMenu.openMenuItem(this.menu, (String) parent.getItemAtPosition(position));
    }
}
