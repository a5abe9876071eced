/*
 * Tests for the main screen's home tab, whose feed is an XListView filled from the server's
 * themes, cities, notes and countries. openMain builds MainActivity and waits for a first page.
 * rows() counts feed entries without header and footer, showsCard finds a card by its getName
 * value, pullDown fakes a drag gesture, and footer() scrolls to the load-more footer.
 */
package com.selreza.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.ui.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen's home tab: the server's feed, pull to refresh and load more. */
public class HomeTest extends ServerTestBase {

    private MainActivity main;
    private XListView feed;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        feed = main.findViewById(R.id.homePageContents);
        waitUntil("the first page", () -> rows() > 0);
    }

    /** Feed rows, without the list's header and footer. */
    private int rows() {
        ListAdapter a = feed.getAdapter();
        // A null adapter counts as no rows; 12 adapter positions with one header and one footer
        // give 10 rows.
        return a == null ? 0 : a.getCount() - feed.getHeaderViewsCount() - feed.getFooterViewsCount();
    }

    private boolean showsCard(String name) {
        ListAdapter a = feed.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Items are read by reflection, since they come in different types; null items and
            // those without getName never match.
            if (a.getItem(i) != null && name.equals(cardName(a.getItem(i)))) {
                return true;
            }
        }
        return false;
    }

    private static String cardName(Object item) {
        try {
            // Any reflective failure, such as a missing getName, gives null, which never equals a
            // name.
            return (String) item.getClass().getMethod("getName").invoke(item);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void pullDown() {
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 400: 13 moves at 30, 60 … 390, each timed y ms after the press,
        // then release at 400 after 500 ms.
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 400; y += 30) {
            feed.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private View footer() {
        // Selecting the last position scrolls the footer into layout, and the short idle lets it
        // settle before it is looked up.
        feed.setSelection(feed.getAdapter().getCount() - 1);
        idleFor(50);
        // The clickable footer view is two parents above its content view.
        return (View) feed.findViewById(R.id.xlistview_footer_content).getParent().getParent();
    }

    @Test
    public void pullingDownShowsWhatTheServerAddedSince() {
        // The theme is added after the first page has loaded, so only a refresh can show it.
        JsonObject theme = new JsonObject();
        theme.addProperty("title", "新开的甜品店");
        theme.addProperty("desc", "刚刚加入");
        theme.addProperty("img", "theme_new.png");
        theme.addProperty("url", "selreza://theme/new");
        server.store().add("themes", theme);
        assertFalse(showsCard("新开的甜品店"));
        pullDown();
        waitUntil("the new card", () -> showsCard("新开的甜品店"));
    }

    @Test
    public void loadingMorePagesUntilTheServerHasNoMore() {
        // Every card the server can return, across all pages.
        int cards = server.store().all("themes").size() + server.store().all("cities").size()
                + server.store().all("notes").size() + server.store().all("countries").size();
        int shown = rows();
        while (shown < cards) {
            footer().performClick();
            // before is a local copy the lambda can capture; each click must add rows or waitUntil
            // fails.
            int before = shown;
            waitUntil("the next page", () -> rows() > before);
            shown = rows();
        }
        assertEquals(cards, shown);
        // has_more 0: the footer no longer loads
        assertFalse(footer().isClickable());
    }
}
