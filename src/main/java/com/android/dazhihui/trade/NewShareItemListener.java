/*
 * Turns a new-share entry position into the screen it opens. The open method is shared with the
 * margin menu.
 */
package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.margin.NewShareCombinationEntrust;
import com.android.dazhihui.trade.margin.NewShareEntrust;
import com.android.dazhihui.trade.margin.QueryLauncher;

/**
 * NewShareMenu's entries: the subscription and combination subscription screens, then the quota,
 * allotment-number and winning queries.
 */
final class NewShareItemListener implements AdapterView.OnItemClickListener {
    /** The query functions of the entries from the third on. */
    private static final int[] QUERIES = { 12522, 12524, 12526 };

    final NewShareMenu menu;

    NewShareItemListener(NewShareMenu menu) {
        this.menu = menu;
    }

    /** Opens the screen of a new-share entry by its position; the name titles a query. */
    static void open(WindowsManager screen, int position, String name) {
        // Example: position 3 runs QUERIES[3 − 2] = 12524.
        if (position == 0) {
            screen.startScreen(NewShareEntrust.class, null);
        } else if (position == 1) {
            screen.startScreen(NewShareCombinationEntrust.class, null);
        } else {
            QueryLauncher.start(screen, QUERIES[position - 2], name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = this.menu.menuItems[position];
        // Everything up to the first '.' is dropped, so "2.Quota" becomes "Quota". A name without
        // '.' gives indexOf −1 and is kept whole.
        open(this.menu, position, name.substring(name.indexOf('.') + 1));
    }
}
