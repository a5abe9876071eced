package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.selreza.android.R;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.utils.UrlConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A user's page (main/PersonShowActivity), opened by its link selreza://user/<id>. */
public class PersonShowTest extends MineTestBase {

    /** Opens the page as the in-app link router does and waits for the profile. */
    private PersonShowActivity open(String uid) {
        // parseUrl needs an activity to start from; a plain Activity suffices, and its shadow
        // records the intent that was started.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UrlConnect.parseUrl(from, "selreza://user/" + uid);
        Intent next = shadowOf(from).getNextStartedActivity();
        // The route is asserted before the activity is built, so a wrong mapping fails here rather
        // than inside setup.
        assertEquals(PersonShowActivity.class.getName(), next.getComponent().getClassName());
        PersonShowActivity a = Robolectric.buildActivity(PersonShowActivity.class, next).setup().get();
        // Both the view and some text are required; an empty name counts as not yet loaded.
        waitUntil("profile " + uid, () -> a.findViewById(R.id.person_name) != null
                && ((TextView) a.findViewById(R.id.person_name)).getText().length() > 0);
        return a;
    }

    private static String text(PersonShowActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myOwnPageShowsMyProfileAndNotesAndTheEditEntry() {
        login(MEI, "mei123456");
        PersonShowActivity a = open("2");
        assertEquals("阿美", text(a, R.id.person_name));
        assertEquals("火锅爱好者", text(a, R.id.person_desc));
        assertEquals("成都", text(a, R.id.person_location));
        // two notes and two shared restaurants, newest first
        android.widget.ListView list = a.findViewById(R.id.person_note_list);
        // When a ListView has header or footer views, its adapter count includes them, so
        // subtracting both leaves the data rows: 2 notes plus 2 restaurants give 4.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("弄堂里的红烧肉", "网红排队店")));
        // On one's own page the edit entry is shown and the follow control is hidden.
        assertTrue(shown(a, R.id.bianjiTv));
        assertFalse(shown(a, R.id.guanzhu_layout));
    }

    @Test
    public void unfollowAndFollowChangeBothUsers() {
        login(MEI, "mei123456");
        PersonShowActivity a = open("3");
        // uid 2 already follows uid 3, so the page must first show the unfollow label; the wait
        // covers the follow state arriving from the server.
        waitUntil("following", () -> shown(a, R.id.quxiaoguanzhu_tv));
        assertEquals("1", text(a, R.id.mine_fans_tv_num));
        // The same layout toggles: this first click unfollows because the user is following, and
        // the second click below follows again.
        a.findViewById(R.id.guanzhu_layout).performClick();
        waitUntil("unfollowed", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(a, R.id.mine_fans_tv_num));
        assertTrue(shown(a, R.id.guanzhu_tv));
        // This reference is checked again after the re-follow, which relies on the store changing
        // uid 2's follows array in place rather than replacing it.
        JsonArray follows = server.store().get("users", "2").getAsJsonArray("follows");
        assertFalse(follows.contains(new JsonPrimitive("3")));

        a.findViewById(R.id.guanzhu_layout).performClick();
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(a, R.id.mine_fans_tv_num));
        assertTrue(shown(a, R.id.quxiaoguanzhu_tv));
        assertTrue(follows.contains(new JsonPrimitive("3")));
        // fans("3") counts the store's followers of uid 3, so after the re-follow the page's count
        // of 1 must match the server.
        assertEquals(1, server.store().fans("3"));
    }

    @Test
    public void anUnfollowRefusedByTheServerLeavesThePageAsItWas() {
        // The returned token is kept so the session can be ended on the server while the page
        // stays open.
        String token = login(MEI, "mei123456").getToken();
        PersonShowActivity a = open("3");
        waitUntil("following", () -> shown(a, R.id.quxiaoguanzhu_tv));
        // the session has ended on the server, so the unfollow is refused
        server.store().logout(token);
        a.findViewById(R.id.guanzhu_layout).performClick();
        waitUntil("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal both the count and the unfollow label must be unchanged.
        assertEquals("1", text(a, R.id.mine_fans_tv_num));
        assertTrue(shown(a, R.id.quxiaoguanzhu_tv));
    }

    @Test
    public void followingNeedsALogin() {
        PersonShowActivity a = open("3");
        a.findViewById(R.id.guanzhu_layout).performClick();
        // Idling the main looper first lets any work the click posted run before the toast is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Clearing the recorded toasts means the next assertion can only pass on a toast from the
        // message click itself.
        ShadowToast.reset();
        a.findViewById(R.id.sixin_tv_layout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageFansAndFollowsOfAnotherUser() {
        login(MEI, "mei123456");
        PersonShowActivity a = open("3");
        a.findViewById(R.id.sixin_tv_layout).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        a.findViewById(R.id.mine_fans_tv_layout).performClick();
        Intent fans = shadowOf(a).getNextStartedActivity();
        assertEquals(FanListActivity.class.getName(), fans.getComponent().getClassName());
        // The fans row and the follows row start the same FanListActivity and differ only in
        // "type": 0 for fans, 1 for follows.
        assertEquals(0, fans.getIntExtra("type", -1));
        assertEquals("3", fans.getStringExtra("uid"));
        a.findViewById(R.id.mine_concern_tv_layout).performClick();
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void anExpertsPageIsSharedAndTheAvatarOpensLarge() {
        // No login is needed to view this page or to open the share chooser.
        PersonShowActivity a = open("1");
        assertEquals("1人关注", text(a, R.id.guanzhu_num));
        assertTrue(shown(a, R.id.personShareBtn));
        a.findViewById(R.id.personShareBtn).performClick();
        // The share button shows an AlertDialog, taken here as the latest one Robolectric
        // recorded.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(chooser);
        assertTrue(chooser.isShowing());

        // Tapping the avatar shows the large-image layout; back then hides it instead of leaving
        // the page, and the visibility is checked only after idleFor(1000), once work delayed by
        // the back press has had time to run.
        a.findViewById(R.id.person_header).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_layout).getVisibility());
        a.onBackPressed();
        idleFor(1000);
        assertEquals(View.GONE, a.findViewById(R.id.image_layout).getVisibility());
    }
}
