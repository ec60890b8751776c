/*
 * Switches MarginQuirys to the 可融券标的 list and restarts paging. Both page offsets are reset, and
 * the table is emptied and scrolled back, before the new query goes out.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** The 可融券标的 tab of 509: switches the columns and queries the list from its first page. */
final class RongquanClickListener implements View.OnClickListener {

    final MarginQuirys quirys;

    RongquanClickListener(MarginQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public final void onClick(View v) {
        this.quirys.showRongquanTab();
        // The offsets are reset before sendDebtQuery, so the request starts at the first page
        // rather than at the offset left from the previous list.
        MarginQuirys.resetPageOffset(this.quirys);
        MarginQuirys.resetLastPageOffset(this.quirys);
        this.quirys.m_Table.clearRows();
        this.quirys.m_Table.resetScroll();
        this.quirys.sendDebtQuery();
    }
}
