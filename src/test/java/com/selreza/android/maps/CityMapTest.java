/*
 * Drives the city page into its restaurant map under Robolectric and checks which pins are on
 * screen and what a name row does. cityMap starts CityActivity through its own open helper from a
 * bare caller activity. It waits until the dish text appears, clicks the map button and builds the
 * activity that click started. pins then reads the titles of the markers currently on screen. Both
 * tests rely on the data the ServerTestBase server holds, from which city 101 yields pins 1001 and
 * 1002 and city 103 yields 1004.
 */
package com.selreza.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.main.CityActivity;
import com.selreza.android.poi.PoiListMapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CityMapTest extends ServerTestBase {

    /** The city page's 餐厅地图, once the page (showing the dish) has loaded. */
    private PoiListMapActivity cityMap(String cityId, String dish) {
        // A bare Activity is the caller only so that the intent CityActivity.open starts can be
        // taken back from its shadow and used to build the real page.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CityActivity.open(caller, cityId);
        CityActivity city = Robolectric.buildActivity(CityActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The dish name is used as the sign that the page has loaded; the map button is clicked
        // only after it shows.
        waitUntil("the city page", () -> texts(city.getWindow().getDecorView()).contains(dish));

        city.findViewById(R.id.cityMap2).performClick();
        PoiListMapActivity map = Robolectric.buildActivity(PoiListMapActivity.class,
                shadowOf(city).getNextStartedActivity()).setup().get();
        // Half a second of idle time lets the map place its markers before callers read them.
        idleFor(500);
        return map;
    }

    /** The pins within the map's screen. */
    private static List<String> pins(PoiListMapActivity map) {
        List<String> pins = new ArrayList<>();
        // getMapScreenMarkers returns only markers within the visible screen, so a pin outside the
        // first view would be missing from the list; titles are compared as item ids.
        for (Marker m : ((MapView) map.findViewById(R.id.amap)).getMap().getMapScreenMarkers()) {
            pins.add(m.getTitle());
        }
        return pins;
    }

    @Test
    public void cityRestaurantMapWithNameList() {
        PoiListMapActivity map = cityMap("101", "北京烤鸭");
        assertEquals(List.of("1001", "1002"), pins(map));
        ListView names = (ListView) map.findViewById(R.id.poilistview);
        assertEquals(View.VISIBLE, names.getVisibility());
        assertTrue(texts(names).containsAll(List.of("四季烤鸭店", "胡同炸酱面馆")));

        // a name row selects its pin and opens its card
        names.performItemClick(names.getChildAt(1), 1, 0);
        idleFor(500);
        assertTrue(texts(map.getWindow().getDecorView()).containsAll(List.of("胡同炸酱面馆", "Hutong Noodles", "去这里")));
    }

    @Test
    public void aCityFarFromBeijingOpensOnItsRestaurants() {
        // Only pins within the screen are counted, so finding 1004 alone means the map opened over
        // city 103's restaurant.
        assertEquals(List.of("1004"), pins(cityMap("103", "毛肚火锅")));
    }
}
