/*
 * Base for Robolectric tests of the trade screens. Each test gets a fresh TradeServer, with
 * AppConfig pointed at it and no trade session, and the static helpers drive screens the way a
 * user would. Requests go out on NetworkClient.worker and their replies run on the main looper, so
 * every helper that causes traffic ends with settle. open lays a screen out before its replies
 * arrive, tap and drag feed raw touches to a TableLayoutTrade, and opened and entries read which
 * screen an activity started.
 */
package com.android.dazhihui.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.ServerSocket;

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
        // Every test starts without a trade session, whatever the previous test left.
        TradeLogin.logout();
    }

    @After
    public void stopServer() throws Exception {
        this.server.stop();
    }

    /** Lets every sent request come back and its reply run, also requests sent by replies. */
    public static void settle() {
        try {
            // Each round waits until an empty task has run on NetworkClient.worker, then idles the
            // main looper so the replies run. Ten rounds let a reply send a further request, up to
            // ten links of such chaining.
            for (int i = 0; i < 10; i++) {
                NetworkClient.worker.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            // A task that threw or an interrupted wait fails the test, with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** A port on this machine that nothing listens on: requests sent to it fail to connect. */
    public static int closedPort() throws IOException {
        // Binding port 0 takes a free port from the system. Closing the socket at once leaves that
        // port unbound.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Logs in through the trade login screen and returns it. */
    public static TradeLogin login(String client, String password) {
        // setup runs the full cycle from create to resume before the fields are filled. Once
        // settle returns, the login reply has been handled.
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
        // Returns null when no dialog has been shown. String.valueOf turns a null message into the
        // text "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Opens a screen with the intent its caller gives, laid out before its first replies run: a
     * device lays a new screen out before a reply can reach it, here a reply could come first.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Only create runs at first. The content is measured and laid out at 480 by 800 before
        // start and resume, and then settle lets the replies to requests sent at creation run.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
        View content = controller.get().findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        controller.start().postCreate(null).resume().visible();
        settle();
        return controller.get();
    }

    /** Opens the screen the activity started last. */
    public static Activity follow(Activity from) {
        // The intent is taken out of the shadow's record, so a later opened or follow call on the
        // same activity no longer sees it. A null intent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The intent itself is passed on, so the opened screen sees the extras its caller set.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses the positive button of the dialog shown last and lets what it sends come back. */
    public static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Draws the table, as its screen does before the first touch, then taps it at the point. */
    public static void tap(TableLayoutTrade table, float x, float y) {
        // createBitmap rejects a zero size, so a table that has not been laid out still gets a 1
        // by 1 bitmap.
        table.draw(new Canvas(Bitmap.createBitmap(Math.max(table.getWidth(), 1), Math.max(table.getHeight(), 1),
                Bitmap.Config.ARGB_8888)));
        // DOWN then UP at the same point, with no MOVE between them, so the table sees a tap.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            long now = SystemClock.uptimeMillis();
            table.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    /**
     * Drags the table's rows by dy pixels (up when negative) in small moves, as a finger does, and
     * lets the page the table asks for come back.
     */
    public static void drag(TableLayoutTrade table, int dy) {
        // An upward drag starts 5 pixels above the bottom and a downward one 5 pixels below the
        // header row, so the finger starts on the rows.
        float y = dy < 0 ? table.getHeight() - 5 : AppConfig.headerHeight + 5;
        long now = SystemClock.uptimeMillis();
        table.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
        // Moves go in 20-pixel steps and round the distance up. A dy of 50 makes three moves
        // ending 60 pixels away; a dy of 0 makes none.
        for (int moved = 0; moved < Math.abs(dy); moved += 20) {
            y += Integer.signum(dy) * 20;
            table.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        settle();
    }

    /**
     * The screen the activity started last, by its class's simple name and the mark or query
     * function it was given ("MarginQuirys:401"), or "nothing".
     */
    public static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            return "nothing";
        }
        String name = next.getComponent().getClassName();
        // The first extra present wins: margin_trading_mark, then id_Mark as QueryLauncher sets
        // it, then mark_id as MainMenuScreen sets it. A mark of 0 is left off, giving
        // "ProtectorForm" beside "MarginTransaction:101".
        int mark = next.getIntExtra("margin_trading_mark", next.getIntExtra("id_Mark", next.getIntExtra("mark_id", 0)));
        return name.substring(name.lastIndexOf('.') + 1) + (mark == 0 ? "" : ":" + mark);
    }

    /** The screens the entries of the activity's list open, in list order. */
    public static String entries(Activity menu, int listId) {
        ListView list = (ListView) menu.findViewById(listId);
        StringBuilder screens = new StringBuilder();
        // Each click's intent is taken at once, so an entry that starts nothing reports "nothing"
        // instead of picking up an earlier entry's intent.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
            screens.append(opened(menu)).append(' ');
        }
        return screens.toString();
    }
}
