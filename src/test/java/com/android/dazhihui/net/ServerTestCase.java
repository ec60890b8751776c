package com.android.dazhihui.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.trade.TradeLogin;
import com.hexingzq.dzh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import tradeserver.TradeServer;

/** Starts the stand-in trade server for each test and points AppConfig at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected TradeServer server;

    @Before
    public void startServer() throws Exception {
        this.server = new TradeServer(0);
        AppConfig.serverHost = "127.0.0.1";
        AppConfig.serverPort = this.server.getPort();
        TradeLogin.logout();
    }

    @After
    public void stopServer() throws Exception {
        this.server.stop();
    }

    /** Lets every sent request come back and its reply run, also requests sent by replies. */
    public static void settle() {
        try {
            for (int i = 0; i < 10; i++) {
                NetworkClient.worker.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the trade login screen and returns it. */
    public static TradeLogin login(String client, String password) {
        TradeLogin screen = Robolectric.buildActivity(TradeLogin.class).setup().get();
        ((EditText) screen.findViewById(R.id.AccountEdit)).setText(client);
        ((EditText) screen.findViewById(R.id.PasswordEdit)).setText(password);
        screen.findViewById(R.id.LoginButton).performClick();
        settle();
        return screen;
    }

    /** The message of the dialog shown last. */
    public static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The class of the screen the activity started last. */
    public static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
