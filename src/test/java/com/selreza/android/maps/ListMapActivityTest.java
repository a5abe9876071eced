/*
 * Exercises ListMapActivity by building its input items directly and starting it through
 * ListMapActivity.open. installMapApp runs before each test and registers an activity that handles
 * geo: view intents, so the guide buttons have a target to resolve to. restaurantsOf and listItems
 * assemble the point list from the test server's stored restaurants, open builds the activity from
 * the started intent, and amap, pin and tap read or touch the markers. The tests check which pins
 * show, that a tap opens a card, that guide buttons start a chooser wrapping a geo intent, and
 * that the address is copied.
 */
package com.selreza.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.list.ListMapActivity;
import com.selreza.android.list.ListRestModelItem;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ListMapActivityTest extends ServerTestBase {

    /** A map app on the device that opens geo: links. */
    @Before
    public void installMapApp() {
        // This package name is what the test later expects on the navigation intent the guide
        // button builds.
        ComponentName app = new ComponentName("com.autonavi.minimap", "com.autonavi.map.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Registering the activity and its filter on the shadow package manager lets ACTION_VIEW
        // geo: intents resolve to it during the test.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, geo);
    }

    /**
     * Each stored restaurant whose city field equals the argument is converted from a Gson object
     * to an org.json object through its JSON text, the type the model constructors here take; no
     * match gives an empty array.
     */
    private JSONArray restaurantsOf(String city) throws Exception {
        JSONArray rests = new JSONArray();
        for (JsonObject r : server.store().all("restaurants")) {
            if (r.get("city").getAsString().equals(city)) {
                rests.put(new JSONObject(r.toString()));
            }
        }
        return rests;
    }

    /** The eat list's map items as ListFinishActivity builds them: a group, its restaurants, then "self". */
    private ArrayList<PoiModelItem> listItems() throws Exception {
        // The group carries city 101's restaurants under listrest; the items from getRestList are
        // added right after the group, giving the order group, restaurants, self that the pin
        // assertion expects.
        JSONObject group = new JSONObject().put("id", "101").put("name", "北京").put("city", "北京")
                .put("lat", 39.9042).put("lng", 116.4074).put("tag", "1").put("listrest", restaurantsOf("101"));
        ListRestModelItem groupItem = new ListRestModelItem(group);
        ArrayList<PoiModelItem> items = new ArrayList<>();
        items.add(groupItem);
        items.addAll(groupItem.getRestList());
        // The item typed "self" marks the user's own position; its card is the one open first in
        // listPinsTapShowsCardCardNavigates.
        PoiModelItem self = new PoiModelItem();
        self.setId("self");
        self.setLat(39.91);
        self.setLng(116.40);
        self.setName("当前位置");
        self.setType("self");
        items.add(self);
        return items;
    }

    private ListMapActivity open(ArrayList<PoiModelItem> items, String title, boolean isNear, boolean isOne) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth argument is always true here, while isNear and isOne pass through; isOne true
        // is used for the single-restaurant page.
        ListMapActivity.open(caller, items, title, true, isNear, isOne);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ListMapActivity map = Robolectric.buildActivity(ListMapActivity.class, intent).setup().get();
        idleFor(500);
        return map;
    }

    private static AMap amap(Activity map) {
        return ((MapView) map.findViewById(R.id.amap)).getMap();
    }

    /** A finger tap on the pin's icon, which stands just above its point. */
    private static void tap(Activity map, Marker pin) {
        // Both events land 5 pixels above the marker's projected point, where its icon is drawn,
        // and are 50 ms apart so they count as a tap; the idle afterwards lets the info window
        // open.
        MapView view = (MapView) map.findViewById(R.id.amap);
        Point p = amap(map).getProjection().toScreenLocation(pin.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        idleFor(500);
    }

    /**
     * Finds the on-screen marker whose title equals the id, or null when none does, in which case
     * tap would throw on getPosition.
     */
    private static Marker pin(Activity map, String id) {
        for (Marker m : amap(map).getMapScreenMarkers()) {
            if (id.equals(m.getTitle())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void listPinsTapShowsCardCardNavigates() throws Exception {
        ListMapActivity map = open(listItems(), "北京美食记录", true, false);
        View page = map.getWindow().getDecorView();
        List<String> pins = new ArrayList<>();
        for (Marker m : amap(map).getMapScreenMarkers()) {
            pins.add(m.getTitle());
        }
        // Pins are expected in the item order: group 101, its restaurants 1001 and 1002, then
        // self.
        assertEquals(List.of("101", "1001", "1002", "self"), pins);
        // the own location's card is open first
        assertTrue(texts(page).contains("当前位置"));

        tap(map, pin(map, "1002"));
        assertTrue(pin(map, "1002").isInfoWindowShown());
        assertTrue(texts(page).containsAll(List.of("胡同炸酱面馆", "Hutong Noodles", "去这里")));

        // the card's guide button hands the restaurant to the map app
        View guide = null;
        // Scans touchable views for a TextView reading 去这里; if several match, the last one found
        // is kept, and none would leave guide null.
        for (View v : page.getTouchables()) {
            if (v instanceof android.widget.TextView && "去这里".contentEquals(((android.widget.TextView) v).getText())) {
                guide = v;
            }
        }
        guide.performClick();
        // The click starts a chooser whose EXTRA_INTENT is the real navigation intent, aimed at
        // the package installed in installMapApp, with the restaurant's latitude and longitude in
        // its data.
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent nav = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertTrue(nav.getData().toString().contains("lat=39.9365&lon=116.4034"));
    }

    @Test
    public void restaurantNavigateAndCopyAddress() throws Exception {
        // The first stored restaurant of city 101 is opened alone with isOne true, the page that
        // shows its address and phone.
        JSONObject rest = restaurantsOf("101").getJSONObject(0);
        ArrayList<PoiModelItem> one = new ArrayList<>();
        one.add(new RestaurantDetailModelItem(rest));
        ListMapActivity map = open(one, "四季烤鸭店", true, true);
        View page = map.getWindow().getDecorView();
        assertEquals(1, amap(map).getMapScreenMarkers().size());
        assertTrue(texts(page).containsAll(List.of("东城区灯市口大街1号", "010-00000001")));

        // rest_daohang also goes through a chooser; only the wrapped intent's coordinates are
        // checked.
        map.findViewById(R.id.rest_daohang).performClick();
        Intent nav = shadowOf(map).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(nav.getData().toString().contains("lat=39.9139&lon=116.4103"));

        // Copying must both show the 复制成功 toast and put the address on the clipboard as the first
        // clip item.
        map.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("东城区灯市口大街1号", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
