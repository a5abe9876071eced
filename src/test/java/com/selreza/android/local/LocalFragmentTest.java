/*
 * Robolectric tests of the local tab of the main screen, reached the way a user reaches it. Each
 * test sets or withholds the device position, builds MainActivity, switches to the tab through its
 * bottom button, and checks which state the tab shows: a city's sections, the no-GPS screen, or
 * the out-of-service header. It also checks which screens the tab's entries start. openTab keeps
 * the activity and its controller in fields, so a test can pause and resume the same activity to
 * make it locate again, while title, list and next read the shown city, the content list and the
 * next recorded start from that activity.
 */
package com.selreza.android.local;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.city.NewRestListActivity;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.common.Common;
import com.selreza.android.lbs.LbsCitySelectActivity;
import com.selreza.android.main.TranslateActivity;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.rest.WholeRestActivity;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Tab 1 (main/LocalFragment) as the user reaches it: the app's main screen, then the second tab. */
@Config(qualifiers = "w360dp-h2400dp")
public class LocalFragmentTest extends LocalTestBase {

    private MainActivity main;
    /**
     * Kept so a test can pause and resume the activity built by openTab.
     */
    private ActivityController<MainActivity> controller;

    private View openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.bottomTabSearchLayout).performClick();
        idleFor(100);
        // Returns the root of the window holding the content list.
        return main.findViewById(R.id.homePageContents).getRootView();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.cityChooseText)).getText().toString();
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.homePageContents);
    }

    private Intent next() {
        // Each call removes the intent it returns, so every click is checked against its own
        // start.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void locatedCityShowsItsSections() {
        setLocation(39.915, 116.405); // in Beijing
        openTab();
        // The list counts as filled once it has more than two rows, beyond its first rows.
        waitUntil("the located city", () -> title().equals("北京") && list().getAdapter() != null && list().getAdapter().getCount() > 2);
        // Locating writes the position to the shared Common fields.
        assertTrue(Common.isLocate);
        assertEquals(39.915, Common.LAT, 1e-6);
        List<String> rows = rows(list());
        // header labels, strategy grid, the nearby map's rows (nearest first, with distances)
        assertTrue(rows.toString(), rows.containsAll(List.of("烤鸭", "面食", "必吃美食", "必去餐厅", "必逛景点", "四季烤鸭店", "胡同炸酱面馆")));
        assertTrue(rows.indexOf("四季烤鸭店") < rows.indexOf("胡同炸酱面馆"));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.endsWith("km")));
        // sections: dishes (first pair shown), restaurants, posts, notes
        assertTrue(rows.toString(), rows.containsAll(List.of("北京烤鸭", "炸酱面", "展开全部3道特色菜", "果木烤鸭，皮脆肉嫩",
                "达人推荐", "胡同里的小馆子", "吐槽餐厅", "网红排队店", "相关美食游记", "第一次吃正宗烤鸭")));
        // It also stores the city's name under LocalName.
        assertEquals("北京", com.selreza.android.selreza_sdk.base.utils.ConfigUtility.getString("LocalName", ""));
    }

    @Test
    public void dishesExpandAndCollapse() {
        setLocation(39.915, 116.405);
        openTab();
        waitUntil("the city", () -> list().getAdapter() != null && list().getAdapter().getCount() > 2);
        // The toggle row holds the dishes shown. 豆汁焦圈 appears only after its more button is
        // clicked and hides again on the second click; the row is looked up anew after each click,
        // since the list can rebind its rows.
        String toggle = "展开全部3道特色菜";
        assertFalse(texts(row(list(), toggle)).contains("豆汁焦圈"));
        row(list(), toggle).findViewById(R.id.local_rest_more).performClick();
        assertTrue(texts(row(list(), toggle)).contains("豆汁焦圈"));
        row(list(), toggle).findViewById(R.id.local_rest_more).performClick();
        assertFalse(texts(row(list(), toggle)).contains("豆汁焦圈"));
    }

    @Test
    public void entriesOfTheTab() {
        setLocation(39.915, 116.405);
        openTab();
        waitUntil("the city", () -> list().getAdapter() != null && list().getAdapter().getCount() > 2);
        // Each entry is clicked and checked against the next start. The banner opens the city page
        // with id 101, and the map area opens the restaurant list with ismap true.
        main.findViewById(R.id.homeViewThemeFlipperLayout).performClick();
        Intent city = next();
        assertEquals(SecondNewCityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("101", city.getStringExtra("id"));
        main.findViewById(R.id.click_area).performClick();
        Intent map = next();
        assertEquals(NewRestListActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("ismap", false));
        // The post row opens the note page, the quanbuLayout of 网红排队店's row opens
        // WholeRestActivity, and the translate and search controls open their screens.
        row(list(), "胡同里的小馆子").performClick();
        assertEquals(NewRestShowActivity.class.getName(), next().getComponent().getClassName());
        row(list(), "网红排队店").findViewById(R.id.quanbuLayout).performClick();
        Intent whole = next();
        assertEquals(WholeRestActivity.class.getName(), whole.getComponent().getClassName());
        main.findViewById(R.id.translateLayout).performClick();
        assertEquals(TranslateActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.search_text).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void locationFailed() {
        openTab(); // the device knows no position
        // Without a position, after 16 seconds of idle time the title reads 未定位 and the no-GPS
        // layout replaces the list; its button starts the system location settings.
        idleFor(16000);
        assertEquals("未定位", title());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_gps_layout).getVisibility());
        assertEquals(View.GONE, list().getVisibility());
        main.findViewById(R.id.setGps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next().getAction());
        // location turned on, back in the app: the city's content shows again
        setLocation(31.23, 121.47); // in Shanghai
        // Pausing and resuming the same activity makes the tab locate again, now with Shanghai's
        // position, so the list returns with Shanghai's content.
        controller.pause().resume();
        waitUntil("the located city", () -> title().equals("上海") && rows(list()).contains("老弄堂本帮菜"));
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_gps_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.translateLayout).getVisibility());
    }

    @Test
    public void locationFailedThenOutOfService() {
        openTab();
        idleFor(16000);
        assertEquals(View.GONE, list().getVisibility());
        // After a failure, a position with no city brings the title 无服务 rather than the no-GPS
        // screen, with the list and its hot-word header showing again.
        setLocation(43.06, 141.35); // in Sapporo, which the guide does not cover
        controller.pause().resume();
        waitUntil("the out-of-service state", () -> title().equals("无服务"));
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_gps_layout).getVisibility());
        assertTrue(main.findViewById(R.id.hot_word_layout).isShown());
    }

    @Test
    public void outOfServiceCity() {
        setLocation(43.06, 141.35); // in Sapporo, which the guide does not cover
        openTab();
        waitUntil("the out-of-service state", () -> title().equals("无服务"));
        View header = main.findViewById(R.id.hot_word_layout);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The hot-word header shows in place of the city banner, offering covered cities such as
        // 北京 and 东京 but not 札幌.
        assertEquals(View.GONE, main.findViewById(R.id.homeViewThemeFlipperLayout).getVisibility());
        List<String> words = texts(header);
        assertTrue(words.toString(), words.containsAll(List.of("北京", "东京")));
        assertFalse(words.contains("札幌"));
        // Clicks every tappable text reading 东京, which must open the city page with id 201.
        for (View v : header.getTouchables()) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals("东京")) {
                v.performClick();
            }
        }
        Intent city = next();
        assertEquals(SecondNewCityActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("201", city.getStringExtra("id"));
    }

    @Test
    public void pickAnotherCity() {
        setLocation(39.915, 116.405);
        openTab();
        waitUntil("the located city", () -> title().equals("北京"));
        main.findViewById(R.id.cityChooseLayout).performClick();
        Intent pick = next();
        assertEquals(LbsCitySelectActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the recorded intent, and its 上海 row is clicked at its adapter
        // position.
        Activity picker = Robolectric.buildActivity(LbsCitySelectActivity.class, pick).setup().get();
        waitUntil("the cities", () -> texts(picker.findViewById(R.id.citylist)).contains("上海"));
        ListView cities = (ListView) picker.findViewById(R.id.citylist);
        for (int i = 0; i < cities.getChildCount(); i++) {
            if (texts(cities.getChildAt(i)).equals(List.of("上海"))) {
                cities.performItemClick(cities.getChildAt(i), cities.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the main activity with the same intent, as the
        // system would deliver it.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The tab must then show Shanghai's content and no Beijing restaurant.
        waitUntil("the picked city", () -> title().equals("上海") && rows(list()).contains("老弄堂本帮菜"));
        List<String> rows = rows(list());
        assertTrue(rows.toString(), rows.containsAll(List.of("红烧肉", "生煎包", "本帮菜")));
        assertFalse(rows.contains("四季烤鸭店"));
    }
}
