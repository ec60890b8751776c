/*
 * Replaces the list's default group tap with an explicit toggle.
 */
package com.android.dazhihui.trade;

import android.view.View;
import android.widget.ExpandableListView;

/** A tap on a group opens it or, when it is open, closes it. */
final class MarginGroupListener implements ExpandableListView.OnGroupClickListener {
    final MarginMenu menu;

    MarginGroupListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        // Returning true stops the list's own toggling. The expand and collapse calls still fire
        // the listeners that update the selection set.
        return true;
    }
}
