/*
 * Tests PicThemeActivity, the card where a photo gets a title, two text lines, its author and a
 * topic before it is posted, and one full run from tab 2 through the camera, the card and the
 * topic's feed and back. card() reaches the card as the app does: it hands a 90x90 bitmap to
 * PhotoController, confirms the filter screen and builds the screen that one started. A topic is
 * picked on TopicSearchActivity, whose result is handed back to the card by the test. Posts are
 * checked in the server's "topicposts" records, which start with four. Each write to the card goes
 * through its editor panel, opened by an add button and closed by ok, the done key or back.
 */
package com.selreza.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.photo.CameraActivity;
import com.selreza.android.photo.PhotoController;
import com.selreza.android.photo.PicThemeActivity;
import com.selreza.android.photo.PictureActivity;
import com.selreza.android.topic.TopicListActivity;
import com.selreza.android.topic.TopicSearchActivity;
import com.selreza.android.upload.UploadController;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

/** photo/PicThemeActivity: the card's text, the topic, publishing; and the whole way from tab 2. */
@Config(shadows = DeviceCamera.class, qualifiers = "h1400dp")
public class PublishTest extends CameraTestBase {

    /** The card screen as the filter screen opens it, after a crop of a 90x90 picture. */
    static PicThemeActivity card() {
        Bitmap cropped = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff88aa44);
        // The bitmap the crop screen would hand on; the filter screen reads it from the
        // controller.
        PhotoController.getInstance().setCurBitmap(cropped);
        Activity host = Robolectric.setupActivity(Activity.class);
        PictureActivity filters = Robolectric.buildActivity(PictureActivity.class, new Intent(host, PictureActivity.class))
                .setup().get();
        // Confirming saves the filtered picture in the background, then starts the card.
        filters.findViewById(R.id.ok_btn).performClick();
        waitUntil("the card", () -> shadowOf(filters).peekNextStartedActivity() != null);
        return shown(filters);
    }

    /** The card screen the last screen started, shown and given the window's focus. */
    static PicThemeActivity shown(Activity from) {
        // The card is also given window focus, as a screen on display has.
        return Robolectric.buildActivity(PicThemeActivity.class, started(from, PicThemeActivity.class)).setup()
                .windowFocusChanged(true).get();
    }

    private static void write(PicThemeActivity c, int addBtn, String text) {
        c.findViewById(addBtn).performClick();
        // The add button opens the editor panel; the check fails early if it did not.
        assertTrue(c.findViewById(R.id.edit_layout).isShown());
        ((EditText) c.findViewById(R.id.edit_content_ed)).setText(text);
        c.findViewById(R.id.edit_ok_btn).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a topic in the picker the card opens, as a user taps a search result. */
    private static void pickTopic(PicThemeActivity c, String search) {
        c.findViewById(R.id.select_topic_tv).performClick();
        // The topic picker is started for a result; the same start is also taken off the plain
        // start queue, so a later wait for the next started screen sees only what publishing
        // starts.
        ShadowActivityResult res = new ShadowActivityResult(shadowOf(c).getNextStartedActivityForResult());
        shadowOf(c).getNextStartedActivity();
        // 100 is the request code the card uses for the topic picker.
        assertEquals(100, res.requestCode);
        TopicSearchActivity s = Robolectric.buildActivity(TopicSearchActivity.class, res.intent).setup().get();
        ((EditText) s.findViewById(R.id.search_editview)).setText(search);
        // Search results load from the server, so the test waits for a row with the searched name.
        waitUntil("results", () -> texts(s.findViewById(R.id.searchlistview)).contains(search));
        ((ListView) s.findViewById(R.id.searchlistview)).getChildAt(0).performClick();
        // The picker's result code and data go back to the card under the original request intent,
        // which Robolectric matches to its request code.
        shadowOf(c).receiveResult(res.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** The started-for-result intent and its code. */
    private static final class ShadowActivityResult {
        final Intent intent;
        final int requestCode;

        /**
         * Copies the two fields out of Robolectric's record of a start for result.
         */
        ShadowActivityResult(org.robolectric.shadows.ShadowActivity.IntentForResult r) {
            intent = r.intent;
            requestCode = r.requestCode;
        }
    }

    @Test
    public void theCardTakesATitleAndTwoLinesAndShowsTheAuthor() {
        PicThemeActivity guest = card();
        // Without a login, the card shows the anonymous author name.
        assertEquals("佚名", text(guest, R.id.pic_author_name_tv));

        login();
        PicThemeActivity c = card();
        assertEquals("小林", text(c, R.id.pic_author_name_tv));
        write(c, R.id.title_add_btn, "外婆的味道");
        assertEquals("外婆的味道", text(c, R.id.pic_text_title_tv));
        // Once the title is set, its add button is hidden but keeps its space in the layout.
        assertEquals(View.INVISIBLE, c.findViewById(R.id.title_add_btn).getVisibility());
        assertFalse(c.findViewById(R.id.edit_layout).isShown());
        // the keyboard's done key also commits; back closes the editor, not the screen
        c.findViewById(R.id.t1_add_btn).performClick();
        EditText ed = (EditText) c.findViewById(R.id.edit_content_ed);
        ed.setText("肥而不腻");
        // The done key commits the text to the first line as the ok button would.
        ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("肥而不腻", text(c, R.id.pic_text_1_tv));
        c.findViewById(R.id.t2_add_btn).performClick();
        // Back with the editor open closes only the editor.
        c.onBackPressed();
        assertFalse(c.findViewById(R.id.edit_layout).isShown());
        assertFalse(c.isFinishing());
        // a title tap edits the title again, from its text
        c.findViewById(R.id.pic_text_title_tv).performClick();
        // Tapping the title reopens the editor filled with the current title.
        assertEquals("外婆的味道", ed.getText().toString());
    }

    @Test
    public void publishingNeedsATopic() {
        login();
        PicThemeActivity c = card();
        c.findViewById(R.id.btn_send).performClick();
        // With no topic chosen, sending stops at a toast and the card stays open.
        assertEquals("请先输入话题哦~", toast());
        assertFalse(c.isFinishing());
        idleFor(1000);
        // A second later the store still holds only the four seeded posts, so nothing was posted.
        assertEquals(4, server.store().all("topicposts").size());
    }

    @Test
    public void aFailedUploadSaysThePostFailed() {
        login();
        PicThemeActivity c = card();
        pickTopic(c, "甜品");
        int port = server.port();
        // Stopping the server makes the upload fail; the port is kept for the restart below.
        server.stop();
        c.findViewById(R.id.btn_send).performClick();
        waitUntil("failure", () -> "抱歉，发布失败，请稍后重试".equals(toast()));
        // After a failed upload the card stays open.
        assertFalse(c.isFinishing());
        // Starts a server on the same port and puts it in the shared field.
        server = com.selreza.server.SelrezaServer.start(port);
    }

    /** A logged-in user takes a photo from tab 2, filters it, writes a title, picks a topic,
     *  publishes, sees the post in the topic's feed, likes it, comments on it and deletes it. */
    @Test
    public void fromTab2ToAPostInATopicAndBack() {
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        // A default CameraInfo faces back, so the camera screen has a camera 0 to open.
        ShadowCamera.addCameraInfo(0, back);
        login();
        ActivityController<MainActivity> tab = cameraTabScreen();
        MainActivity main = tab.get();
        // Waits for the own-topics group, so the tab has loaded before the camera covers it.
        waitUntil("my topics", () -> texts(main.findViewById(R.id.camera_list_view)).contains("我参与的话题"));
        main.findViewById(R.id.topic_camera).performClick();
        ActivityController<CameraActivity> cam = Robolectric.buildActivity(CameraActivity.class,
                started(main, CameraActivity.class)).setup();
        // The tab is paused while the camera is on top, so resuming it later runs its reload.
        tab.pause();
        ((ViewGroup) cam.get().findViewById(R.id.filter_layout)).getChildAt(7).performClick();
        cam.get().findViewById(R.id.button_capture).performClick();
        waitUntil("the card", () -> shadowOf(cam.get()).peekNextStartedActivity() != null);
        PicThemeActivity c = shown(cam.get());
        write(c, R.id.title_add_btn, "我的早餐");
        // Only the second line is written; the first stays empty.
        write(c, R.id.t2_add_btn, "周日");
        pickTopic(c, "早餐");
        assertEquals("早餐", text(c, R.id.select_topic_tv));
        c.findViewById(R.id.btn_send).performClick();
        // Publishing uploads and posts in the background and then starts the topic's screen.
        waitUntil("published", () -> shadowOf(c).peekNextStartedActivity() != null);
        Intent open = started(c, TopicListActivity.class);
        // The picked topic has id "2", passed in the "id" extra.
        assertEquals("2", open.getStringExtra("id"));
        assertTrue(c.isFinishing());
        // the post as posted: the card text, the uploaded card's key, its ratio
        List<JsonObject> posts = server.store().all("topicposts");
        JsonObject post = posts.get(posts.size() - 1);
        // The post text is the title, first line and second line, each after its marker; the empty
        // first line leaves its marker followed straight by the next.
        assertEquals("||$t$||我的早餐||$t1$||||$t2$||周日", post.get("text").getAsString());
        assertEquals("2", post.get("topic").getAsString());
        assertEquals("1", post.get("author").getAsString());
        // The post's image key is the upload key of the path the topic screen was given, and that
        // upload exists on the server.
        assertEquals(UploadController.getKeyofFile(open.getStringExtra("path")), post.get("img").getAsString());
        assertNotNull(server.store().get("uploads", post.get("img").getAsString()));
        assertTrue(Float.parseFloat(post.get("ratio").getAsString()) > 0.5f);
        // tab 2 loads its groups again when it is back: 早餐 is one of mine now
        tab.resume();
        waitUntil("早餐 mine", () -> {
            List<String> g = texts(main.findViewById(R.id.camera_list_view));
            // The topic now sits right under the own-topics header, meaning it moved into the
            // user's own group.
            return g.indexOf("早餐") == g.indexOf("我参与的话题") + 1;
        });

        // the topic's feed opens with the share panel, my post first
        TopicListActivity t = Robolectric.buildActivity(TopicListActivity.class, open).setup().get();
        waitUntil("the feed", () -> texts(t.findViewById(R.id.topic_list_view)).contains("小林"));
        // The feed opened after publishing shows the share panel; it is closed so it does not
        // cover the posts.
        assertTrue(t.findViewById(R.id.fenxiangLayout).isShown());
        t.findViewById(R.id.fenxiangClose).performClick();
        View mine = TopicListTest.post(t, "小林");
        mine.findViewById(R.id.topicFavBtn).performClick();
        String id = post.get("id").getAsString();
        // The like is stored in "topicfavs" with this post's id.
        waitUntil("liked", () -> server.store().all("topicfavs").stream().anyMatch(f -> f.get("post").getAsString().equals(id)));
        // Idling lets the list refresh after the like; the row is then found again rather than
        // reusing the old view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TopicListTest.post(t, "小林").findViewById(R.id.topicCommentBtn).performClick();
        ((EditText) t.findViewById(R.id.et_sendmessage)).setText("好吃");
        t.findViewById(R.id.btn_send).performClick();
        waitUntil("commented", () -> server.store().all("topiccomments").stream().anyMatch(x -> x.get("post").getAsString().equals(id)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TopicListTest.post(t, "小林").findViewById(R.id.topicDelBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Delete asks for confirmation first; the positive button confirms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        assertEquals(null, server.store().get("topicposts", id));
    }

    /** From a topic's camera button: the card keeps the topic, and the topic's screen posts it. */
    @Test
    public void aPhotoPostedIntoATopicFromItsScreen() {
        login();
        Activity host = Robolectric.setupActivity(Activity.class);
        // Opens topic "1" through its static open method, from a plain host.
        TopicListActivity.open(host, "1");
        ActivityController<TopicListActivity> tc = Robolectric.buildActivity(TopicListActivity.class,
                started(host, TopicListActivity.class)).setup();
        TopicListActivity t = tc.get();
        // The title text fills once the topic's posts have loaded.
        waitUntil("the posts", () -> text(t, R.id.titleTv).length() > 0);
        t.findViewById(R.id.topic_camera).performClick();
        started(t, CameraActivity.class);
        // The camera covers the topic screen, so it is paused here and resumed below.
        tc.pause();
        PicThemeActivity c = card();
        // The card keeps the topic the chain was started from instead of asking for one.
        assertEquals("红烧肉", text(c, R.id.select_topic_tv));
        c.findViewById(R.id.select_topic_tv).performClick();
        // With the topic fixed, tapping it opens no picker.
        assertEquals(null, shadowOf(c).getNextStartedActivity());
        write(c, R.id.title_add_btn, "第二锅");
        c.findViewById(R.id.btn_send).performClick();
        // Sending from here posts nothing on the card itself: it finishes and sets the chain's
        // close flag, leaving the upload to the topic's screen.
        assertTrue(c.isFinishing());
        assertTrue(CameraActivity.isClosed);

        // the topic's screen comes back to the front: it uploads the card and posts it
        tc.resume();
        // Four seeded posts plus the new one make five, so the new post is at index 4.
        waitUntil("posted", () -> server.store().all("topicposts").size() == 5);
        JsonObject post = server.store().all("topicposts").get(4);
        assertEquals("1", post.get("topic").getAsString());
        // The first and second lines are empty, so their markers stand with nothing after them.
        assertEquals("||$t$||第二锅||$t1$||||$t2$||", post.get("text").getAsString());
        waitUntil("share panel", () -> t.findViewById(R.id.fenxiangLayout).isShown());
        waitUntil("reloaded", () -> texts(t.findViewById(R.id.topic_list_view)).contains("小林"));
    }
}
