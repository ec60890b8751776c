/*
 * Runs a query through AbstractQuirys and copies two fields from the first result row into
 * FundMenu's static riskLevel and riskLevelText. Column names and keys come from the static
 * riskNames and riskValues arrays, which this class reads but never assigns.
 */
package com.android.dazhihui.trade;

import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.trade.margin.AbstractQuirys;

public class RiskInformation extends AbstractQuirys
{
  public static String[] riskNames;
  public static String[] riskValues;

  @Override
  protected final String getSubtitleText()
  {
    return null;
  }

  @Override
  protected final String getTitleText()
  {
    return null;
  }

  @Override
  protected final void requestData()
  {
    // Only sends the query. Rows are consumed in onTradeResult, since handleResponse is empty.
    sendQuery();
  }

  @Override
  protected final void handleResponse(Object data)
  {
  }

  @Override
  protected final void onTradeResult(TradeResult tradeResult)
  {
    // The base handling runs first. Then row 0 is read by the field keys 1336 and 1322.
    super.onTradeResult(tradeResult);
    FundMenu.riskLevel = tradeResult.getString(0, "1336");
    FundMenu.riskLevelText = tradeResult.getString(0, "1322");
  }

  @Override
  public final String[] getColumnNames()
  {
    return riskNames;
  }

  @Override
  public final String[] getColumnKeys()
  {
    return riskValues;
  }
}
