/*
 * Robolectric tests of the two city pickers, each started for a result and finishing with the
 * chosen city. Every test first sets caller to the activity whose start picker then reads and
 * builds. Rows are tapped by their exact text through tapRow, and assertPicked checks that the
 * picker finished with RESULT_OK and an intent whose cityId and cityName match and whose ischange
 * is true.
 */
package com.selreza.android.local;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.lbs.LbsCitySelectActivity;
import com.selreza.android.rest.RestCitySelectActivity;
import com.selreza.android.ui.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/** The two city pickers, started for a result as their callers start them. */
@Config(qualifiers = "w360dp-h2400dp")
public class CityPickerTest extends LocalTestBase {

    /**
     * Must be set before the picker's open call, because picker reads the start recorded on this
     * activity.
     */
    private Activity caller;

    private <T extends Activity> T picker(Class<T> cls) {
        Intent pick = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), pick.getComponent().getClassName());
        return Robolectric.buildActivity(cls, pick).setup().get();
    }

    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).equals(List.of(text))) {
                // A ListView only has child views for laid-out rows, so the adapter position is
                // the first visible position plus the child's index; the row must hold exactly
                // this one text.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        // Fails with every text in the list, so a missing city shows what was offered instead.
        fail("no row " + text + " in " + texts(list));
    }

    private static void assertPicked(Activity picker, String id, String name) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(id, result.getStringExtra("cityId"));
        assertEquals(name, result.getStringExtra("cityName"));
        assertTrue(result.getBooleanExtra("ischange", false));
    }

    @Test
    public void currentCityNearbyAndLetterGroups() {
        // once opened before the device has a fix: no nearby cities then
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened with no position known, the picker still fills its letter groups.
        LbsCitySelectActivity.open(caller, 101, true);
        LbsCitySelectActivity before = picker(LbsCitySelectActivity.class);
        waitUntil("the groups", () -> texts(before.findViewById(R.id.citylist)).contains("东京"));
        setLocation(31.23, 121.47); // in Shanghai
        // from the local tab, once the app has located the device
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        caller = main;
        main.findViewById(R.id.bottomTabSearchLayout).performClick();
        // The local tab resolves Shanghai from the position before the picker opens, and the
        // picker then shows it as the located city.
        waitUntil("the local tab", () -> texts(main.findViewById(R.id.cityChooseText)).equals(List.of("上海")));
        main.findViewById(R.id.cityChooseLayout).performClick();
        LbsCitySelectActivity p = picker(LbsCitySelectActivity.class);
        waitUntil("the located city", () -> texts(p.findViewById(R.id.lbs_status_tv)).equals(List.of("上海")));
        ExpandableListView cities = (ExpandableListView) p.findViewById(R.id.citylist);
        waitUntil("the groups", () -> texts(cities).contains("东京"));
        List<String> shown = texts(cities);
        // nearby: the three nearest cities, then A-Z groups by the English name
        assertEquals(List.of("上海", "北京", "成都"), shown.subList(shown.indexOf("附近城市") + 1, shown.indexOf("附近城市") + 4));
        // Letters follow the English name, so 巴黎 (Paris) sits under P, and 札幌 (Sapporo) under S
        // together with 上海.
        assertTrue(shown.toString(), shown.containsAll(List.of("B", "北京", "C", "成都", "P", "巴黎", "S", "上海", "札幌", "T", "东京")));
        assertEquals(View.VISIBLE, p.findViewById(R.id.lbs_index_iv).getVisibility());
        // Tapping the located-city status picks it, returning id 102 for 上海.
        p.findViewById(R.id.lbs_status_layout).performClick();
        assertPicked(p, "102", "上海");
    }

    @Test
    public void filterThenPickAndRelocateFailing() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        LbsCitySelectActivity.open(caller, 101, true); // the device knows no position
        LbsCitySelectActivity p = picker(LbsCitySelectActivity.class);
        // Without a position the status first reads 正在定位城市...; after 16 seconds of idle time it
        // reads 定位失败 and the relocate button shows.
        assertEquals(List.of("正在定位城市..."), texts(p.findViewById(R.id.lbs_status_tv)));
        idleFor(16000);
        assertEquals(List.of("定位失败"), texts(p.findViewById(R.id.lbs_status_tv)));
        assertEquals(View.VISIBLE, p.findViewById(R.id.re_lbs_btn).getVisibility());
        ListView found = (ListView) p.findViewById(R.id.city_search_list);
        waitUntil("the groups", () -> texts(p.findViewById(R.id.citylist)).contains("东京"));
        ((EditText) p.findViewById(R.id.search_editview)).setText("京");
        idleFor(100);
        assertEquals(List.of("北京", "东京"), texts(found));
        p.onBackPressed(); // back closes the results first
        assertEquals(View.GONE, found.getVisibility());
        assertFalse(p.isFinishing());
        ((EditText) p.findViewById(R.id.search_editview)).setText("东");
        idleFor(100);
        tapRow(found, "东京");
        assertPicked(p, "201", "东京");
    }

    @Test
    public void restaurantCityPicker() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The restaurant picker is opened with 1 and true; its search works like the other
        // picker's, and 巴黎 returns id 301.
        RestCitySelectActivity.open(caller, 1, true);
        RestCitySelectActivity p = picker(RestCitySelectActivity.class);
        ExpandableListView cities = (ExpandableListView) p.findViewById(R.id.citylist);
        waitUntil("the groups", () -> texts(cities).contains("成都"));
        ((EditText) p.findViewById(R.id.search_editview)).setText("巴");
        idleFor(100);
        ListView found = (ListView) p.findViewById(R.id.city_search_list);
        waitUntil("the results", () -> texts(found).equals(List.of("巴黎")));
        tapRow(found, "巴黎");
        assertPicked(p, "301", "巴黎");
    }
}
