/*
 * A TextView subclass that adds no behaviour of its own.
 */
package com.android.dazhihui.ctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A label, such as the one naming the value edited in the combination subscription's revise dialog. */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        // The Context-and-AttributeSet constructor is the one Android calls when inflating the
        // view from an XML layout.
        super(context, attrs);
    }
}
