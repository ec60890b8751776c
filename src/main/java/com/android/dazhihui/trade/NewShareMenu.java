/*
 * Shows the new-share subscription menu under screenId 3052. Its five function names are numbered
 * in place and shown in a MenuListAdapter, whose taps go to a NewShareItemListener built with this
 * screen. The other callbacks are empty.
 */
package com.android.dazhihui.trade;

import android.view.Menu;
import android.widget.ListView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.MenuListAdapter;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

public class NewShareMenu extends WindowsManager
{
  /**
   * An instance field, so each new screen starts from the unnumbered names before init adds the
   * prefixes.
   */
  String[] menuItems = { "新股申购", "新股组合申购", "申购额度查询", "新股配号", "新股中签" };
  
  private CustomTitle titleBar;
  
  @Override
  public final void init()
  {
    this.screenId = 3052;
    setContentView(R.layout.trade_newsharemenu);
    ListView funcMenu = 
      (ListView)findViewById(R.id.IFundMenu_ListView);
    this.titleBar = ((CustomTitle)findViewById(R.id.mainmenu_upbar));
    this.titleBar.setTitleText("新股申购");
    
    for (int i = 0; i < this.menuItems.length; i++) {
      // Prefixes the 1-based position, so "新股申购" becomes "1.新股申购". i + 1 is added as an int first,
      // and string concatenation only starts at ".".
      this.menuItems[i] = (i + 1 + "." + this.menuItems[i]);
    }
    MenuListAdapter functionMenu = new MenuListAdapter(
      this, this.menuItems);
    funcMenu.setAdapter(functionMenu);
    funcMenu.setOnItemClickListener(
      new NewShareItemListener(this));
  }
  
  @Override
  public final void closeScreen()
  {
  }
  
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
  public final void buildMenu(Menu menu)
  {
  }
  
  @Override
  public final void onCommand(int value)
  {
  }
}
