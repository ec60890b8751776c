/*
 * Lists plain strings as menu rows in a fixed layout.
 */
package com.android.dazhihui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The rows of a menu screen, one name each. */
public class MenuListAdapter extends ArrayAdapter<String> {
    public MenuListAdapter(Context context, String[] items) {
        // With only a layout resource, ArrayAdapter requires menu_item's root to be a TextView,
        // and it sets each string as that view's text.
        super(context, com.hexingzq.dzh.R.layout.menu_item, items);
    }
}
