/*
 * A TextView whose setTitleText only sets its text. Screens find it by R.id.mainmenu_upbar and set
 * their title through it.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The title bar at the top of a screen. */
public class CustomTitle extends TextView {
    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleText(String text) {
        setText(text);
    }
}
