/*
 * Opens the new-share and history menus as 880001 and reads their entries through entries(), which
 * lists each target as a class name, with the query's function id after a colon for query screens.
 * Tapping an entry then goes through follow() to the screen it started, whose title, rows or date
 * row are checked.
 */
package com.android.dazhihui.trade;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.margin.CashBaoQuirys;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import org.junit.Before;
import org.junit.Test;

/** The new-share and history menus open their screens and queries. */
public class TradeMenusTest extends ServerTestCase {
    /**
     * Every test starts logged in, so the menus and the queries they open run with a session.
     */
    @Before
    public void logIn() {
        login("880001", "111111");
    }

    @Test
    public void newShareEntriesOpenTheSubscriptionScreensAndTheQueries() {
        NewShareMenu menu = open(NewShareMenu.class, null);
        assertEquals("NewShareEntrust NewShareCombinationEntrust CashBaoQuirys:12522 CashBaoQuirys:12524 "
                + "CashBaoQuirys:12526 ", entries(menu, R.id.IFundMenu_ListView));
        ((ListView) menu.findViewById(R.id.IFundMenu_ListView)).performItemClick(null, 2, 2);
        CashBaoQuirys quota = (CashBaoQuirys) follow(menu);
        assertEquals("申购额度查询", ((CustomTitle) quota.findViewById(R.id.mainmenu_upbar)).getText().toString());
        assertEquals(2, ((TableLayoutTrade) quota.findViewById(R.id.QueryTable)).getRows().size());
    }

    @Test
    public void historyEntriesOpenTheirQueriesWithADateRange() {
        HistoryMenu menu = open(HistoryMenu.class, null);
        assertEquals("MarginQuirys:7002 MarginQuirys:7001 MarginQuirys:7003 CashBaoQuirys:12524 CashBaoQuirys:12526 ",
                entries(menu, R.id.TradeMenu_ListView));
        ((ListView) menu.findViewById(R.id.TradeMenu_ListView)).performItemClick(null, 4, 4);
        CashBaoQuirys winning = (CashBaoQuirys) follow(menu);
        assertEquals(View.VISIBLE, winning.findViewById(R.id.DateRow).getVisibility());
    }
}
