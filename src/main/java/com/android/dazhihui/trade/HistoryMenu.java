/*
 * Shows a list screen titled "历史查询" with five history query names in a plain ArrayAdapter, and
 * passes row taps to a HistoryMenuItemListener built with this screen. Every other WindowsManager
 * callback does nothing.
 */
package com.android.dazhihui.trade;

import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

public class HistoryMenu extends WindowsManager
{
  private CustomTitle titleBar;
  private String[] menuItems = { "历史成交查询", "历史委托查询", "资金流水查询", "新股配号查询", "新股中签查询" };
  
  @Override
  public final void init() {
    setContentView(R.layout.trademenu_layout);
    this.titleBar = ((CustomTitle)findViewById(R.id.mainmenu_upbar));
    this.titleBar.setTitleText("历史查询");
    
    ListView funcMenu = 
      (ListView)findViewById(R.id.TradeMenu_ListView);
    
    // Uses the platform one-line list item layout instead of MenuListAdapter, so each row is plain
    // text taken from menuItems in order.
    ArrayAdapter functionMenu = 
      new ArrayAdapter(this, android.R.layout.simple_list_item_1, 
      this.menuItems);
    funcMenu.setAdapter(functionMenu);
    funcMenu.setOnItemClickListener(
      new HistoryMenuItemListener(this));
  }
  
  /**
   * Nothing to release or refresh, because the screen makes no network calls.
   */
  @Override
  public final void closeScreen()
  {
  }
  
  @Override
  public final void refreshScreen()
  {
  }
  
  @Override
  public final void onResponse(NetworkResponse response)
  {
  }
  
  @Override
  public final void pauseScreen()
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
