/*
 * Shows a list screen titled "资金宝" built from a fixed array of function names, and hands row taps
 * to a CashBaoMenuItemListener built with this screen. The static openMenuItem maps a function
 * name to the screen it starts. Most names go through FundAccountOpen, QueryLauncher or
 * CashBaoHandler with one or two numeric function ids. Three names instead start CashBaoQuirys
 * directly with a Bundle of id, name and mode extras. The WindowsManager callbacks are left empty,
 * so the screen sends no requests and ignores responses and commands.
 */
package com.android.dazhihui.trade;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.MenuListAdapter;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.margin.CashBaoHandler;
import com.android.dazhihui.trade.margin.CashBaoQuirys;
import com.android.dazhihui.trade.margin.FundAccountOpen;
import com.android.dazhihui.trade.margin.QueryLauncher;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

public class CashBaoMenu extends WindowsManager
{
  /**
   * Display order of the list. Each string is also the exact key that openMenuItem compares
   * against, so renaming an entry here means changing the matching equals branch too.
   */
  private String[] menuItems = { "基金帐户开户", "电子签名约定书", "签署电子合同", "资金宝登记", "资金宝注销", "资金宝修改", 
    "资金宝份额查询", "资金宝赎回", "资金宝赎回撤单", "预约取款", "预约取款撤单", "当日委托查询", 
    "历史委托查询" };
  
  private CustomTitle titleBar;

  // Opens the screen that belongs to the menu entry with the given name.
  static void openMenuItem(CashBaoMenu menu, String name)
  {
    // Matching is by exact string equality down an if-else chain, and a name with no branch starts
    // nothing. name must be non-null, because equals is called on it.
    if (name.equals("基金帐户开户")) {
      FundAccountOpen.openWithMark(menu, 11924, 11925, name);
    } else if (name.equals("电子签名约定书")) {
      QueryLauncher.start(menu, 12376, name);
    } else if (name.equals("签署电子合同")) {
      QueryLauncher.start(menu, 12382, name);
    } else if (name.equals("资金宝注销")) {
      CashBaoHandler.launch(menu, 12306, name);
    } else if (name.equals("资金宝登记")) {
      // Registration passes two ids to launchWithQuery, while cancel and modify pass a single id
      // to launch.
      CashBaoHandler.launchWithQuery(menu, 12294, 12296, name);
    } else if (name.equals("资金宝修改")) {
      CashBaoHandler.launch(menu, 12304, name);
    } else if (name.equals("资金宝赎回")) {
      CashBaoHandler.launch(menu, 12492, name);
    } else if (name.equals("资金宝赎回撤单")) {
      // The day's redemptions; a tapped one is cancelled by the same function with its 1042.
      QueryLauncher.start(menu, 12520, 12520, name);
    } else if (name.equals("预约取款查询")) {
      // Extras are built by hand here instead of through a launcher: id_Mark carries the function
      // id, name_Mark carries the title, and flag_opreate is set to 0.
      Bundle bundle = new Bundle();
      bundle.putInt("id_Mark", 12314);
      bundle.putString("name_Mark", name);
      bundle.putInt("flag_opreate", 0);
      menu.startScreen(CashBaoQuirys.class, bundle);
    } else if (name.equals("预约取款")) {
      CashBaoHandler.launchWithQuery(menu, 12300, 12312, name);
    } else if (name.equals("预约取款撤单")) {
      // Uses the same id_Mark as the branch above, and adds a second function id under mark_trade
      // for CashBaoQuirys.
      Bundle bundle = new Bundle();
      bundle.putInt("id_Mark", 12314);
      bundle.putInt("mark_trade", 12316);
      bundle.putString("name_Mark", name);
      menu.startScreen(CashBaoQuirys.class, bundle);
    } else if (name.equals("资金宝份额查询")) {
      QueryLauncher.start(menu, 12300, name);
    } else if (name.equals("当日委托查询")) {
      QueryLauncher.start(menu, 12454, name);
    } else if (name.equals("历史委托查询")) {
      // Shares function id 12454 with 当日委托查询, but starts CashBaoQuirys directly with History_Mark
      // set to true instead of going through QueryLauncher.
      Bundle bundle = new Bundle();
      bundle.putInt("id_Mark", 12454);
      bundle.putString("name_Mark", name);
      bundle.putBoolean("History_Mark", true);
      menu.startScreen(CashBaoQuirys.class, bundle);
    }
  }
  
  @Override
  public final void init() {
    // The layout has to be set first, or the findViewById lookups below return null and the title
    // and list calls fail.
    setContentView(R.layout.trade_menu);
    this.titleBar = ((CustomTitle)findViewById(R.id.mainmenu_upbar));
    this.titleBar.setTitleText("资金宝");
    ListView functionMenu = (ListView)findViewById(R.id.TradeMenu_ListView);
    
    MenuListAdapter menuAdapter = new MenuListAdapter(
      this, this.menuItems);
    // The click listener is given this screen, not the adapter or the array.
    functionMenu.setAdapter(menuAdapter);
    functionMenu
      .setOnItemClickListener(new CashBaoMenuItemListener(this));
  }
  
  /**
   * These callbacks are left empty because the menu holds no state that needs refreshing, pausing
   * or releasing.
   */
  @Override
  public final void refreshScreen()
  {
  }
  
  @Override
  public final void pauseScreen()
  {
  }
  
  @Override
  public final void onResponse(NetworkResponse response)
  {
  }
  
  @Override
  public final void closeScreen()
  {
  }
  
  @Override
  public final void buildMenu(Menu menu)
  {
  }
  
  @Override
  public final void onCommand(int value)
  {
  }
}
