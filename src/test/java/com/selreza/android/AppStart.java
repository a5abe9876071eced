/*
 * Builds the launch screen under Robolectric and advances the main looper in steps until it asks
 * to start another screen. It then builds MainActivity from that intent and waits for its home
 * feed. Finally it prints the visible texts and draws the window into a PNG. ServerTestBase's
 * @Before steps have already reset the singletons and started the server on the app's port.
 */
package com.selreza.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selreza.android.start.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the manifest's launcher with the replacement server, lets the
 * splash run into the main screen, prints the texts on screen and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the splash has scheduled its work on the main
        // looper before the loop below advances it.
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Up to 100 rounds of 100 ms looper time each, about ten seconds of app time. The loop
        // stops at the first intent the splash starts.
        for (int i = 0; i < 100 && next == null; i++) {
            idleFor(100);
            // The real sleep gives work on other threads, such as the server's answers, time to
            // arrive while only the looper clock moves.
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        // Built from the splash's intent so the main screen gets whatever extras the splash put in
        // it.
        android.app.Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        View screen = main.getWindow().getDecorView();
        // Waits for more than five non-empty visible texts, failing after ten real seconds.
        waitUntil("the home feed", () -> texts(screen).size() > 5);
        System.out.println("On screen: " + String.join(" | ", texts(screen)));
        // Measuring with the window's exact size before drawing lays the tree out at the size the
        // bitmap is made with.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
