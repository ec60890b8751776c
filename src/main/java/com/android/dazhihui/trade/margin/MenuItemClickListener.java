/*
 * Click handler that passes the clicked view's text to MarginTabHost.openMenuItem. The cast means
 * it must be attached to TextViews or their subclasses, such as Button.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;
import android.widget.TextView;

/** An entry of the credit asset screen's top menu opens the screen its text names. */
final class MenuItemClickListener implements View.OnClickListener {

    final MarginTabHost host;

    MenuItemClickListener(MarginTabHost host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        MarginTabHost.openMenuItem(this.host, ((TextView) v).getText().toString());
    }
}
