/*
 * Opens restaurant 1001 with saved list id 77 through RestaurantActivity.open. It runs once with
 * the server up, and once after writing a saved copy of list 77 to disk and stopping the server.
 * Online, the page shows the favourite button and the picture flipper, and a dish row starts an
 * activity. Offline, the page shows the saved copy's names and hides those views, and a dish row
 * starts nothing.
 */
package com.selreza.android.rest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.main.RestaurantActivity;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;

import java.io.File;

import org.junit.Test;

/** A restaurant opened from a saved eat list (with the list's id), as list/ListFinishActivity does. */
public class SavedListRestaurantTest extends RestTestBase {

    private static RestaurantActivity openFromList(String restId, String listId) {
        Activity from = host();
        RestaurantActivity.open(from, restId, listId);
        return next(from, RestaurantActivity.class);
    }

    @Test
    public void onlineTheFullPageShows() {
        RestaurantActivity rest = openFromList("1001", "77");
        waitUntil("the restaurant", () -> texts(decor(rest)).contains("北京烤鸭"));
        // An extra 500 ms after the text appears lets later view changes settle before visibility
        // is checked.
        idleFor(500);
        assertTrue(shown(decor(rest), R.id.rest_fav_button));
        assertTrue(shown(decor(rest), R.id.flipperLayout));
        ((ListView) rest.findViewById(R.id.listview)).performItemClick(null, 2, 0);
        assertTrue(shadowOf(rest).getNextStartedActivity() != null);
    }

    @Test
    public void whenTheNetworkFailsTheSavedListsCopyShows() throws Exception {
        // The list id serves as both folder and file name under PATH_LISTINFO. The copy holds one
        // restaurant 1001, named 四季烤鸭店（离线）, with one dish 5001; seeing that name shows the page
        // read the file and not the server.
        FileUtils.writeRawDataToFile(new File(Common.PATH_LISTINFO + "77/77"), ("{\"list\":[{\"id\":\"s1\",\"name\":\"故宫\","
                + "\"listrest\":[{\"id\":\"1001\",\"name\":\"四季烤鸭店（离线）\",\"cost\":\"180\",\"address\":\"东城区灯市口大街1号\","
                + "\"imgs\":[],\"dishlist\":[{\"id\":\"5001\",\"name\":\"北京烤鸭\",\"summary\":\"片皮蘸酱卷饼\",\"imgs\":[]}]}]}]}")
                .getBytes("UTF-8"));
        server.stop();
        RestaurantActivity rest = openFromList("1001", "77");
        waitUntil("the saved copy", () -> texts(decor(rest)).contains("四季烤鸭店（离线）"));
        assertTrue(texts(decor(rest)).contains("北京烤鸭"));
        // offline: no pictures, favourite or share, and dishes do not open
        assertFalse(shown(decor(rest), R.id.rest_fav_button));
        assertFalse(shown(decor(rest), R.id.rest_share_button));
        assertFalse(shown(decor(rest), R.id.flipperLayout));
        ((ListView) rest.findViewById(R.id.listview)).performItemClick(null, 2, 0);
        // Offline, a dish row click starts no activity.
        assertNull(shadowOf(rest).getNextStartedActivity());
        // Restarts the server on the port it had, so later tests reach it at the same address;
        // this line runs only if every assertion above passed.
        server = com.selreza.server.SelrezaServer.start(server.port());
    }
}
