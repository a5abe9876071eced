/*
 * Covers the favourites list opened from the Me tab, and a city's restaurant list opened by link.
 * One city favourite and one restaurant favourite are stored on the device through
 * FavRequestModel's singleton before login. The list must then show its four tab titles and both
 * entries. Clicks on a tab and on a row check that the pager switches pages and that the
 * restaurant link opens. row finds the shown text view whose text matches exactly, and the test
 * clicks that view's parent.
 */
package com.selreza.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.city.NewRestListActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.model.Item.FavModelItem;
import com.selreza.android.personal.FavListActivity;
import com.selreza.android.ui.ViewPager;
import com.selreza.android.utils.UrlConnect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FavAndRestListTest extends RestTestBase {

    @Test
    public void favouritesFromTheMeTabInFourTabs() throws Exception {
        // what the city page (kind city) and the restaurant page (kind restaurant) keep on the device
        FavRequestModel.getInstance().addCityFav(new FavModelItem(new JSONObject()
                .put("url", "selreza://city/101").put("title", "北京").put("cover", "")));
        // The stored url ends in detail/1002, and the restaurant intent opened from the row must
        // carry "1002" as its restid extra.
        FavRequestModel.getInstance().addRestFav(new FavModelItem(new JSONObject()
                .put("url", "selreza://rest/detail/1002").put("title", "胡同炸酱面馆").put("cover", "")));
        login("lin@example.com", "lin123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottomTabMineLayout).performClick();
        // Idling the main looper after the tab click runs whatever the click queued, before
        // mine_fav_layout is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_fav_layout).performClick();
        FavListActivity favs = next(main, FavListActivity.class);
        List<String> t = texts(decor(favs));
        // Expects the four tab titles plus the two stored titles; the failure message includes
        // every text on the screen.
        for (String s : new String[]{"食记", "餐厅", "菜品", "城市", "北京", "胡同炸酱面馆"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        // a tab switches the page; a row opens its link
        ViewPager tabs = (ViewPager) favs.findViewById(R.id.favViewPager);
        ((View) row(decor(favs), "城市").getParent()).performClick();
        // Index 3 is the fourth tab, counting from 0, matching 城市's place after 食记, 餐厅 and 菜品.
        assertEquals(3, tabs.getCurrentItem());
        ((View) row(decor(favs), "胡同炸酱面馆").getParent()).performClick();
        Intent rest = shadowOf(favs).getNextStartedActivity();
        assertEquals(RestaurantActivity.class.getName(), rest.getComponent().getClassName());
        assertEquals("1002", rest.getStringExtra("restid"));
        click(favs, R.id.fav_back_button);
        assertTrue(favs.isFinishing());
    }

    @Test
    public void aCitysRestaurantListOpensARestaurant() {
        Activity from = host();
        UrlConnect.parseUrl(from, "selreza://restlist/101");
        NewRestListActivity list = next(from, NewRestListActivity.class);
        waitUntil("the restaurants", () -> texts(decor(list)).contains("四季烤鸭店"));
        // The list shows the price as a per-person text, 180元/人, and the message prints all texts
        // if it is missing.
        assertTrue(texts(decor(list)).toString(), texts(decor(list)).contains("180元/人"));
        clickable(decor(list), "四季烤鸭店").performClick();
        RestaurantActivity rest = next(list, RestaurantActivity.class);
        waitUntil("the restaurant", () -> texts(decor(rest)).contains("北京烤鸭"));
    }

    private static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches substrings without regard to case, so a longer text containing
        // the wanted one, or a hidden copy on another pager page, can be found too; the loop keeps
        // only shown views whose text is exactly equal.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.isShown() && ((android.widget.TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        // With no shown exact match, the test fails and names the missing text.
        throw new AssertionError(text + " not shown");
    }
}
