/*
 * Shared static values that stay null until the risk level query sets them.
 */
package com.android.dazhihui.trade;

/** The client's fund risk level (1336) and its text (1322), set by the risk level query. */
public class FundMenu {
    public static String riskLevel;
    public static String riskLevelText;
}
