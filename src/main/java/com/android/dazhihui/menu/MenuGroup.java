/*
 * A named menu group holding its ordered entries.
 */
package com.android.dazhihui.menu;

import java.util.ArrayList;

/** A group of a menu and its children; the id is the group's index. */
public class MenuGroup {
    public final String name;
    public final int id;
    /**
     * The list is created with the group and grows only through addChild. Adapters and listeners
     * index it directly by child position.
     */
    public final ArrayList<MenuChild> children = new ArrayList<MenuChild>();

    public MenuGroup(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public void addChild(MenuChild child) {
        this.children.add(child);
    }
}
