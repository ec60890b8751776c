/*
 * Holds a row's two text views for reuse together with that row view.
 */
package com.android.dazhihui.trade.margin;

import android.widget.TextView;

/** The two text views of a TwoColumnListAdapter row, kept in the row view's tag. */
final class TwoColumnViewHolder {
    TextView keyText;
    TextView valueText;
}
