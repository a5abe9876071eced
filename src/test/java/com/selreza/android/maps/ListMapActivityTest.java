package com.selreza.android.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.selreza.android.list.ListRestDetailModelItem;
import com.selreza.android.list.ListRestModelItem;
import com.selreza.android.model.Item.PoiModelItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ListMapActivityTest extends ServerTestBase {

    /** The eat list's map items as ListFinishActivity builds them: a group, its restaurants, then "self". */
    private ArrayList<PoiModelItem> listItems() throws Exception {
        JSONArray rests = new JSONArray();
        for (JsonObject r : server.store().all("restaurants")) {
            if (r.get("city").getAsString().equals("101")) {
                rests.put(new JSONObject(r.toString()));
            }
        }
        JSONObject group = new JSONObject().put("id", "101").put("name", "北京").put("city", "北京")
                .put("lat", 39.9042).put("lng", 116.4074).put("tag", "1").put("listrest", rests);
        ListRestModelItem groupItem = new ListRestModelItem(group);
        ArrayList<PoiModelItem> items = new ArrayList<>();
        items.add(groupItem);
        items.addAll(groupItem.getRestList());
        PoiModelItem self = new PoiModelItem();
        self.setId("self");
        self.setLat(39.91);
        self.setLng(116.40);
        self.setName("当前位置");
        self.setType("self");
        items.add(self);
        return items;
    }

    @Test
    public void pinsTapAndCard() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ListMapActivity.open(caller, listItems(), "北京美食记录", true, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ListMapActivity map = Robolectric.buildActivity(ListMapActivity.class, intent).setup().get();
        idleFor(500);
        MapView amapView = (MapView) map.findViewById(R.id.amap);
        AMap amap = amapView.getMap();
        List<Marker> markers = amap.getMapScreenMarkers();
        System.out.println("MARKERS " + markers.size());
        for (Marker m : markers) {
            System.out.println(" " + m.getTitle() + " " + m.getPosition() + " shown=" + m.isInfoWindowShown());
        }
        System.out.println("TEXTS " + texts(map.getWindow().getDecorView()));
        Marker target = null;
        for (Marker m : markers) {
            if ("1002".equals(m.getTitle())) target = m;
        }
        Point p = amap.getProjection().toScreenLocation(target.getPosition());
        System.out.println("POINT " + p + " view " + amapView.getWidth() + "x" + amapView.getHeight());
        long t = SystemClock.uptimeMillis();
        amapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
        amapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
        idleFor(500);
        for (Marker m : markers) {
            System.out.println(" " + m.getTitle() + " shown=" + m.isInfoWindowShown());
        }
        System.out.println("TEXTS2 " + texts(map.getWindow().getDecorView()));
    }
}
