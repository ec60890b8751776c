/*
 * Opens the screen for a tapped margin menu entry, chosen mostly by matching the child's display
 * name against SCREENS. Children of the new-share group instead go through
 * NewShareItemListener.open by position. The account-switch and exit entries open MarginMenu's
 * dialogs. Every other child is looked up by name and started with its "margin_trading_mark" in a
 * Bundle.
 */
package com.android.dazhihui.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.dazhihui.menu.MenuGroup;
import com.android.dazhihui.trade.margin.AccountPass2;
import com.android.dazhihui.trade.margin.MarEntrust2;
import com.android.dazhihui.trade.margin.MarginQuirys;
import com.android.dazhihui.trade.margin.MarginTabHost;
import com.android.dazhihui.trade.margin.MarginTransaction;
import com.android.dazhihui.trade.margin.ProtectorForm;

/**
 * A child of the margin menu opens its screen, found by the child's name: the entry, repayment
 * and query screens with their mark, the new-share screens as NewShareMenu opens them, the
 * settings, and the switch-account and exit dialogs.
 */
final class MarginChildClickListener implements ExpandableListView.OnChildClickListener {
    /** Child name, screen and the "margin_trading_mark" it is opened with. */
    private static final Object[][] SCREENS = { { "普通买入", MarginTransaction.class, 101 },
            { "普通卖出", MarginTransaction.class, 102 }, { "融资买入", MarginTransaction.class, 301 },
            { "卖券还款", MarginTransaction.class, 302 }, { "现金还款", MarEntrust2.class, 303 },
            { "融券卖出", MarginTransaction.class, 304 }, { "买券还券", MarginTransaction.class, 305 },
            { "现券还券", MarEntrust2.class, 306 }, { "委托撤单", MarginQuirys.class, 401 },
            { "授信变更", MarginQuirys.class, 512 }, { "授信变更查询", MarginQuirys.class, 513 },
            { "资金股份", MarginQuirys.class, 502 }, { "当日成交", MarginQuirys.class, 504 },
            { "当日委托", MarginQuirys.class, 503 }, { "历史成交", MarginQuirys.class, 7002 },
            { "历史委托", MarginQuirys.class, 7001 }, { "信用资产查询", MarginTabHost.class, 0 },
            { "合约查询 ", MarginQuirys.class, 506 }, { "融券券源查询", MarginQuirys.class, 508 },
            { "标的证券查询 ", MarginQuirys.class, 509 }, { "担保品证券查询", MarginQuirys.class, 510 },
            { "资金流水", MarginQuirys.class, 7003 }, { "负债变动流水", MarginQuirys.class, 7004 },
            { "担保品划转", MarginTransaction.class, 103 }, { "担保品划转撤单", MarginQuirys.class, 511 },
            { "超时保护 ", ProtectorForm.class, 0 }, { "修改交易密码", AccountPass2.class, 0 } };

    final MarginMenu menu;

    MarginChildClickListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groups must be the same list the adapter shows, so positions line up.
        MenuGroup group = (MenuGroup) this.menu.groups.get(groupPosition);
        String name = group.children.get(childPosition).name;
        // New-share children are passed by position, so that group's entries must keep
        // NewShareItemListener's order: subscription, combination, then the three queries.
        if (group.name.equals("新股申购")) {
            NewShareItemListener.open(this.menu, childPosition, name);
        } else if (name.equals("切换账号")) {
            this.menu.showSwitchAccountDialog();
        } else if (name.equals("退出")) {
            MarginMenu.showExitDialog(this.menu);
        } else {
            // Names match only on exact string equality. A name not in SCREENS opens nothing. The
            // loop does not stop at a match, so a name listed twice would start two screens.
            for (Object[] screen : SCREENS) {
                if (screen[0].equals(name)) {
                    Bundle bundle = new Bundle();
                    // Example: "融资买入" starts MarginTransaction with mark 301. Screens without a
                    // mark get 0.
                    bundle.putInt("margin_trading_mark", (Integer) screen[2]);
                    this.menu.startScreen((Class) screen[1], bundle);
                }
            }
        }
        // Returning true marks every child tap as handled.
        return true;
    }
}
