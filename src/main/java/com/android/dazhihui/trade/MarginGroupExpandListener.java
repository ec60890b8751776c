/*
 * Keeps the selection set in step when a margin menu group opens.
 */
package com.android.dazhihui.trade;

import android.widget.ExpandableListView;

import com.android.dazhihui.menu.MenuGroup;

/** An opened group is marked selected, which its row shows. */
final class MarginGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final MarginMenu menu;

    MarginGroupExpandListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Adds the group's id, the value ExpandableMenuAdapter checks, so the next redraw shows ▼.
        MarginMenu.selectedIds.add(Integer.valueOf(((MenuGroup) this.menu.groups.get(groupPosition)).id));
    }
}
