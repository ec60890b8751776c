/*
 * Lists the top trade screens and opens the one tapped. On init, it loads the stored mobile
 * accounts and redirects to registration or the trade login when either is missing. The three
 * arrays run in parallel: a tap at position p opens screens[p], and when marks[p] is not 0 it also
 * sends marks[p] and menuItems[p] as extras.
 */
package com.android.dazhihui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.MenuListAdapter;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.CashBaoMenu;
import com.android.dazhihui.trade.HistoryMenu;
import com.android.dazhihui.trade.MarginMenu;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.trade.NewShareMenu;
import com.android.dazhihui.trade.RiskInformation;
import com.android.dazhihui.trade.ServiceInfo;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.margin.MobileLogin;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/**
 * The start screen. It sends the user to the mobile registration while no mobile account is kept,
 * else to the trade login while there is no trade session, and lists the top screens, which open
 * on a tap.
 */
public class MainMenuScreen extends WindowsManager {
    /**
     * The names of the top screens and, at the same index, their classes and the query function
     * of a query screen (RiskInformation's risk level query), 0 for the others.
     */
    private String[] menuItems = { "融资融券", "新股申购", "资金宝", "历史查询", "服务信息", "风险等级" };
    /**
     * Must keep the same length and order as menuItems, because the tapped position indexes all
     * three arrays.
     */
    private Class[] screens = { MarginMenu.class, NewShareMenu.class, CashBaoMenu.class, HistoryMenu.class,
            ServiceInfo.class, RiskInformation.class };
    /**
     * Only the last entry is non-zero, so only that tap carries extras. ServerTestCase.opened
     * reports that entry through mark_id.
     */
    private int[] marks = { 0, 0, 0, 0, 0, 11926 };

    /** TableLayoutTrade switched between its header-only and its folded view. */
    public static void onTableModeChanged() {
    }

    @Override
    public final boolean needsLogin() {
        return false;
    }

    @Override
    public final void init() {
        setContentView(R.layout.trade_menu);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(getString(R.string.app_name));
        ListView menu = (ListView) findViewById(R.id.TradeMenu_ListView);
        menu.setAdapter(new MenuListAdapter(this, this.menuItems));
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Screens with mark 0 get a null bundle, not an empty one.
                Bundle extras = null;
                if (MainMenuScreen.this.marks[position] != 0) {
                    extras = new Bundle();
                    extras.putInt("mark_id", MainMenuScreen.this.marks[position]);
                    extras.putString("mark_name", MainMenuScreen.this.menuItems[position]);
                }
                startScreen(MainMenuScreen.this.screens[position], extras);
            }
        });
        // The store is opened and closed at once. Only the static
        // MobileAccountStore.mobileAccounts, read next, is used afterwards.
        new MobileAccountStore(this).close();
        // Registration takes priority. Without a mobile account the trade session is not checked,
        // and at most one screen is started here, on top of this menu.
        if (MobileAccountStore.mobileAccounts.length == 0) {
            startScreen(MobileLogin.class, null);
        } else if (!TradeLogin.isLoggedIn()) {
            startScreen(TradeLogin.class, null);
        }
    }

    @Override
    public final void onResponse(NetworkResponse response) {
    }
}
