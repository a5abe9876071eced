package com.selreza.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.selreza.android.R;
import com.selreza.android.note.VipUserActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.ui.WebViewActivity;
import com.selreza.android.utils.UrlConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** note/VipUserActivity: the experts to follow, under the rules header. */
public class VipUserTest extends NotesTestBase {

    private static VipUserActivity vip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlConnect.parseUrl(host, "selreza://vip/all");
        return next(host, VipUserActivity.class);
    }

    /** The row of a user's name in the list. */
    private static View row(ListView list, String name) {
        // Scans only the list's current child views and returns the first one with a text equal to
        // name. On failure the message includes every text the list showed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of " + name + " in " + texts(list));
    }

    @Test
    public void aUserIsFollowedFromTheList() {
        login();
        VipUserActivity a = vip();
        ListView list = (ListView) a.findViewById(R.id.note_listview);
        waitUntil("users", () -> texts(list).contains("Pierre"));
        // 小林 already follows 阿美, not Pierre; 小林 is not listed to himself
        assertTrue(texts(row(list, "阿美")).contains("已关注"));
        // The logged-in user is left out of their own list.
        assertTrue(!texts(list).contains("小林"));
        row(list, "Pierre").findViewById(R.id.guanzhuLayout).performClick();
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the follow, user 1's "follows" array holds Pierre's id "3" as a quoted JSON
        // string.
        assertTrue(server.store().get("users", "1").getAsJsonArray("follows").toString().contains("\"3\""));
        assertTrue(texts(row(list, "Pierre")).contains("已关注"));

        // the rules header
        ((View) a.findViewById(R.id.header_text).getParent()).performClick();
        // Clicking the parent of header_text opens the rules page in WebViewActivity.
        next(a, WebViewActivity.class);
    }

    @Test
    public void followingNeedsALogin() {
        VipUserActivity a = vip();
        ListView list = (ListView) a.findViewById(R.id.note_listview);
        waitUntil("users", () -> texts(list).contains("Pierre"));
        row(list, "Pierre").findViewById(R.id.guanzhuLayout).performClick();
        // A guest's click is refused at once with a toast, so there is no wait before the check.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(a, AccountActivity.class);
    }
}
