/*
 * A callback that decouples the menu adapter from where selection state lives.
 */
package com.android.dazhihui.adapter;

/** Tells a menu adapter which ids to show as selected. */
public interface SelectionChecker {
    boolean isSelected(int id);
}
