/*
 * Tests the splash screen against the local server. The ad image replaces shanping1, and the main
 * screen then follows on its own. A tap on the ad hands the ad's link on, a splash with no ad
 * still moves on, and a late logo answer starts nothing more. runUntilNext advances the clock in
 * 100 ms steps and returns the first started intent, or null once the given time is used up.
 */
package com.selreza.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.logo.LogoController;
import com.selreza.server.Reply;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash: its ad from the server, the link it hands on, and the fallback into the main screen. */
public class StartTest extends ServerTestBase {

    private Intent runUntilNext(StartActivity start, long maxMillis) {
        // For example, maxMillis 3000 gives up to 30 steps of 100 idled ms each.
        for (long t = 0; t < maxMillis; t += 100) {
            idleFor(100);
            Intent next = shadowOf(start).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            try {
                // The short real sleep lets threads outside the main looper, such as the server's
                // replies, run between the idle steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, which fails the test.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    @Test
    public void theAdShowsThenTheMainScreenOpensWithTheFeed() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The ad counts as shown once shanping1 is hidden, after which shanping2 must hold a
        // bitmap.
        waitUntil("the ad", () -> start.findViewById(R.id.shanping1).getVisibility() == View.GONE);
        ImageView ad = start.findViewById(R.id.shanping2);
        assertTrue(ad.getDrawable() instanceof BitmapDrawable);

        Intent next = runUntilNext(start, 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Without a tap, the main screen gets no connecturl extra.
        assertNull(next.getStringExtra("connecturl"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View screen = main.getWindow().getDecorView();
        // the first theme of the server's data heads the feed
        waitUntil("the feed", () -> texts(screen).contains("米其林之旅"));
    }

    @Test
    public void tappingTheAdHandsItsLinkToTheMainScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitUntil("the ad", () -> start.findViewById(R.id.shanping1).getVisibility() == View.GONE);
        start.findViewById(R.id.shanping2).performClick();
        // The tap starts the main screen at once, so no idling comes before the check.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The expected link is the url of the first ad in the server's store.
        String link = server.store().all("ads").get(0).get("url").getAsString();
        assertEquals(link, next.getStringExtra("connecturl"));
        assertTrue(start.isFinishing());
        // the main screen routes the link (selreza://city/<id>) to the city page
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).create().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondNewCityActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void withoutAnAdTheSplashStillOpensTheMainScreen() {
        // Every stored ad is removed by its id before the splash starts.
        server.store().all("ads").forEach(ad -> server.store().remove("ads", ad.get("id").getAsString()));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // 5100 ms gives up to 51 steps, just beyond the 5000 ms idled in the late-answer test.
        Intent next = runUntilNext(start, 5100);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no ad, shanping1 stays visible.
        assertEquals(View.VISIBLE, start.findViewById(R.id.shanping1).getVisibility());
    }

    @Test
    public void anAnswerAfterTheFallbackOpensNoSecondMainScreen() {
        // The latch holds back the logo route's answer until the test releases it after the
        // fallback.
        CountDownLatch late = new CountDownLatch(1);
        JsonObject noAd = new JsonObject();
        noAd.addProperty("img", "");
        noAd.addProperty("url", "");
        // The route blocks its server thread on the latch, so the app's logo request stays
        // unanswered through the 5000 ms below.
        server.route("api/app/logo", r -> {
            late.await();
            return Reply.obj(noAd);
        });
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleFor(5000);
        // After 5000 idled ms with no answer, the fallback has started an activity.
        assertNotNull(shadowOf(start).getNextStartedActivity());
        late.countDown();
        // The wait ends when LogoController holds the url sent in the late reply, which shows the
        // reply was handled.
        waitUntil("the late answer", () -> "".equals(LogoController.getInstance().getmUrl()));
        // Another 2000 ms gives a second start time to happen, and the null below shows it did
        // not.
        idleFor(2000);
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
