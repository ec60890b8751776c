/*
 * An immutable pair of display name and id for one menu entry.
 */
package com.android.dazhihui.menu;

/** An entry of a menu group; its id is the group index times 100 plus its position. */
public class MenuChild {
    public final String name;
    /**
     * Example: group 3's first entry is 300 and its second is 301.
     */
    public final int id;

    public MenuChild(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
