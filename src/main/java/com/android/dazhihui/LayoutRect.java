/*
 * A plain mutable rectangle used for hit testing.
 */
package com.android.dazhihui;

/** A rectangle by its left, top, width and height. */
public class LayoutRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public LayoutRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** The right and bottom edges are outside. */
    public boolean contains(int px, int py) {
        // Example: x 10 and width 20 hold px 10 through 29, while px 30 falls outside.
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }
}
