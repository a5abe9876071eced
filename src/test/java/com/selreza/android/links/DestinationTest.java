/*
 * Tests for the destination picker and for the city lists that state, country and etiquette links
 * open, against the test server's data. The picker shows cities in a grid beside expandable groups
 * of regions and countries, and choosing a country swaps the grid to its cities. A city list
 * opened by link shows a title, read by title(), and a grid whose rows lead to a city page,
 * another city list or a web page.
 */
package com.selreza.android.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.city.SecondNewCityActivity;
import com.selreza.android.main.CityListActivity;
import com.selreza.android.main.MddSelectActivity;
import com.selreza.android.search.SearchActivity;
import com.selreza.android.ui.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;

/** main/MddSelectActivity (all destinations) and main/CityListActivity (country, state and etiquette links). */
public class DestinationTest extends LinksTestBase {

    private static String title(CityListActivity a) {
        return ((TextView) a.findViewById(R.id.cityListTitle)).getText().toString();
    }

    @Test
    public void destinationPickerShowsChinaThenACountrysCities() {
        Activity from = caller();
        MddSelectActivity.open(from);
        MddSelectActivity a = next(from, MddSelectActivity.class);
        GridView grid = a.findViewById(R.id.cityListContents);
        // China's cities show before anything is tapped.
        waitUntil("China's cities", () -> rows(grid).containsAll(Arrays.asList("北京", "上海", "成都")));

        ExpandableListView groups = a.findViewById(R.id.citylist);
        ExpandableListAdapter ea = groups.getExpandableListAdapter();
        // Groups 0 to 2 are 中国, 亚洲 and 欧洲, each group view's first text being its name.
        assertEquals(Arrays.asList("中国", "亚洲", "欧洲"), Arrays.asList(
                texts(ea.getGroupView(0, false, null, groups)).get(0),
                texts(ea.getGroupView(1, false, null, groups)).get(0),
                texts(ea.getGroupView(2, false, null, groups)).get(0)));
        // Clicking the group view expands it; its first child is 法国.
        ea.getGroupView(2, false, null, groups).performClick();
        assertTrue(groups.isGroupExpanded(2));
        assertEquals("法国", texts(ea.getChildView(2, 0, false, null, groups)).get(0));
        ea.getChildView(2, 0, false, null, groups).performClick();
        // Choosing 法国 replaces the grid with its cities, so 北京 is gone.
        assertTrue(rows(grid).contains("巴黎"));
        assertFalse(rows(grid).contains("北京"));

        row(grid, "巴黎").performClick();
        // A city opens its page with the city's id in the id extra.
        assertEquals("301", started(a, SecondNewCityActivity.class).getStringExtra("id"));
        // The top bar opens search.
        a.findViewById(R.id.top_layout).performClick();
        started(a, SearchActivity.class);
    }

    @Test
    public void tappingTheChosenCountryAgainKeepsItChosen() {
        Activity from = caller();
        MddSelectActivity.open(from);
        MddSelectActivity a = next(from, MddSelectActivity.class);
        GridView grid = a.findViewById(R.id.cityListContents);
        waitUntil("China's cities", () -> rows(grid).contains("北京"));
        ExpandableListView groups = a.findViewById(R.id.citylist);
        ExpandableListAdapter ea = groups.getExpandableListAdapter();
        ea.getGroupView(2, false, null, groups).performClick();
        ea.getChildView(2, 0, false, null, groups).performClick();
        // The second tap on the chosen country must not unchoose it.
        ea.getChildView(2, 0, false, null, groups).performClick();
        TextView france = ea.getChildView(2, 0, false, null, groups).findViewById(R.id.item_title_tv);
        assertEquals("法国", france.getText().toString());
        // The chosen country is drawn in R.color.orange, and its cities remain in the grid.
        assertEquals(a.getResources().getColor(R.color.orange), france.getCurrentTextColor());
        assertTrue(rows(grid).contains("巴黎"));
    }

    @Test
    public void stateCountryAndEtiquetteLinksListTheirPlaces() {
        // This state's list of countries is titled 亚洲.
        CityListActivity state = link("selreza://state/yz", CityListActivity.class);
        GridView grid = state.findViewById(R.id.cityListContents);
        waitUntil("the state's countries", () -> rows(grid).containsAll(Arrays.asList("中国", "日本")));
        assertEquals("亚洲", title(state));

        row(grid, "日本").performClick();
        // A country row opens another city list for that country, titled with its name.
        CityListActivity country = next(state, CityListActivity.class);
        GridView cities = country.findViewById(R.id.cityListContents);
        waitUntil("the country's cities", () -> rows(cities).contains("东京"));
        assertFalse(rows(cities).contains("北京"));
        assertEquals("日本", title(country));
        row(cities, "东京").performClick();
        assertEquals("201", started(country, SecondNewCityActivity.class).getStringExtra("id"));

        CityListActivity manners = link("selreza://etiquette/all", CityListActivity.class);
        GridView pages = manners.findViewById(R.id.cityListContents);
        // Exactly these three pages, in this order.
        waitUntil("the etiquette pages", () -> rows(pages).equals(Arrays.asList("日本就餐礼仪", "法国就餐礼仪", "中国就餐礼仪")));
        assertEquals("各国就餐礼仪", title(manners));
        row(pages, "法国就餐礼仪").performClick();
        Intent web = started(manners, WebViewActivity.class);
        // An etiquette row opens a web page at the server's base plus /etiquette/ and the page's
        // id, and the list itself stays open.
        assertEquals(server.store().base() + "/etiquette/2", web.getStringExtra("url"));
        assertFalse(manners.isFinishing());
    }
}
