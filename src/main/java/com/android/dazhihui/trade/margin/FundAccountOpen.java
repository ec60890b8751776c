/*
 * A trade screen whose behaviour is chosen by the inherited markId; only mark 11924 does anything.
 * For that mark, requestData sends a query whose fields come from fillRequest. handleResponse then
 * either reports that an account already exists or opens FundOpenForm with the company id and name
 * from the reply. Column names and keys come from static arrays that cacheOptions fills only for
 * the function id "11925". The static helpers build the launch bundle, show the agreement dialog
 * and rewrite field 1325 of a request.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.os.Bundle;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.util.StringFormatter;
import com.hexingzq.dzh.R;

import java.util.Hashtable;

public class FundAccountOpen extends AbstractQuirys
{
  /**
   * Static arrays shared by every instance. They stay null until a matching cacheOptions call, so
   * getColumnNames and getColumnKeys return null before that.
   */
  public static String[] keyNames;
  public static String[] valueNames;

  /**
   * Yields "11925". cacheOptions compares against this text and incrementSerial appends it.
   */
  private static String getFunctionId()
  {
    String id = "";
    try
    {
      id = String.valueOf(11925);
    }
    catch (Exception e)
    {
    }
    return id;
  }

  public static void openWithMark(WindowsManager manager, int markId, int markTrade, String markName)
  {
    Bundle bundle = new Bundle();
    bundle.putInt("mark_id", markId);
    bundle.putString("mark_name", markName);
    bundle.putInt("mark_trade", markTrade);
    // The started screen gets the mark id, name and trade value under these three bundle keys.
    manager.startScreen(FundAccountOpen.class, bundle);
  }

  public static void showRiskDisclosure(WindowsManager manager, String extra)
  {
    String confirmText = manager.getString(R.string.confirm);
    // Confirm passes the manager and extra to ConfirmClickListener. Cancel and dismissing the
    // dialog use their own listeners.
    new AlertDialog.Builder(manager).setTitle("确认信息").setMessage("　　风险提示协议：\n　　选“同意”，视同您同意签署本协议，选“取消”，放弃签署。\n　　凡使用您帐号和密码办理的开放式基金帐户业务均视为您本人办理有效行为，由此产生的后果由您本人承担。\n　　您必须如实填写相关资料。\n　　示例金融是您申请代理开放式基金交易的机构，负责将您的数据传送至相关基金公司，但最终开户状态由基金公司及其登记机构负责。\n　　对如下原因造成的后果，示例金融不承担任何责任：1、您未完整、真实、准确地填妥各项申请内容，或未付上所需要的全部资料；2、因不符合证券投资基金契约和招募说明书规定的条件，而使各类申请无效；3、由于基金公司的过失，造成损害结果的发生；其他非示例金融过失造成的后果，如突发性通讯、设备、自然灾害等不可抗力因素。\n　　示例金融慎重提示您：1、基金以往业绩不代表基金未来业绩，基金管理人不负责基金盈亏，也不保证最低收益，请您详细了解基金契约、招募说明书等法律文件，了解并自愿承担证券投资风险。2、示例金融对您投资基金的业绩不承担任何担保和其他连带责任。\n　　本协议为示例金融与您签署的证券交易开户文件的一部分，本协议未尽事宜受您签署的系列证券开户文件共同约束。").setPositiveButton(confirmText, new ConfirmClickListener(manager, extra)).setNegativeButton("取消", new CancelClickListener()).setOnCancelListener(new DismissListener()).show();
  }

  public static void cacheOptions(String functionId, String[] keys, String[] values)
  {
    // A null functionId throws NullPointerException here. Any other id leaves both cached arrays
    // as they were.
    if (functionId.equals(getFunctionId()))
    {
      keyNames = keys;
      valueNames = values;
    }
  }

  // Bumps the leading counter of field 1325 and appends the function id.
  public static TradeResult incrementSerial(TradeResult request)
  {
    String value = request.get("1325");
    // The value must contain a comma and start with an integer, or substring or Integer.valueOf
    // throws. For example, "3,abc" becomes "4,abc,11925".
    int commaIndex = value.indexOf(",");
    String countText = value.substring(0, commaIndex);
    StringBuilder builder = new StringBuilder();
    StringBuilder idBuilder = new StringBuilder(String.valueOf(getFunctionId()));
    int count = 1 + Integer.valueOf(countText).intValue();
    String rest = value.substring(commaIndex + 1, value.length());
    builder.append(count).append(",");
    builder.append(rest).append(",");
    request.put("1325", builder.append(idBuilder).toString());
    return request;
  }

  @Override
  protected final void requestData()
  {
    switch (markId)
    {
    default:
      return;
    // Only mark 11924 falls through to sendQuery. Every other mark returns without sending
    // anything.
    case 11924:
    }
    sendQuery();
  }

  @Override
  protected final String getTitleText()
  {
    return markName;
  }

  @Override
  protected final String getSubtitleText()
  {
    String name = null;
    switch (markId)
    {
    case 11924:
      name = "开户";
      break;
    // Any mark other than 11924 has no action name and gets null.
    default:
      break;
    }
    return name;
  }

  @Override
  public final String[] getColumnNames()
  {
    String[] names;
    switch (markId)
    {
    case 11924:
      names = keyNames;
      break;
    // Other marks have no columns.
    default:
      names = null;
      break;
    }
    return names;
  }

  @Override
  public final String[] getColumnKeys()
  {
    String[] names;
    switch (markId)
    {
    case 11924:
      names = valueNames;
      break;
    default:
      names = null;
      break;
    }
    return names;
  }

  @Override
  protected final void handleResponse(Object response)
  {
    switch (markId)
    {
    case 11924:
    {
      Hashtable table = (Hashtable)response;
      // A normalized "1944" of "1" means an account already exists. The screen then only shows a
      // message and does not navigate.
      if (StringFormatter.normalize((String)table.get("1944")).equals("1"))
      {
        showMessage("您已开户，无需重复开户");
        break;
      }
      // The company id and name come from keys 1115 and 1089 and are passed to FundOpenForm as
      // "cid" and "cname".
      String companyId = StringFormatter.normalize((String)table.get("1115"));
      String companyName = StringFormatter.normalize((String)table.get("1089"));
      Bundle bundle = new Bundle();
      bundle.putString("cid", companyId);
      bundle.putString("cname", companyName);
      startScreen(FundOpenForm.class, bundle);
      break;
    }
    default:
      break;
    }
  }

  @Override
  protected final TradeResult fillRequest(TradeResult request)
  {
    switch (markId)
    {
    case 11924:
    {
      request.put("1011", "");
      // The outgoing query carries the fixed value "XJB" in field 1115. Field 1115 is also the key
      // handleResponse reads the company id from.
      request.put("1115", "XJB");
      break;
    }
    default:
      break;
    }
    return request;
  }
}
