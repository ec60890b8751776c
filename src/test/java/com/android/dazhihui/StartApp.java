/*
 * Runs as a JUnit test. It starts a TradeServer, points AppConfig at it and builds MainMenuScreen.
 * It then lays the window out at 480 by 800, draws it into a PNG, prints every visible text and
 * reports which screen the menu started. The server and AppConfig are set before the activity is
 * built, so requests made during init already reach it.
 */
package com.android.dazhihui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.view.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import tradeserver.TradeServer;

/**
 * The start command (see README): launches MainMenuScreen under Robolectric against the stand-in
 * trade server, prints the text the screen shows and saves a picture of it as
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        TradeServer server = new TradeServer(0);
        AppConfig.serverHost = "127.0.0.1";
        AppConfig.serverPort = server.getPort();
        MainMenuScreen screen = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Measure and layout are forced to the bitmap's 480 by 800 so the drawn views match the
        // picture's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("MainMenuScreen shows:" + text);
        // Only init starts screens before this point, so any intent here is the registration or
        // login redirect.
        Intent next = shadowOf(screen).getNextStartedActivity();
        System.out.println("and opens: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
        System.out.println("picture: target/start-screen.png");
        server.stop();
    }

    private static void collectText(View view, StringBuilder text) {
        // A TextView adds its own text, and invisible or gone TextViews are skipped. Groups are
        // searched whatever their visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
