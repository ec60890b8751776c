/*
 * Backs an expandable list with a list of MenuGroup objects and their MenuChild entries. Counts,
 * items and ids all come straight from those objects, with positions as indexes. The arrow beside
 * each group follows what the SelectionChecker reports for the group's id, not whether the list
 * shows it expanded. The code that expands or collapses groups therefore has to keep the checker
 * in step.
 */
package com.android.dazhihui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.dazhihui.menu.MenuGroup;
import com.hexingzq.dzh.R;

import java.util.ArrayList;

/** Shows menu groups with their selection mark, and their children. */
public class ExpandableMenuAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final SelectionChecker checker;
    /**
     * A raw list. getGroup casts each element to MenuGroup, so an element of any other type fails
     * with ClassCastException when it is read.
     */
    private final ArrayList groups;

    public ExpandableMenuAdapter(Context context, SelectionChecker checker, ArrayList groups) {
        this.context = context;
        this.checker = checker;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).children.size();
    }

    @Override
    public MenuGroup getGroup(int groupPosition) {
        return (MenuGroup) this.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids come from the menu objects, which hasStableIds promises stay attached to each item.
        // Example: per MenuChild's rule, group 2's third child has id 202.
        return getGroup(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getGroup(groupPosition).children.get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is the row the list recycles, so inflation happens only for new rows.
        View view = convertView != null ? convertView : View.inflate(this.context, R.layout.ui_custom_parent, null);
        // The arrow is ▼ when checker.isSelected(group.id) is true and ▶ otherwise.
        MenuGroup group = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.GroupName)).setText(group.name);
        ((TextView) view.findViewById(R.id.GroupMark)).setText(this.checker.isSelected(group.id) ? "▼" : "▶");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Both recycled and newly inflated views are cast to TextView, so menu_item's root must be
        // a TextView.
        TextView view = (TextView) (convertView != null ? convertView : View.inflate(this.context, R.layout.menu_item, null));
        view.setText(getGroup(groupPosition).children.get(childPosition).name);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
