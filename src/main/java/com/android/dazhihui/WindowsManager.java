/*
 * A shared activity base that turns Android life cycle and input callbacks into overridable screen
 * hooks. sendRequest queues a request on NetworkClient's worker thread. The reply comes back
 * through receive, which closes any spinner from showProgress before calling onResponse, so each
 * screen sees one onResponse per request. tradeResult turns a reply into a TradeResult or an error
 * dialog. All screens share one idle timer, kept as static state. It is restarted on every user
 * interaction and after login, and when it fires it calls TradeLogin.logout, so the next screen
 * that needs a login redirects to TradeLogin.
 */
package com.android.dazhihui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.android.dazhihui.net.NetworkClient;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.hexingzq.dzh.R;

/**
 * The base of every screen. It calls the screen's hooks from the activity's life cycle, sends
 * requests to the trade server and hands the replies to onResponse on the main thread. A screen
 * that needs the trade login is replaced by the login screen while there is no trade session.
 */
public abstract class WindowsManager extends Activity {
    protected int screenId;
    protected String loadingText = "正在加载，请稍候...";
    private ProgressDialog progress;
    /**
     * Created lazily on the main looper, so endSession always runs on the UI thread whichever
     * screen started the timer.
     */
    private static Handler protector;
    /**
     * A single shared Runnable, so removeCallbacks can find and cancel the pending timeout posted
     * by any screen.
     */
    private static final Runnable endSession = new Runnable() {
        @Override
        public void run() {
            TradeLogin.logout();
        }
    };

    /**
     * Timeout protection: the trade session ends after MobileAccountStore.protectorSetting idle
     * minutes (0: never). Each touch or key starts the count again.
     */
    public static void restartProtector() {
        if (protector == null) {
            protector = new Handler(Looper.getMainLooper());
        }
        // The old timeout is cleared first, so at most one is ever pending.
        protector.removeCallbacks(endSession);
        // It is posted only while a session exists and the setting is positive. Example: a setting
        // of 5 waits 5 × 60000 = 300000 ms. The long multiply cannot overflow an int.
        if (MobileAccountStore.protectorSetting > 0 && TradeLogin.isLoggedIn()) {
            protector.postDelayed(endSession, MobileAccountStore.protectorSetting * 60000L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen needing a login starts TradeLogin and finishes itself. The return skips init,
        // so init never runs without a session.
        if (needsLogin() && !TradeLogin.isLoggedIn()) {
            startScreen(TradeLogin.class, null);
            finish();
            return;
        }
        init();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when a stopped screen comes back, not on its first start.
        refreshScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeScreen();
    }

    @Override
    protected void onPause() {
        pauseScreen();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        closeScreen();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        buildMenu(menu);
        // If buildMenu added no items, returning false shows no options menu.
        return menu.size() > 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onCommand(item.getItemId());
        // Every item counts as handled, whether or not onCommand acted on it.
        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key press pushes the session timeout back by the full period.
        restartProtector();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hook sees every touch before the views do. It cannot consume the touch, because the
        // result always comes from super.
        onMotionEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Builds the screen; runs once from onCreate. */
    public abstract void init();

    /** A reply to sendRequest, on the main thread; its packets are null when sending failed. */
    public abstract void onResponse(NetworkResponse response);

    public void buildMenu(Menu menu) {
    }

    public void onCommand(int id) {
    }

    /** The screen comes back to the front. */
    public void refreshScreen() {
    }

    public void resumeScreen() {
    }

    public void pauseScreen() {
    }

    public void closeScreen() {
    }

    public boolean needsLogin() {
        return true;
    }

    public void onTabChanged(int tab) {
    }

    public void onMotionEvent(MotionEvent ev) {
    }

    /** TableLayoutTrade asks for the page above (2) or below (3) the rows it holds. */
    public void requestPage(int direction) {
    }

    public void onRowClick() {
    }

    public void onRowCheckChanged() {
    }

    public void onSortColumn(int column) {
    }

    public void onSubHeaderClick() {
    }

    public void sendRequest(NetworkRequest request, int requestId) {
        NetworkClient.send(this, request, requestId);
    }

    /** Sends one trade function request. */
    public void sendRequest(TradeResult request, int requestId) {
        // The request's bytes travel as a single packet with request type 21000, tagged with this
        // screen's screenId.
        sendRequest(new NetworkRequest(new TradePacket[] { new TradePacket(request.toBytes()) }, 21000, this.screenId),
                requestId);
    }

    /**
     * The trade result of a reply, or null after showing why there is none: the connection failed
     * or the server refused.
     */
    public TradeResult tradeResult(NetworkResponse response) {
        // Null packets mean NetworkClient.exchange failed to connect, send or read.
        if (response.getPackets() == null) {
            showMessage("　　连接失败，请重试!");
            return null;
        }
        // Only the first packet is parsed here. Callers expecting more packets, such as
        // TradeLogin, read the rest themselves.
        TradeResult result = TradeResult.parse(response.getPackets()[0].getData());
        if (!result.isSuccess()) {
            showMessage(result.getMessage());
            return null;
        }
        return result;
    }

    /** Hands a reply to onResponse, after closing the progress shown while it was out. */
    public final void receive(NetworkResponse response) {
        // The spinner is dismissed before onResponse, so the screen can open a new spinner or
        // message. Resetting the field keeps a later reply from dismissing it twice.
        if (this.progress != null) {
            this.progress.dismiss();
            this.progress = null;
        }
        onResponse(response);
    }

    /** Shows the message with a spinner until the reply to the request sent next arrives. */
    public void showProgress(String message) {
        // Only the latest dialog is remembered, and receive dismisses just that one.
        this.progress = ProgressDialog.show(this, null, message);
    }

    public void startScreen(Class screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        // Null extras start the screen with a bare intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void showMessage(String message) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton(R.string.confirm, null)
                .show();
    }
}
