/*
 * Checks tab 2 of MainActivity: the topic groups a guest and a logged-in user see, opening a
 * topic, the long-press menu that deletes one's own posts in a topic, and the camera button's
 * login gate. Views are found by walking the list's view tree: groups() reads every text under it,
 * and row() finds a topic row by its title view. Each test builds the main screen with the tab
 * chosen, then waits on the list, because the groups load from the test server in the background.
 * Menu tests draw frames and idle the looper, so show and hide animations have run before
 * visibility is asserted.
 */
package com.selreza.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.photo.CameraActivity;
import com.selreza.android.topic.TopicListActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tab 2, main/CameraFragment: topic groups, open a topic, delete my topic, the camera button. */
public class CameraTabTest extends CameraTestBase {

    private static View list(MainActivity main) {
        return main.findViewById(R.id.camera_list_view);
    }

    /** The texts of the groups, without the list's pull header and footer. */
    private static List<String> groups(MainActivity main) {
        // texts() also picks up the pull header and the load-more footer; removeAll drops every
        // copy of both labels, leaving group titles and their counts in list order.
        List<String> t = texts(list(main));
        t.removeAll(Arrays.asList("下拉刷新", "查看更多"));
        return t;
    }

    /** The row (camera_list_detail) of a topic title. */
    static View row(View under, String title) {
        // A depth-first search; a match needs both the text and the detailTitle id, so a group
        // header with the same words is passed over, and the title's parent is returned as the
        // row.
        if (under instanceof TextView && title.equals(((TextView) under).getText().toString())
                && under.getId() == R.id.detailTitle) {
            return (View) under.getParent();
        }
        if (under instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) under).getChildCount(); i++) {
                View found = row(((ViewGroup) under).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no title matches anywhere below, which the tests use as their wait condition
        // while the list loads.
        return null;
    }

    @Test
    public void groupsShowMyTopicsWithUnreadCountsAndTheOthersWithTheirPeople() throws Exception {
        MainActivity guest = cameraTab();
        // Waits for the hot-topics header, the one group a guest always gets here.
        waitUntil("topic groups", () -> texts(list(guest)).contains("热门话题"));
        // no topics of a guest: the empty "mine" and "today" groups are dropped
        assertEquals(Arrays.asList("热门话题", "红烧肉", "2人参与", "早餐", "1人参与", "甜品", "1人参与"), groups(guest));

        // the app starts again (its tabs are made for one main screen), and 小林 logs in
        freshApp();
        // The login runs through the server before the new main screen is built, so the tab loads
        // the user's own groups.
        login();
        MainActivity lin = cameraTab();
        // 小林 posted in 甜品; 阿美 commented on it since
        waitUntil("my topics", () -> texts(list(lin)).contains("我参与的话题"));
        // The user's own group comes first with an unread count ("1") in place of a people count,
        // and a topic shown there is not repeated under hot topics.
        assertEquals(Arrays.asList("我参与的话题", "甜品", "1", "热门话题", "红烧肉", "2人参与", "早餐", "1人参与"),
                groups(lin));
    }

    @Test
    public void openingATopicClearsItsBadgeAndOpensItsPosts() {
        login();
        MainActivity main = cameraTab();
        waitUntil("my topics", () -> row(list(main), "甜品") != null);
        View row = row(list(main), "甜品");
        // The unread badge is up before the tap and gone right after it, without waiting on the
        // server.
        assertTrue(row.findViewById(R.id.unreadNum).isShown());
        row.performClick();
        assertFalse(row.findViewById(R.id.unreadNum).isShown());
        Intent topic = started(main, TopicListActivity.class);
        // The topic screen gets the topic's id, "3", in the "id" extra.
        assertEquals("3", topic.getStringExtra("id"));
    }

    @Test
    public void deletingMyTopicRemovesMyPostsFromItAndReloads() {
        login();
        MainActivity main = cameraTab();
        waitUntil("my topics", () -> row(list(main), "甜品") != null);
        // only my topics have the menu
        row(list(main), "红烧肉").performLongClick();
        // A long press on a topic the user has not posted in opens no menu.
        assertFalse(main.findViewById(R.id.contextMenu).isShown());
        row(list(main), "甜品").performLongClick();
        // A frame runs the menu's show animation, so isShown reflects the end state.
        frame(main);
        assertTrue(main.findViewById(R.id.contextMenu).isShown());
        assertTrue(main.findViewById(R.id.maskView).isShown());
        main.findViewById(R.id.contextMenuDel).performClick();
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        // The user's post in that topic is gone from the store.
        assertEquals(null, server.store().get("topicposts", "3"));
        // With its only topic gone, the reloaded list has no own-topics group left.
        waitUntil("reloaded", () -> !texts(list(main)).contains("我参与的话题"));
        idleFor(1000);
        // Waiting a second and drawing again lets the menu's hide animation finish before its
        // visibility is checked.
        frame(main);
        assertFalse(main.findViewById(R.id.contextMenu).isShown());
    }

    @Test
    public void theMaskClosesTheMenu() {
        login();
        MainActivity main = cameraTab();
        waitUntil("my topics", () -> row(list(main), "甜品") != null);
        row(list(main), "甜品").performLongClick();
        frame(main);
        // Tapping the dark mask behind the menu closes both, as the two checks below show.
        main.findViewById(R.id.maskView).performClick();
        idleFor(1000);
        frame(main);
        assertFalse(main.findViewById(R.id.contextMenu).isShown());
        assertFalse(main.findViewById(R.id.maskView).isShown());
    }

    @Test
    public void theCameraButtonAsksAGuestToLogInThenOpensTheCamera() {
        MainActivity main = cameraTab();
        main.findViewById(R.id.topic_camera).performClick();
        // A guest's tap opens the login screen, not the camera.
        AccountActivity gate = next(main, AccountActivity.class);
        loginOnScreen(gate, "lin@example.com", "lin123456");
        // After the login the camera opens in the background, so the wait is for any started
        // screen; started() then checks it is the camera.
        waitUntil("the camera", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        started(main, CameraActivity.class);

        // logged in, the button opens the camera at once
        main.findViewById(R.id.topic_camera).performClick();
        started(main, CameraActivity.class);
    }

    @Test
    public void aFailedLoginAtTheCameraButtonSaysSo() {
        MainActivity main = cameraTab();
        main.findViewById(R.id.topic_camera).performClick();
        AccountActivity gate = next(main, AccountActivity.class);
        int port = server.port();
        // Stopping the server makes the login request fail; the port is kept so a server can start
        // again on it.
        server.stop();
        loginOnScreen(gate, "lin@example.com", "lin123456");
        waitUntil("failure", () -> ShadowToast.showedToast("抱歉，登录失败，请稍后重试"));
        // Starts a server on the same port and puts it in the shared field.
        server = com.selreza.server.SelrezaServer.start(port);
    }
}
