/*
 * Keeps the selection set in step when a margin menu group closes.
 */
package com.android.dazhihui.trade;

import android.widget.ExpandableListView;

import com.android.dazhihui.menu.MenuGroup;

/** A closed group loses its selection mark. */
final class MarginGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final MarginMenu menu;

    MarginGroupCollapseListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        // Uses the group's id, the same value ExpandableMenuAdapter passes to isSelected, so the
        // group's arrow switches back.
        MarginMenu.selectedIds.remove(Integer.valueOf(((MenuGroup) this.menu.groups.get(groupPosition)).id));
    }
}
