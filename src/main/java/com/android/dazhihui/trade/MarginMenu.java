/*
 * Builds the margin-trading menu as an expandable list of groups and children under the title
 * "融资融券". init sets screenId to 3050 and drops the "银证转账" group when TransferMenu reports no bank
 * transfer. It then turns the two parallel name arrays into MenuGroup and MenuChild objects in
 * groups, which the ExpandableMenuAdapter displays. Group, expand, collapse and child-click events
 * go to listener classes built with this screen. The static selectedIds set is reset in init and
 * backs isSelected, which the adapter can call through SelectionChecker. Two helpers open
 * confirmation dialogs, one for quitting and one for switching accounts.
 */
package com.android.dazhihui.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.adapter.ExpandableMenuAdapter;
import com.android.dazhihui.adapter.SelectionChecker;
import com.android.dazhihui.menu.MenuChild;
import com.android.dazhihui.menu.MenuGroup;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.ExpandableListViewEx;
import com.hexingzq.dzh.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MarginMenu extends WindowsManager
  implements SelectionChecker
{
  /**
   * groupNames[i] and childNames[i] are parallel arrays. Both must keep the same length and order,
   * because init pairs them by index.
   */
  private String[] groupNames = { "担保品交易", "信用交易", "委托撤单", "新股申购", 
    "授信变更", "综合查询 ", "担保品划转 ", "银证转账", "系统设置" };

  private String[][] childNames = { { "普通买入", "普通卖出" }, 
    { "融资买入", "卖券还款", "现金还款", "融券卖出", "买券还券", "现券还券" }, { "委托撤单" }, 
    { "新股申购", "新股组合申购", "申购额度查询", "新股配号", "新股中签" }, 
    { "授信变更", "授信变更查询" }, { "资金股份", "当日成交", "当日委托", "历史成交", 
    "历史委托", "信用资产查询", "合约查询 ", "融券券源查询", "标的证券查询 ", 
    "担保品证券查询", "资金流水", "负债变动流水" }, { "担保品划转", "担保品划转撤单" }, 
    { "银行转证券", "证券转银行", "转账查询", "银行余额" }, { "超时保护 ", "修改交易密码", 
    "切换账号", "退出" } };

  private View headerView;
  private LinearLayout topMenuLayout;
  ExpandableListViewEx listView;
  ArrayList groups;
  private ExpandableMenuAdapter adapter;
  /**
   * Static, so every instance shares it. init replaces it with a new empty set each time the
   * screen is built.
   */
  static Set selectedIds;

  /**
   * Static so that any Activity can show it. Confirm goes to a QuitConfirmListener bound to that
   * activity, and cancel goes to a QuitCancelListener.
   */
  public static void showExitDialog(Activity activity)
  {
    new AlertDialog.Builder(activity).setIcon(
      R.drawable.alert_dialog_icon).setTitle(R.string.ifwantmgquit)
      .setPositiveButton(R.string.confirm, new QuitConfirmListener(
      activity)).setNegativeButton(R.string.cancel, new QuitCancelListener()).show();
  }

  /**
   * The dialog is built on this screen, and both of its button listeners hold this screen.
   */
  public final void showSwitchAccountDialog()
  {
    new AlertDialog.Builder(this).setIcon(R.drawable.alert_dialog_icon)
      .setTitle("你确定更换账号？").setPositiveButton(R.string.confirm, new SwitchAccountConfirmListener(this))
      .setNegativeButton(
      R.string.cancel, 
      new SwitchAccountCancelListener(this)).show();
  }

  @Override
  public final void init()
  {
    this.screenId = 3050;
    setContentView(R.layout.marginmenu_expand_layout);
    CustomTitle mCustomTitle = (CustomTitle)findViewById(R.id.mainmenu_upbar);
    
    mCustomTitle.setTitleText("融资融券");
    // Without bank transfer support the "银证转账" group and its children are left out.
    if (!TransferMenu.isBankTransferAvailable()) {
      // Linear search for the first group with exactly that name. If none matches, i stays -1 and
      // both arrays are left as they are.
      int i = -1;
      for (int index = 0; index < this.groupNames.length; index++) {
        if (this.groupNames[index].equals("银证转账")) {
          i = index;
          break;
        }
      }
      if (i != -1) {
        String[] oldGroupNames = this.groupNames;
        String[][] oldChildNames = this.childNames;
        this.groupNames = null;
        this.childNames = null;
        // The new arrays are one shorter. Entries before i keep their index and entries after i
        // move down by one. Example: with 9 groups and i = 7, indexes 0 to 6 copy across and index
        // 8 ("系统设置") lands at 7.
        this.groupNames = new String[oldGroupNames.length - 1];
        this.childNames = new String[oldChildNames.length - 1][];
        for (int index = 0; index < oldGroupNames.length; index++)
          if (index != i)
            if (index > i) {
              this.groupNames[(index - 1)] = oldGroupNames[index];
              this.childNames[(index - 1)] = oldChildNames[index];
            } else {
              this.groupNames[index] = oldGroupNames[index];
              this.childNames[index] = oldChildNames[index];
            }
      }
    }
    // A fresh empty set, so isSelected returns false for every id until ids are added.
    selectedIds = new HashSet();
    this.topMenuLayout = 
      ((LinearLayout)findViewById(R.id.margin_top_menu));

    // The header is inflated without a parent, so it gets no layout params and they are set
    // explicitly below.
    this.headerView = View.inflate(this, R.layout.ui_custom_parent, null);

    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
      AbsListView.LayoutParams.WRAP_CONTENT);
    this.headerView.setLayoutParams(params);
    this.listView = 
      ((ExpandableListViewEx)findViewById(R.id.listview));
    this.listView.setHeaderView(this.headerView);

    this.groups = new ArrayList();
    // The adapter receives this screen twice, once as the context and once as the
    // SelectionChecker. The groups list it receives is filled by the loop below, after setAdapter.
    this.adapter = new ExpandableMenuAdapter(this, this, this.groups);
    this.listView.setAdapter(this.adapter);

    this.listView.setGroupIndicator(null);
    
    this.listView.setGroupListener(
      new MarginGroupListener(this));
    
    this.listView.setOnGroupCollapseListener(
      new MarginGroupCollapseListener(this));
    
    this.listView.setOnGroupExpandListener(
      new MarginGroupExpandListener(this));
    
    this.listView.setOnChildClickListener(
      new MarginChildClickListener(this));

    for (int j = 0; j < this.groupNames.length; j++)
    {
      MenuGroup group = 
        new MenuGroup(this.groupNames[j], 
        j);
      
      this.groups.add(group);
      String[] childGoupNames = 
        this.childNames[j];
      // A null child array leaves the group with no children instead of throwing.
      if (childGoupNames == null) continue;
      for (int k = 0; k < childGoupNames.length; k++) {
        // Child ids encode the group index in the hundreds and the position below it.
        MenuChild child = 
          new MenuChild(
          childGoupNames[k], j * 100 + 
          k);
        // Example: "现金还款" is at position 2 of group 1, so its id is 102. "系统设置" children get ids
        // in the 700s when "银证转账" was removed and in the 800s otherwise.
        group.addChild(child);
      }
    }
    // Opens 担保品交易 and 信用交易 by default. Both sit before the removable group, so their indexes never
    // shift.
    this.listView.expandGroup(0);
    this.listView.expandGroup(1);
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
  public final void onResponse(NetworkResponse aResponse)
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

  @Override
  public final boolean isSelected(int id)
  {
    // Boxes the id for the lookup. selectedIds is only created in init, so init must run before
    // this is called.
    return selectedIds.contains(Integer.valueOf(id));
  }
}
