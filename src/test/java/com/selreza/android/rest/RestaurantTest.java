/*
 * Exercises the restaurant page against the local server, opened by link either from an app screen
 * or from a plain activity. It checks the loaded texts, the history saved in shared preferences,
 * and favourite and unfavourite with the server's collects records. It also covers a dish page
 * reached from either side, an unknown restaurant, and the address, description, share and city
 * buttons. loaded waits for 北京烤鸭, a dish of restaurant 1001, so it fits only that restaurant.
 * collects counts the server's collect records of user "1" by type and target id.
 */
package com.selreza.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.list.ListMapActivity;
import com.selreza.android.main.DishDetailActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.personal.FavListActivity;
import com.selreza.android.utils.UrlConnect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RestaurantTest extends RestTestBase {

    /** The restaurant page opened by its link from a screen of the app (the favourites list). */
    private RestaurantActivity openByLink(String id) {
        Activity from = host();
        assertTrue(UrlConnect.parseUrl(from, "selreza://rest/" + id));
        return next(from, RestaurantActivity.class);
    }

    private static RestaurantActivity loaded(RestaurantActivity rest) {
        waitUntil("the restaurant", () -> texts(decor(rest)).contains("北京烤鸭"));
        return rest;
    }

    @Test
    public void linkOpensTheRestaurantWithItsDishesAndKeepsItInHistory() throws Exception {
        RestaurantActivity rest = loaded(openByLink("1001"));
        List<String> t = texts(decor(rest));
        for (String s : new String[]{"四季烤鸭店", "Siji Roast Duck", "果木烤鸭，皮脆肉嫩", "人均180元", "东城区灯市口大街1号",
                "010-00000001", "营业时间: 11:00-22:00", "北京烤鸭", "片皮蘸酱卷饼"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // opened from a screen of the app: no jump to the city; no guide for this restaurant
        assertFalse(shown(decor(rest), R.id.navigate_btn));
        assertFalse(shown(decor(rest), R.id.zhinanLayout));
        // history_rest holds a JSON array; if nothing was saved, the "[]" default makes
        // getJSONObject(0) throw and fails the test.
        JSONObject seen = new JSONArray(rest.getSharedPreferences("SelrezaFav", Context.MODE_PRIVATE)
                .getString("history_rest", "[]")).getJSONObject(0);
        assertEquals("selreza://rest/detail/1001", seen.getString("url"));
        assertEquals("四季烤鸭店", seen.getString("title"));
    }

    @Test
    public void favouriteThenUnfavouriteShowsBothToastsAndTheFavouritesFollow() {
        login("lin@example.com", "lin123456");
        RestaurantActivity rest = loaded(openByLink("1001"));
        click(rest, R.id.rest_fav_button);
        waitUntil("the fav toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Type "1" with tid "1001" counts favourites of this restaurant; the dish favourite later
        // uses type "3" with the dish id.
        assertEquals(1, collects("1", "1001"));

        FavListActivity favs = Robolectric.buildActivity(FavListActivity.class).setup().get();
        assertTrue(texts(decor(favs)).contains("四季烤鸭店"));
        // the favourite opens its restaurant again, which shows the state it was left in
        ((View) row(decor(favs), "四季烤鸭店").getParent()).performClick();
        RestaurantActivity again = loaded(next(favs, RestaurantActivity.class));
        // getCreatedFromResId gives the drawable resource the button's image was loaded from;
        // new_fav_yes on a newly opened page shows that it read the favourite state.
        assertEquals(R.drawable.new_fav_yes,
                shadowOf(((ImageView) again.findViewById(R.id.rest_fav_button)).getDrawable()).getCreatedFromResId());

        // The unfavourite goes through the first page, rest, not again; the server count dropping
        // to 0 and a new favourites list lacking the name show that both sides followed.
        click(rest, R.id.rest_fav_button);
        waitUntil("the unfav toast", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, collects("1", "1001"));
        assertFalse(texts(decor(Robolectric.buildActivity(FavListActivity.class).setup().get())).contains("四季烤鸭店"));
    }

    @Test
    public void aGuestFavouriteIsRefusedByTheServer() {
        RestaurantActivity rest = loaded(openByLink("1001"));
        click(rest, R.id.rest_fav_button);
        waitUntil("the refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A guest's click must leave the server's collects table empty.
        assertEquals(0, server.store().all("collects").size());
    }

    @Test
    public void aDishPageAndBackToItsRestaurant() {
        login("lin@example.com", "lin123456");
        RestaurantActivity rest = loaded(openByLink("1001"));
        ListView list = (ListView) rest.findViewById(R.id.listview);
        // the list holds the pull header and the restaurant header before the dishes
        list.performItemClick(null, 2, 0);
        DishDetailActivity dish = next(rest, DishDetailActivity.class);
        waitUntil("the dish", () -> texts(decor(dish)).contains("北京烤鸭"));
        List<String> t = texts(decor(dish));
        assertTrue(t.toString(), t.contains("Peking Duck") && t.contains("咸香") && t.contains("片皮蘸酱卷饼"));
        // opened from its restaurant: no button back to it, the back button goes there
        assertFalse(shown(decor(dish), R.id.navigate_btn));
        click(dish, R.id.fav_button);
        waitUntil("the dish fav toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The dish favourite is stored with type "3" and the dish id 5001.
        assertEquals(1, collects("3", "5001"));
        assertTrue(texts(decor(Robolectric.buildActivity(FavListActivity.class).setup().get())).contains("北京烤鸭"));
        click(dish, R.id.dish_back_button);
        assertTrue(dish.isFinishing());

        // a dish opened by its link leads to its restaurant
        Activity from = host();
        UrlConnect.parseUrl(from, "selreza://dish/5003");
        DishDetailActivity linked = next(from, DishDetailActivity.class);
        // The wait is on navigate_btn becoming visible, which the dish opened from its restaurant
        // never shows.
        waitUntil("the linked dish", () -> shown(decor(linked), R.id.navigate_btn));
        click(linked, R.id.navigate_btn);
        RestaurantActivity back = next(linked, RestaurantActivity.class);
        waitUntil("its restaurant", () -> texts(decor(back)).contains("老弄堂本帮菜"));
    }

    @Test
    public void aRestaurantTheServerDoesNotHaveShowsTheErrorAndNoPage() {
        // openByLink without loaded, since restaurant 9999 never shows 北京烤鸭.
        RestaurantActivity rest = openByLink("9999");
        waitUntil("the error toast", () -> "没有找到这家餐厅".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(decor(rest), R.id.listview));
        // nothing loaded: favourite does nothing
        click(rest, R.id.rest_fav_button);
        // Something that must not happen cannot be waited for, so the test idles 500 ms to give
        // any favourite request time to reach the server before checking that nothing was stored.
        idleFor(500);
        assertEquals(0, server.store().all("collects").size());
    }

    @Test
    public void addressMapDescriptionShareAndTheCity() {
        // a link opened from outside the app's own screens shows the button to the restaurant's city
        Activity outside = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity rather than host(), so the link is opened from outside the app's own
        // screens.
        UrlConnect.parseUrl(outside, "selreza://rest/1003");
        RestaurantActivity rest = next(outside, RestaurantActivity.class);
        waitUntil("the restaurant", () -> texts(decor(rest)).contains("老弄堂本帮菜"));

        rest.findViewById(R.id.res_addr_layout2).performClick();
        Intent map = shadowOf(rest).getNextStartedActivity();
        assertEquals(ListMapActivity.class.getName(), map.getComponent().getClassName());

        rest.findViewById(R.id.rest_more_layout).performClick();
        // The description popup is taken from the application's shadow, not the activity's.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("弄堂口的本帮馆子。"));
        popup.dismiss();

        click(rest, R.id.rest_share_button);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(shown(decor(rest), R.id.navigate_btn));
        click(rest, R.id.navigate_btn);
        Intent city = shadowOf(rest).getNextStartedActivity();
        assertEquals(SecondNewCityActivity.class.getName(), city.getComponent().getClassName());
        // The city extras must include 102, the city expected for restaurant 1003.
        assertTrue(city.getExtras().toString().contains("102"));
        // Runs anything the click queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view showing a text under a view. */
    private static View row(View root, String text) {
        // Unlike the row of FavAndRestListTest, this returns the first substring match of any
        // visibility.
        List<View> found = new ArrayList<>();
        // The cast lets the list be passed where findViewsWithText takes an ArrayList.
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        return found.get(0);
    }

    /**
     * Counts collect records of user "1" with the given type and target. For example, after one
     * restaurant favourite, collects("1", "1001") is 1 and collects("3", "5001") is 0.
     */
    private int collects(String type, String tid) {
        int n = 0;
        for (JsonObject c : server.store().all("collects")) {
            if (c.get("type").getAsString().equals(type) && c.get("tid").getAsString().equals(tid)
                    && c.get("uid").getAsString().equals("1")) {
                n++;
            }
        }
        return n;
    }
}
