package com.android.dazhihui.view;

import static org.junit.Assert.assertEquals;

import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.trade.TradeLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainMenuScreenTest extends ServerTestCase {
    @Test
    public void startWithoutSessionLeadsToTradeLogin() {
        MainMenuScreen screen = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        assertEquals(TradeLogin.class.getName(), nextScreen(screen));
    }
}
