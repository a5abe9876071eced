/*
 * Robolectric tests that drive the city page and the screens it leads to against the test server,
 * asserting on the texts the screens show. No screen is launched directly: a blank caller activity
 * or the previous page calls the target's static open method, and start reads the intent that call
 * recorded and builds the target from it, so each test follows the hand-off the app makes.
 * cityPage gives a city page whose data has arrived, touchable finds what to tap by its text, flip
 * swaps a restaurant list for its map by stepping the turn animation by hand, and markers reads
 * the map's marker titles. The tall-screen qualifier lets long lists lay out more rows at once.
 */
package com.selreza.android.local;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.city.CitySceneryActivity;
import com.selreza.android.city.MustDishListActivity;
import com.selreza.android.city.NewRestListActivity;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.city.SingleRestListActivity;
import com.selreza.android.main.MustDishActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.main.TranslateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The city page and the lists it leads to: restaurants by label (list and map), dishes, scenic spots. */
@Config(qualifiers = "w360dp-h2400dp")
public class CityPagesTest extends LocalTestBase {

    /**
     * Checks that the caller's latest recorded start targets cls, then builds that activity from
     * the very intent, so the extras the open method put in reach it; getNextStartedActivity
     * removes the intent it returns, so each start can be read only once.
     */
    private static <T extends Activity> T start(Activity caller, Class<T> cls) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The smallest tappable view showing the text. */
    private static View touchable(View root, String text) {
        View best = null;
        for (View v : root.getTouchables()) {
            // The root is skipped because it would always contain the text. Size is measured by
            // how many texts a view holds, so a row's own button wins over the row or list around
            // it, and on a tie the first view found stays.
            if (v != root && texts(v).contains(text) && (best == null || texts(v).size() < texts(best).size())) {
                best = v;
            }
        }
        // The failure message carries every text under root, so a changed label shows what was on
        // screen instead.
        assertNotNull("nothing to tap with " + text + " in " + texts(root), best);
        return best;
    }

    /**
     * Opens the page for a city id through open, as the app does, and waits until the content list
     * has an adapter and a 必去餐厅 row, so the server's data is in before any assertion.
     */
    private SecondNewCityActivity cityPage(String id) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SecondNewCityActivity.open(caller, id);
        SecondNewCityActivity page = start(caller, SecondNewCityActivity.class);
        ListView list = (ListView) page.findViewById(R.id.homePageContents);
        waitUntil("the city page", () -> list.getAdapter() != null && rows(list).contains("必去餐厅"));
        return page;
    }

    /** Flips the list to the map (the button's turn animation swaps them halfway). */
    private static void flip(Activity a) {
        a.findViewById(R.id.rest_map_button).performClick();
        View rotating = a.findViewById(R.id.rotateLayout);
        Animation turn = rotating.getAnimation();
        // The animation is initialized with the view's own size and then driven through
        // getTransformation directly: first at the current time to start it, then three quarters
        // into its duration, past the halfway point where list and map swap. idleFor lets the work
        // posted after the swap run.
        turn.initialize(rotating.getWidth(), rotating.getHeight(), rotating.getWidth(), rotating.getHeight());
        Transformation t = new Transformation();
        long now = SystemClock.uptimeMillis();
        turn.getTransformation(now, t);
        turn.getTransformation(now + turn.getDuration() * 3 / 4, t);
        idleFor(100);
    }

    /**
     * The titles collected here are compared with restaurant ids such as 1001 and 1002 and with
     * self for the device's position.
     */
    private static List<String> markers(Activity a) {
        AMap map = ((MapView) a.findViewById(R.id.amap)).getMap();
        List<String> ids = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            ids.add(m.getTitle());
        }
        return ids;
    }

    @Test
    public void cityPageWithItsSections() {
        SecondNewCityActivity page = cityPage("101");
        List<String> rows = rows((ListView) page.findViewById(R.id.homePageContents));
        // Beijing's page must show its name in both languages, the four section headings and
        // sample entries from the dish, restaurant and post sections.
        assertTrue(rows.toString(), rows.containsAll(List.of("北京", "Beijing", "必吃美食", "必去餐厅", "必逛景点", "晒美食",
                "北京烤鸭", "展开全部3道特色菜", "四季烤鸭店", "胡同炸酱面馆", "胡同里的小馆子", "网红排队店", "第一次吃正宗烤鸭")));
        // The favourite button is checked through the resource its drawable was created from; each
        // click flips it between the no and yes drawables and back.
        ImageView fav = (ImageView) page.findViewById(R.id.city_fav_button);
        assertEquals(R.drawable.new_fav_no, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertEquals(R.drawable.new_fav_yes, shadowOf(fav.getDrawable()).getCreatedFromResId());
        fav.performClick();
        assertEquals(R.drawable.new_fav_no, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tokyoPageShowsApprovedPostsOnlyAndTranslatesToJapanese() {
        SecondNewCityActivity page = cityPage("201");
        List<String> rows = rows((ListView) page.findViewById(R.id.homePageContents));
        // Of three named entries only 站前天妇罗 may appear on Tokyo's page; the other two must be
        // absent.
        assertTrue(rows.toString(), rows.contains("站前天妇罗") && !rows.contains("筑地玉子烧") && !rows.contains("涩谷套餐店"));
        // The translate entry sits inside the content list. The translator it opens for Tokyo must
        // turn 谢谢 into the Japanese ありがとう in its output field.
        touchable(page.findViewById(R.id.homePageContents), "当地翻译").performClick();
        TranslateActivity translate = start(page, TranslateActivity.class);
        ((EditText) translate.findViewById(R.id.from_edit)).setText("谢谢");
        translate.findViewById(R.id.translate_finish).performClick();
        waitUntil("the Japanese translation", () -> texts(translate.findViewById(R.id.to_edit)).contains("ありがとう"));
    }

    @Test
    public void restaurantListByLabelThenMap() {
        SecondNewCityActivity page = cityPage("101");
        touchable(page.findViewById(R.id.homePageContents), "必去餐厅").performClick();
        NewRestListActivity rests = start(page, NewRestListActivity.class);
        // The tabs must be exactly 全部 followed by Beijing's two labels, in that order.
        waitUntil("the label tabs", () -> texts(rests.findViewById(R.id.ll1)).equals(List.of("全部", "烤鸭", "面食")));
        assertEquals("北京餐厅", texts(rests.findViewById(R.id.titleTv)).get(0));
        // With 全部 selected the pager vp holds both restaurants.
        List<String> all = texts(rests.findViewById(R.id.vp));
        assertTrue(all.toString(), all.containsAll(List.of("四季烤鸭店", "胡同炸酱面馆")));
        touchable(rests.findViewById(R.id.ll1), "面食").performClick();
        idleFor(500);
        // Selecting 面食 keeps the list in view; only flip brings the map layout up, and the pager
        // is hidden while it shows.
        assertEquals(View.GONE, rests.findViewById(R.id.mapLayout).getVisibility());
        flip(rests);
        assertEquals(View.VISIBLE, rests.findViewById(R.id.mapLayout).getVisibility());
        assertEquals(View.GONE, rests.findViewById(R.id.vp).getVisibility());
        idleFor(500);
        // Under the 面食 label only restaurant 1002 gets a marker and 1001 does not, and the card
        // pager shows 胡同炸酱面馆.
        assertTrue(markers(rests).toString(), markers(rests).contains("1002"));
        assertFalse(markers(rests).contains("1001"));
        assertTrue(texts(rests.findViewById(R.id.poiPager)).contains("胡同炸酱面馆"));
        // A known position plus a tap on the locate control adds a marker titled self; a second
        // flip brings the list back.
        setLocation(39.92, 116.40);
        rests.findViewById(R.id.locate_layout).performClick();
        waitUntil("the current position", () -> markers(rests).contains("self"));
        flip(rests);
        assertEquals(View.VISIBLE, rests.findViewById(R.id.vp).getVisibility());
    }

    @Test
    public void scenicSpotsNearestFirstWhenLocated() {
        setLocation(39.883, 116.407); // at the Temple of Heaven
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottomTabSearchLayout).performClick();
        waitUntil("the located city", () -> texts(main.findViewById(R.id.flowlayout)).contains("必逛景点"));
        touchable(main.findViewById(R.id.flowlayout), "必逛景点").performClick();
        CitySceneryActivity spots = start(main, CitySceneryActivity.class);
        ListView list = (ListView) spots.findViewById(R.id.listview);
        waitUntil("the spots", () -> rows(list).contains("故宫"));
        List<String> rows = rows(list);
        // Standing at 天坛, 天坛 must come before 故宫 in the spot list, and a spot's row carries its
        // restaurant count, here 1家餐厅.
        assertTrue(rows.toString(), rows.indexOf("天坛") < rows.indexOf("故宫"));
        assertTrue(rows.toString(), rows.contains("1家餐厅"));
        // A spot opens only its own restaurants: 四季烤鸭店 is listed and 胡同炸酱面馆 is not. After flip,
        // the card in the map pager opens the restaurant page.
        touchable(list, "天坛").performClick();
        SingleRestListActivity near = start(spots, SingleRestListActivity.class);
        waitUntil("the spot's restaurants", () -> texts(near.findViewById(R.id.rest_listview)).contains("四季烤鸭店"));
        assertFalse(texts(near.findViewById(R.id.rest_listview)).contains("胡同炸酱面馆"));
        flip(near);
        assertEquals(View.VISIBLE, near.findViewById(R.id.mapLayout).getVisibility());
        touchable(near.findViewById(R.id.poiPager), "四季烤鸭店").performClick();
        // Only the target is checked, so the intent is read directly instead of building the
        // restaurant page.
        Intent rest = shadowOf(near).getNextStartedActivity();
        assertEquals(RestaurantActivity.class.getName(), rest.getComponent().getClassName());
    }

    @Test
    public void aLocatedSpotListPutsTheNearestRestaurantFirst() {
        setLocation(39.9365, 116.4034); // at 胡同炸酱面馆, north of 四季烤鸭店
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is opened directly for 故宫 with id 7001. The position lies nearer 胡同炸酱面馆, so
        // that restaurant must come before 四季烤鸭店.
        SingleRestListActivity.open(caller, "jd", "故宫", "7001", true);
        SingleRestListActivity near = start(caller, SingleRestListActivity.class);
        waitUntil("the spot's restaurants", () -> texts(near.findViewById(R.id.rest_listview)).containsAll(List.of("四季烤鸭店", "胡同炸酱面馆")));
        List<String> shown = texts(near.findViewById(R.id.rest_listview));
        assertTrue(shown.toString(), shown.indexOf("胡同炸酱面馆") < shown.indexOf("四季烤鸭店"));
    }

    @Test
    public void mustEatDishesAndWhereToEatThem() {
        SecondNewCityActivity page = cityPage("101");
        touchable(page.findViewById(R.id.homePageContents), "必吃美食").performClick();
        MustDishListActivity dishes = start(page, MustDishListActivity.class);
        ListView list = (ListView) dishes.findViewById(R.id.listview);
        waitUntil("the dishes", () -> rows(list).contains("豆汁焦圈"));
        assertEquals("北京必吃美食", texts(dishes.findViewById(R.id.titleTv)).get(0));
        // A dish opens the restaurants that serve it: for 北京烤鸭 that is 四季烤鸭店 and not the noodle
        // shop.
        touchable(list, "北京烤鸭").performClick();
        SingleRestListActivity where = start(dishes, SingleRestListActivity.class);
        waitUntil("where to eat it", () -> texts(where.findViewById(R.id.rest_listview)).contains("四季烤鸭店"));
        assertFalse(texts(where.findViewById(R.id.rest_listview)).contains("胡同炸酱面馆"));

        // 炸酱面 on the city page opens the single-dish page instead of a list.
        touchable(page.findViewById(R.id.homePageContents), "炸酱面").performClick();
        MustDishActivity dish = start(page, MustDishActivity.class);
        ListView places = (ListView) dish.findViewById(R.id.listview);
        // Its row names the restaurant by its Chinese name, a space, then the name_origin the
        // server stores for restaurant 1002, so the expected text follows the stored data.
        String place = "胡同炸酱面馆 " + server.store().get("restaurants", "1002").get("name_origin").getAsString();
        waitUntil("the dish page", () -> rows(places).contains(place));
        assertTrue(rows(places).toString(), rows(places).contains("炸酱面"));
        assertEquals(List.of("北京"), texts(dish.findViewById(R.id.mustDishTitle)));
        // The restaurant row is clicked and must start the restaurant page.
        row(places, place).performClick();
        assertEquals(RestaurantActivity.class.getName(), shadowOf(dish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMustEatDishNoRestaurantServesEndsItsLoading() {
        // A Beijing dish with an empty rest field is added to the server's store, and the list is
        // opened with the id the store returns.
        JsonObject dish = new JsonObject();
        dish.addProperty("city", "101");
        dish.addProperty("rest", "");
        dish.addProperty("name", "卤煮火烧");
        String id = server.store().add("dishes", dish).get("id").getAsString();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SingleRestListActivity.open(caller, "bc", "卤煮火烧", id, false);
        SingleRestListActivity where = start(caller, SingleRestListActivity.class);
        // The loading dialog shows at once and must close on its own although no restaurant
        // matches; the list page stays open instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("the loading ends", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(where.isFinishing());
    }
}
