/*
 * Gives ExpandableListView two named setters, one for a header row and one for a group click
 * listener.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/** An expandable list with a header row above its groups. */
public class ExpandableListViewEx extends ExpandableListView {
    public ExpandableListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View header) {
        // addHeaderView appends, so a second call adds a second header instead of replacing the
        // first.
        addHeaderView(header);
    }

    public void setGroupListener(OnGroupClickListener listener) {
        setOnGroupClickListener(listener);
    }
}
