/*
 * One listener is made per group tab, each built with that tab's group index. A tap passes that
 * index, with the host, to MarginTabHost.showGroup.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

/** A group tab of the credit asset screen shows that group's rows. */
final class TabButtonClickListener implements View.OnClickListener {

    final MarginTabHost host;
    private final int group;

    TabButtonClickListener(MarginTabHost host, int group) {
        this.host = host;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        MarginTabHost.showGroup(this.host, this.group);
    }
}
