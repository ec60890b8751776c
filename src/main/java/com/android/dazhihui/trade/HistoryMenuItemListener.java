/*
 * Maps HistoryMenu row positions to query screens. The first rows open MarginQuirys with a mark,
 * and the rest open CashBaoQuirys in history mode with a function id and the row's title.
 */
package com.android.dazhihui.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.trade.margin.CashBaoQuirys;
import com.android.dazhihui.trade.margin.MarginQuirys;

/**
 * HistoryMenu's entries, each a query over a date range: the deal, order and cash flow histories
 * (MarginQuirys 7002, 7001, 7003), then the allotment-number and winning queries.
 */
final class HistoryMenuItemListener implements AdapterView.OnItemClickListener {
    /**
     * Indexed by position, so the menu rows must keep exactly this order.
     */
    private static final int[] MARKS = { 7002, 7001, 7003 };
    private static final int[] QUERIES = { 12524, 12526 };

    final HistoryMenu menu;

    HistoryMenuItemListener(HistoryMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Example: position 1 opens MarginQuirys with mark 7001. Position 3 uses QUERIES[3 − 3] =
        // 12524.
        if (position < MARKS.length) {
            bundle.putInt("margin_trading_mark", MARKS[position]);
            this.menu.startScreen(MarginQuirys.class, bundle);
        } else {
            // A row past the fifth position would index past QUERIES and throw.
            bundle.putInt("id_Mark", QUERIES[position - MARKS.length]);
            bundle.putString("name_Mark", (String) parent.getItemAtPosition(position));
            bundle.putBoolean("History_Mark", true);
            this.menu.startScreen(CashBaoQuirys.class, bundle);
        }
    }
}
