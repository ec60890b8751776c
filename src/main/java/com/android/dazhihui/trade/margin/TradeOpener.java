/*
 * Static header and key arrays with no initial value, so each is null until something assigns it.
 */
package com.android.dazhihui.trade.margin;

/**
 * The column lists of the cash-product screens, from the trade login: the client's contracts
 * (12300) and the products on offer (12294).
 */
public class TradeOpener {
    public static String[] cashBaoHeaders;
    public static String[] cashBaoKeys;
    public static String[] productHeaders;
    public static String[] productKeys;
}
