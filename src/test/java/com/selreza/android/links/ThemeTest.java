/*
 * Opens the theme lists and the Michelin guide from their links and follows taps down to a
 * restaurant, checking titles, the city filter, the sort orders and the type filter against the
 * server's data. Each screen reached by a tap is built from the Intent that started records,
 * because Robolectric does not launch it. click finds a row by its text and clicks it at that
 * position, as a tap on the list would. The guide test sets the static Common.LAT and Common.LNG,
 * and these stay set for any later test in the same process.
 */
package com.selreza.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.common.Common;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.main.ThemeActivity;
import com.selreza.android.main.ThemeDetailActivity;
import com.selreza.android.miqilin.MiqilinActivity;
import com.selreza.android.miqilin.MiqilinDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** main/ThemeActivity + ThemeDetailActivity (types 1-3) and miqilin/MiqilinActivity + MiqilinDetailActivity. */
public class ThemeTest extends LinksTestBase {

    /**
     * The adapter's own view for the position is passed with id 0, so the list's item click
     * listener runs as it would for a real tap.
     */
    private static void click(ListView list, String text) {
        int pos = position(list, text);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
    }

    @Test
    public void michelinThemeOpensACountryFilteredByCity() {
        // The Michelin link opens the theme list with the global guide title, and the list's
        // header and country tiles come from the server.
        ThemeActivity a = link("selreza://Michelin/all", ThemeActivity.class);
        assertEquals("全球米其林指南", ((TextView) a.findViewById(R.id.titleTv)).getText().toString());
        ListView grid = a.findViewById(R.id.themeContents);
        waitUntil("the countries", () -> rows(grid).containsAll(Arrays.asList("跟着米其林星星吃遍全球", "中国", "日本", "法国")));

        row(grid, "中国").findViewById(R.id.themeItemLayout).performClick();
        Intent it = started(a, ThemeDetailActivity.class);
        // A tile of the Michelin theme passes type 1 to the detail screen, the same type that the
        // link gives the theme list.
        assertEquals(1, it.getIntExtra("type", 0));
        ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, it).setup().get();
        ListView list = d.findViewById(R.id.theme_detail_listview);
        waitUntil("the places", () -> rows(list).containsAll(Arrays.asList("四季烤鸭店", "胡同炸酱面馆", "老弄堂本帮菜")));
        assertEquals("中国", ((TextView) d.findViewById(R.id.titleTv)).getText().toString());

        // the city filter lists 全部 and the places' cities
        d.findViewById(R.id.selectText).performClick();
        // The filter opens as a popup window; Robolectric's latest popup holds the city list in
        // its content view.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView cities = pop.getContentView().findViewById(R.id.listView);
        // 全部 comes first, then each city once in the order of its places: 北京 has two places and 上海
        // one.
        assertEquals(Arrays.asList("全部", "北京", "上海"), rows(cities));
        click(cities, "上海");
        assertEquals("上海", ((TextView) d.findViewById(R.id.selectText)).getText().toString());
        assertTrue(rows(list).contains("老弄堂本帮菜"));
        // After the filter only the 上海 place remains, so the 北京 places drop from the list.
        assertFalse(rows(list).contains("四季烤鸭店"));

        click(list, "老弄堂本帮菜");
        assertEquals("1003", started(d, RestaurantActivity.class).getStringExtra("restid"));
    }

    @Test
    public void otherThemesAndAnAreaWithOnePlace() {
        // The coffee theme lists only countries that have coffee places, so 中国 is absent.
        ThemeActivity coffee = link("selreza://coffee/all", ThemeActivity.class);
        assertEquals("世界咖啡馆之旅", ((TextView) coffee.findViewById(R.id.titleTv)).getText().toString());
        ListView grid = coffee.findViewById(R.id.themeContents);
        waitUntil("the countries", () -> rows(grid).containsAll(Arrays.asList("日本", "法国")));
        assertFalse(rows(grid).contains("中国"));

        // 吃遍全球中餐 has one place in Japan: the place opens at once
        ThemeDetailActivity d = link("selreza://zc/2", ThemeDetailActivity.class);
        // With a single place the detail screen opens it and finishes itself, so the test waits
        // for isFinishing before reading the started Intent, which carries the place's id 201.
        waitUntil("the place to open", d::isFinishing);
        assertEquals("201", started(d, SecondNewCityActivity.class).getStringExtra("id"));
    }

    @Test
    public void anAreaWithNoPlacesClosesTheLoadingDialog() {
        // Area 999 has no places, and the test checks only that the loading dialog still closes.
        link("selreza://zc/999", ThemeDetailActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("正在加载", shadowOf((ProgressDialog) loading).getMessage().toString());
        waitUntil("the theme's dialog to close", () -> !loading.isShowing());

        link("selreza://michelincity/999", MiqilinDetailActivity.class);
        Dialog guide = ShadowDialog.getLatestDialog();
        // Checking that a new dialog exists makes the next wait watch the guide's own dialog; the
        // theme's dialog is already closed and would pass at once.
        assertNotSame(loading, guide);
        assertEquals("正在加载", shadowOf((ProgressDialog) guide).getMessage().toString());
        waitUntil("the guide's dialog to close", () -> !guide.isShowing());
    }

    @Test
    public void michelinGuideFiltersAndSortsACity() {
        MiqilinActivity m = link("selreza://mql", MiqilinActivity.class);
        waitUntil("the guide", () -> ((TextView) m.findViewById(R.id.titleTv)).getText().toString().equals("米其林餐厅预订指南"));
        ListView grid = m.findViewById(R.id.themeContents);
        // the first tile (after the list and guide headers) is the first city of the guide
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.themeItemLayout).performClick();
        Intent it = started(m, MiqilinDetailActivity.class);
        assertEquals("101", it.getStringExtra("id"));

        // The location is set before the detail screen is built so that the distances shown are
        // measured from it.
        Common.LAT = 39.922; // located 0.9 km north of 四季烤鸭店
        Common.LNG = 116.4103;
        MiqilinDetailActivity d = Robolectric.buildActivity(MiqilinDetailActivity.class, it).setup().get();
        ListView list = d.findViewById(R.id.theme_detail_listview);
        waitUntil("the restaurants", () -> rows(list).containsAll(Arrays.asList("四季烤鸭店", "胡同炸酱面馆")));
        assertEquals("北京米其林大全", ((TextView) d.findViewById(R.id.titleTv)).getText().toString());

        d.findViewById(R.id.chooseOrder).performClick();
        d.findViewById(R.id.orderDisatance).performClick();
        // Sorting by distance puts 0.9 km before 1.7 km, and each row shows its distance in this
        // order.
        assertEquals(Arrays.asList("四季烤鸭店", "人均180元", "0.9km", "果木烤鸭，皮脆肉嫩", "胡同炸酱面馆", "人均40元", "1.7km", "手擀面配黄酱"), items(list));

        d.findViewById(R.id.chooseOrder).performClick();
        d.findViewById(R.id.orderCostLow).performClick();
        // Cost low to high puts 40 before 180, and the rows show no distance in this order.
        assertEquals(Arrays.asList("胡同炸酱面馆", "人均40元", "手擀面配黄酱", "四季烤鸭店", "人均180元", "果木烤鸭，皮脆肉嫩"), items(list));

        d.findViewById(R.id.chooseType).performClick();
        d.findViewById(R.id.typeTwo).performClick();
        // Type two keeps only 四季烤鸭店; the other restaurant is filtered out.
        assertEquals(Arrays.asList("四季烤鸭店", "人均180元", "果木烤鸭，皮脆肉嫩"), items(list));

        click(list, "四季烤鸭店");
        // Tapping a restaurant opens its page with its id as the restid extra.
        assertEquals("1001", started(d, RestaurantActivity.class).getStringExtra("restid"));
    }
}
