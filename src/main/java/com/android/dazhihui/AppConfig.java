/*
 * Static settings that every screen reads and writes directly. No copy is kept anywhere, so a
 * change is seen at once by the next reader.
 */
package com.android.dazhihui;

/**
 * Settings shared by the screens: text and row sizes of the trade tables, the page size of trade
 * queries, the selected mobile account and the trade server's address.
 */
public class AppConfig {
    public static int fontSize = 18;
    public static int smallFontSize = 14;
    public static int rowHeight = 45;
    public static int headerHeight = 45;
    /** Rows asked for by the first page of a trade query. */
    public static int tradePageSize = 20;
    /** Row of MobileAccountStore.mobileAccounts in use. */
    public static int accountIndex = 0;
    /**
     * NetworkClient.exchange reads the host and port on every connect, so a change takes effect
     * from the next request.
     */
    public static String serverHost = "localhost";
    public static int serverPort = 9600;
}
