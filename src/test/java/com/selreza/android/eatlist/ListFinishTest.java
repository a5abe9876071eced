package com.selreza.android.eatlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.list.ListEditActivity;
import com.selreza.android.list.ListFinishActivity;
import com.selreza.android.list.ListMapActivity;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.model.Item.PoiModelItem;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.utils.UrlConnect;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A saved list: before-trip and on-site modes, map, edit, share and the copy kept for offline use. */
public class ListFinishTest extends EatListTestBase {

    /**
     * Set by open() and compared with the ids the screen passes to the pages it starts.
     */
    private String listId;

    /** The list opened as its link in "my lists" opens it. */
    private ListFinishActivity open() {
        login();
        listId = postList(TWO_CITIES, "京沪吃一圈");
        Activity host = Robolectric.setupActivity(Activity.class);
        // The link carries the list id in its path and the name as a query parameter; the screen's
        // title is checked against that name.
        UrlConnect.parseUrl(host, "selreza://inventory/" + listId + "?name=京沪吃一圈");
        ListFinishActivity a = next(host, ListFinishActivity.class);
        ExpandableListView before = (ExpandableListView) a.findViewById(R.id.listRest);
        waitUntil("the list", () -> groupTexts(before).contains("老弄堂本帮菜"));
        return a;
    }

    /**
     * Clicks the parent of the first TextView whose text equals name, in the order all() returns
     * views; if none matches, the test fails with an AssertionError instead of a null.
     */
    private static void tab(Activity a, String name) {
        for (View v : all(a.findViewById(R.id.finishViewPager))) {
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
                ((View) v.getParent()).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /**
     * Collects v and every descendant depth-first, parent before children, so a ViewGroup with two
     * leaf children yields three views.
     */
    private static ArrayList<View> all(View v) {
        ArrayList<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void beforeTripShowsTheTickedRestaurantsPerSpotAndKeepsAnOfflineCopy() throws Exception {
        gps(false, 0, 0);
        ListFinishActivity a = open();
        assertEquals("京沪吃一圈", texts(a.findViewById(R.id.titleTv)).get(0));
        ExpandableListView before = (ExpandableListView) a.findViewById(R.id.listRest);
        // Before-trip rows: city, spot, then per restaurant its name, price in 元/人, distance from
        // the spot and summary.
        assertEquals(Arrays.asList("北京", "故宫", "四季烤鸭店", "180元/人", "距景区1.1km", "果木烤鸭，皮脆肉嫩",
                "胡同炸酱面馆", "40元/人", "距景区2.3km", "手擀面配黄酱",
                "上海", "外滩", "老弄堂本帮菜", "120元/人", "距景区1.9km", "红烧肉和油爆虾"), groupTexts(before));

        // a restaurant opens its page, which knows the list for reading offline
        child(before, "胡同炸酱面馆").performClick();
        // restid is the tapped restaurant's id and invid the list's, tying the restaurant page to
        // the list.
        Intent rest = started(a, RestaurantActivity.class);
        assertEquals("1002", rest.getStringExtra("restid"));
        assertEquals(listId, rest.getStringExtra("invid"));

        // the list's restaurants are saved on the device
        File copy = new File(Common.PATH_LISTINFO + listId, listId);
        // The copy is a file named after the list id inside a folder of the same name under
        // Common.PATH_LISTINFO.
        waitUntil("the offline copy", copy::exists);
        String json = FileUtils.readTextFromFile(copy);
        // Address and phone are not among the shown rows, so finding them shows the copy holds
        // more than is displayed; the json doubles as the failure message.
        assertTrue(json, json.contains("东城区灯市口大街1号") && json.contains("老弄堂本帮菜") && json.contains("010-00000001"));
    }

    @Test
    public void onSiteSortsByDistanceFromMeAndOpensTheMap() {
        // standing by the Forbidden City
        gps(true, 39.9163, 116.3972);
        ListFinishActivity a = open();
        // The on-site tab shows the map button and hides edit.
        tab(a, "当地模式");
        assertEquals(View.VISIBLE, a.findViewById(R.id.listMap).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listEdit).getVisibility());
        ListView after = (ListView) a.findViewById(R.id.afterList);
        // Distances arrive after loading, so the test waits for a row starting with 距我.
        waitUntil("distances", () -> rowTexts(after).stream().anyMatch(t -> t.startsWith("距我")));
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> distances = new ArrayList<>();
        for (View row : rows(after)) {
            names.add(((TextView) row.findViewById(R.id.titleTv)).getText().toString());
            distances.add(((TextView) row.findViewById(R.id.kmTv)).getText().toString());
        }
        // Rows come nearest first from the set position, with distances like 722 metres and 2.09
        // kilometres, and a beyond-100-km text for the Shanghai restaurant.
        assertEquals(Arrays.asList("四季烤鸭店", "胡同炸酱面馆", "老弄堂本帮菜"), names);
        assertEquals(Arrays.asList("距我722米", "距我2.09千米", "距我100公里外"), distances);

        // the map shows the list's spots and restaurants and where I am
        a.findViewById(R.id.listMap).performClick();
        // The map gets the spots and restaurants in list order, with the device's own position
        // appended last as 当前位置.
        Intent map = started(a, ListMapActivity.class);
        ArrayList<PoiModelItem> pois = (ArrayList<PoiModelItem>) map.getSerializableExtra("poiList");
        ArrayList<String> pinned = new ArrayList<>();
        for (PoiModelItem p : pois) {
            pinned.add(p.getName());
        }
        assertEquals(Arrays.asList("故宫", "四季烤鸭店", "胡同炸酱面馆", "外滩", "老弄堂本帮菜", "当前位置"), pinned);
        assertEquals("京沪吃一圈", map.getStringExtra("title"));
        assertTrue(map.getBooleanExtra("isNear", false));
    }

    @Test
    public void onSiteWithoutGpsAsksToTurnItOn() {
        gps(false, 0, 0);
        ListFinishActivity a = open();
        tab(a, "当地模式");
        // Without location the on-site tab shows the prompt instead of the list, and setGps opens
        // the system location settings.
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_gps_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.afterList).getVisibility());
        a.findViewById(R.id.setGps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void editAndShare() {
        gps(false, 0, 0);
        ListFinishActivity a = open();
        a.findViewById(R.id.listShare).performClick();
        // Share opens a chooser dialog, which is dismissed before edit is tapped.
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("分享到", shadowOf(chooser).getTitle().toString());
        chooser.dismiss();

        a.findViewById(R.id.listEdit).performClick();
        Intent edit = started(a, ListEditActivity.class);
        // The editor gets the list's id and name as extras.
        assertEquals(listId, edit.getStringExtra("id"));
        assertEquals("京沪吃一圈", edit.getStringExtra("name"));
    }

    @Test
    public void theMapPinsMeOnceHoweverOftenItIsOpened() {
        gps(true, 39.9163, 116.3972);
        ListFinishActivity a = open();
        tab(a, "当地模式");
        ListView after = (ListView) a.findViewById(R.id.afterList);
        waitUntil("distances", () -> rowTexts(after).stream().anyMatch(t -> t.startsWith("距我")));
        a.findViewById(R.id.listMap).performClick();
        started(a, ListMapActivity.class);
        // Opening the map a second time must not add a second current-position entry.
        a.findViewById(R.id.listMap).performClick();
        ArrayList<PoiModelItem> pois = (ArrayList<PoiModelItem>) started(a, ListMapActivity.class).getSerializableExtra("poiList");
        int me = 0;
        for (PoiModelItem p : pois) {
            if ("当前位置".equals(p.getName())) {
                me++;
            }
        }
        assertEquals(1, me);
    }

    @Test
    public void anEmptyListClosesTheLoadingDialog() {
        gps(false, 0, 0);
        login();
        // A list posted with an empty list array; the loading dialog still has to close although
        // nothing is shown.
        String empty = postList("{\"list\":[]}", "空清单");
        Activity host = Robolectric.setupActivity(Activity.class);
        UrlConnect.parseUrl(host, "selreza://inventory/" + empty + "?name=空清单");
        next(host, ListFinishActivity.class);
        waitUntil("the dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
