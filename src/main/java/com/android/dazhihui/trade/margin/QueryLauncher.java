/*
 * Packs a function id, a trade id and a title into a Bundle and starts CashBaoQuirys with it.
 */
package com.android.dazhihui.trade.margin;

import android.os.Bundle;

import com.android.dazhihui.WindowsManager;

/** Opens the query screen (CashBaoQuirys) of a function whose column list came with the trade login. */
public class QueryLauncher {
    public static void start(WindowsManager screen, int functionId, String name) {
        // Passes 0 for mark_trade.
        start(screen, functionId, 0, name);
    }

    /** With a trade function, a tapped row is sent to it after a confirm ("mark_trade"). */
    public static void start(WindowsManager screen, int functionId, int tradeId, String name) {
        Bundle bundle = new Bundle();
        // ServerTestCase.opened reads id_Mark to name the screen a test saw opened.
        bundle.putInt("id_Mark", functionId);
        bundle.putInt("mark_trade", tradeId);
        bundle.putString("name_Mark", name);
        screen.startScreen(CashBaoQuirys.class, bundle);
    }
}
