/*
 * Checks the fans and follows list screen reached from two places: the logged-in me tab of
 * MainActivity and another user's PersonShowActivity. Each test logs in through the MineTestBase
 * helpers, waits for the source page to load, clicks a layout and takes the FanListActivity that
 * click started, then waits for a known name before checking the title. The titles differ by
 * source, 我的 from the me tab and Ta的 from another user's page, and an empty follow list shows
 * emptyView text instead of rows.
 */
package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.personal.FanListActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Fans and follows (personal/FanListActivity), from the "me" tab and from a user's page. */
public class FanListTest extends MineTestBase {

    /**
     * Collects every text shown under the list view; the waits poll it until an expected name
     * appears.
     */
    private static List<String> rows(FanListActivity a) {
        return texts(a.findViewById(R.id.fans_list_view));
    }

    @Test
    public void myFansAndMyFollowsFromTheMeTab() {
        login(MEI, "mei123456");
        MainActivity main = meTab().get();
        // lv_progress_detail becoming shown is taken as the sign the profile has loaded, so its
        // layouts can be clicked.
        waitUntil("profile", () -> shown(main, R.id.lv_progress_detail));
        FanListActivity fans = clickInto(main, main.findViewById(R.id.mine_fans_tv_layout), FanListActivity.class).get();
        waitUntil("fans", () -> rows(fans).contains("小林"));
        assertEquals("我的粉丝", ((TextView) fans.findViewById(R.id.titleTv)).getText().toString());

        FanListActivity follows = clickInto(main, main.findViewById(R.id.mine_concern_tv_layout), FanListActivity.class).get();
        waitUntil("follows", () -> rows(follows).contains("Pierre"));
        assertEquals("我的关注", ((TextView) follows.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(rows(follows).contains("小林"));

        ListView list = follows.findViewById(R.id.fans_list_view);
        // Only the position matters, so no row view is passed; position 1 must start
        // PersonShowActivity with the id extra "1".
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(follows).getNextStartedActivity();
        assertEquals(PersonShowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void anotherUsersFansAndEmptyFollowList() {
        login(MEI, "mei123456");
        // The other user's page is built directly with id 3 instead of being navigated to.
        PersonShowActivity page = Robolectric.buildActivity(PersonShowActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        waitUntil("page", () -> shown(page, R.id.mine_fans_tv_layout));
        FanListActivity fans = clickInto(page, page.findViewById(R.id.mine_fans_tv_layout), FanListActivity.class).get();
        waitUntil("fans", () -> rows(fans).contains("阿美"));
        assertEquals("Ta的粉丝", ((TextView) fans.findViewById(R.id.titleTv)).getText().toString());
        FanListActivity follows = clickInto(page, page.findViewById(R.id.mine_concern_tv_layout), FanListActivity.class).get();
        // User 3 follows nobody on the test server, so the wait is for emptyView rather than a
        // row.
        waitUntil("empty text", () -> shown(follows, R.id.emptyView));
        assertEquals("Ta的关注", ((TextView) follows.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("Ta还没有关注别人~", ((TextView) follows.findViewById(R.id.emptyView)).getText().toString());
    }
}
