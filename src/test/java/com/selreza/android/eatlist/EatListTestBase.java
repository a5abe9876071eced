package com.selreza.android.eatlist;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selreza.android.ServerTestBase;
import com.selreza.android.list.ListPostRequestModel;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Eat-list tests: logged out, a fresh location manager, and helpers to log in, seed a list and read rows. */
public abstract class EatListTestBase extends ServerTestBase {

    /** The list ListRestActivity posts for 故宫 (two restaurants) and 外滩 (one), all ticked. */
    static final String TWO_CITIES = "{\"list\":["
            + "{\"id\":\"7001\",\"name\":\"故宫\",\"city\":\"北京\",\"cityid\":\"101\",\"listrest\":["
            + "{\"id\":\"1001\",\"name\":\"四季烤鸭店\",\"cost\":\"180\",\"km\":\"1.1km\",\"sum\":\"果木烤鸭，皮脆肉嫩\",\"state\":\"1\"},"
            + "{\"id\":\"1002\",\"name\":\"胡同炸酱面馆\",\"cost\":\"40\",\"km\":\"2.3km\",\"sum\":\"手擀面配黄酱\",\"state\":\"1\"}]},"
            + "{\"id\":\"7003\",\"name\":\"外滩\",\"city\":\"上海\",\"cityid\":\"102\",\"listrest\":["
            + "{\"id\":\"1003\",\"name\":\"老弄堂本帮菜\",\"cost\":\"120\",\"km\":\"1.9km\",\"sum\":\"红烧肉和油爆虾\",\"state\":\"1\"}]}]}";

    @Before
    public void freshState() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Logs 小林 (uid 1) in through the server. */
    static AccountModelItem login() {
        return login("lin@example.com", "lin123456");
    }

    /** The logged-in user's new list, posted as ListRestActivity posts it; its id. */
    static String postList(String content, String name) {
        ListPostRequestModel model = new ListPostRequestModel(content, name);
        DataRequestTask done = send(model);
        model.parseJson(new String(done.getResponse()), done);
        assertNotNull("list id", model.getListId());
        return model.getListId();
    }

    /** The device's GPS: on or off, and its last known position. */
    static void gps(boolean on, double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, on ? l : null);
    }

    /** The rows of a list as its own adapter draws them (no header or footer). */
    static List<View> rows(ListView list) {
        List<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; i < a.getCount(); i++) {
            out.add(a.getView(i, null, list));
        }
        return out;
    }

    /** The texts of every row of a list. */
    static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            if (row != null) {
                out.addAll(texts(row));
            }
        }
        return out;
    }

    /** The first row of a list whose texts include text. */
    static View row(ListView list, String text) {
        for (View row : rows(list)) {
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list));
    }

    /** The texts of an expandable list: each group header, then its children, as drawn. */
    static List<String> groupTexts(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            out.addAll(texts(a.getGroupView(g, true, null, list)));
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                out.addAll(texts(a.getChildView(g, c, false, null, list)));
            }
        }
        return out;
    }

    /** The child row of an expandable list whose texts include text. */
    static View child(ExpandableListView list, String text) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                View v = a.getChildView(g, c, false, null, list);
                if (texts(v).contains(text)) {
                    return v;
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + groupTexts(list));
    }

    /** The group header of an expandable list whose texts include text. */
    static View group(ExpandableListView list, String text) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            View v = a.getGroupView(g, true, null, list);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("no group " + text + " in " + groupTexts(list));
    }

    /** The names of the restaurants of a stored list, ticked ones (state "1") only, by spot. */
    List<String> stored(String listId) {
        List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement g : server.store().get("eatlists", listId).getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            out.add(group.get("name").getAsString());
            JsonArray rests = group.getAsJsonArray("listrest");
            for (com.google.gson.JsonElement r : rests) {
                if ("1".equals(r.getAsJsonObject().has("state") ? r.getAsJsonObject().get("state").getAsString() : "")) {
                    out.add(r.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        return out;
    }
}
