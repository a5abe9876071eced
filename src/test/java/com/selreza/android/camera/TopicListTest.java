/*
 * Drives the topic screen under Robolectric against the local test server. The topic helper opens
 * the screen and waits for its title, which marks the posts as loaded. post then finds a post's
 * row among the list's laid-out children by its author label, and click idles the main looper so
 * the adapter rebinds before the test checks views. Server effects such as likes, comments and
 * deletes are polled from the store with waitUntil. Actions that need a user are preceded by
 * login() or by the account screen. The tall screen qualifier lays out more rows at once, so post
 * can find the fixture posts.
 */
package com.selreza.android.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.photo.CameraActivity;
import com.selreza.android.photo.PhotoController;
import com.selreza.android.topic.TopicListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** topic/TopicListActivity: a topic's posts; like, comment and reply, delete, view, share. */
@org.robolectric.annotation.Config(qualifiers = "h1400dp")
public class TopicListTest extends CameraTestBase {

    /** The topic's screen as TopicListActivity.open starts it (from tab 2, a link or a new post). */
    static TopicListActivity topic(String id, String path) {
        Activity host = Robolectric.setupActivity(Activity.class);
        TopicListActivity.open(host, id, path);
        // Under Robolectric, open only records an intent on the host. started reads that intent
        // back and the screen is built from it, so the id and path extras arrive as they would in
        // the app.
        TopicListActivity t = Robolectric.buildActivity(TopicListActivity.class, started(host, TopicListActivity.class))
                .setup().get();
        // A non-empty title is the signal that the topic has loaded; reading the list before it
        // would find no rows.
        waitUntil("the posts", () -> ((TextView) t.findViewById(R.id.titleTv)).getText().length() > 0);
        return t;
    }

    /** The row of the post by this author. */
    static View post(TopicListActivity t, String author) {
        // Only rows that are currently laid out are children here, so a post scrolled far out of
        // view would not be found.
        ViewGroup list = (ViewGroup) t.findViewById(R.id.topic_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.topic_author_name);
            // The null check skips any child that has no author label.
            if (name != null && author.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing at once keeps a wrong author name from surfacing later as a NullPointerException
        // on the returned row.
        throw new AssertionError("no post by " + author);
    }

    /**
     * Keeps every row of a server table whose key field, read as a string, equals value, in store
     * order; for example, rows(server, "topicfavs", "post", "1") lists the likes of post 1. Each
     * row must carry the key field, because a missing field makes r.get(key) null.
     */
    private static List<JsonObject> rows(com.selreza.server.SelrezaServer s, String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : s.store().all(table)) {
            if (value.equals(r.get(key).getAsString())) {
                out.add(r);
            }
        }
        return out;
    }

    /** The soft keyboard opens: the screen's root gets shorter, which shows the comment bar. */
    private static void keyboardUp(TopicListActivity t) {
        View root = t.findViewById(R.id.root_layout);
        // Shrinking the root by 300 pixels mimics the resize that a soft keyboard causes. Idling
        // the looper then runs the layout pass, so the screen can react before the test checks the
        // bar.
        root.getLayoutParams().height = root.getHeight() - 300;
        root.requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the list bind its rows again. */
    private static void click(View v) {
        v.performClick();
        // Idling runs the work the click queued, such as rebinding rows, so the assertions that
        // follow see the new state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String favs(View post) {
        // The likers' names as shown under the post, comma-joined, for example "Pierre,小林" after a
        // second like.
        return ((TextView) post.findViewById(R.id.favPeople)).getText().toString();
    }

    @Test
    public void browsingShowsThePostsNewestFirstWithWhoLikedAndTheComments() {
        // No login here, so the topic is browsed as a guest.
        TopicListActivity t = topic("1", "");
        assertEquals("红烧肉", ((TextView) t.findViewById(R.id.titleTv)).getText().toString());
        List<String> texts = texts(t.findViewById(R.id.topic_list_view));
        // Both indexes come from the list's flattened text, so the newer post's author must appear
        // before the older one's.
        assertTrue(texts.indexOf("Pierre") < texts.indexOf("阿美"));
        View mei = post(t, "阿美");
        assertEquals("Pierre", favs(mei));
        TextView comment = (TextView) ((ViewGroup) mei.findViewById(R.id.commentDetailLayout)).getChildAt(0);
        // Each comment line reads "author: text". The face code stays in the text and an ImageSpan
        // is laid over it.
        assertEquals("Pierre: 看起来好香|(|1|)|", comment.getText().toString());
        // the face code shows as its picture
        assertEquals(1, ((Spanned) comment.getText()).getSpans(0, comment.length(), ImageSpan.class).length);
        // nobody liked or commented on Pierre's post; a guest deletes nothing
        assertFalse(post(t, "Pierre").findViewById(R.id.favLayout).isShown());
        // The delete button stays hidden because a guest owns no post.
        assertFalse(mei.findViewById(R.id.topicDelBtn).isShown());
        // no share panel without a new post
        assertFalse(t.findViewById(R.id.fenxiangLayout).isShown());
    }

    @Test
    public void likingAndUnlikingAPost() {
        login();
        TopicListActivity t = topic("1", "");
        // Liking appends the current user to the shown names at once. The server's like count for
        // post 1 only goes from one to two when the request lands, hence the wait that follows.
        click(post(t, "阿美").findViewById(R.id.topicFavBtn));
        assertEquals("Pierre,小林", favs(post(t, "阿美")));
        waitUntil("liked", () -> rows(server, "topicfavs", "post", "1").size() == 2);
        // getCreatedFromResId gives the drawable resource the icon was set from, so the liked
        // state is checked by resource id.
        assertEquals(R.drawable.dz_select,
                shadowOf(((ImageView) post(t, "阿美").findViewById(R.id.topicFavBtn)).getDrawable()).getCreatedFromResId());

        // A second click on the same button removes the like, both on screen and in the store.
        click(post(t, "阿美").findViewById(R.id.topicFavBtn));
        assertEquals("Pierre", favs(post(t, "阿美")));
        waitUntil("unliked", () -> rows(server, "topicfavs", "post", "1").size() == 1);
    }

    @Test
    public void aGuestIsAskedToLogInBeforeLikingOrCommenting() {
        TopicListActivity t = topic("1", "");
        // A guest's like is refused with the login toast, and the account screen is started.
        click(post(t, "阿美").findViewById(R.id.topicFavBtn));
        assertEquals("点赞前请先登录", toast());
        AccountActivity gate = next(t, AccountActivity.class);
        // After this login the pending like is applied without another click. The second like row
        // then carries uid 1, the id of the user who logged in.
        loginOnScreen(gate, "lin@example.com", "lin123456");
        // after the login the like shows and is sent
        waitUntil("liked after login", () -> favs(post(t, "阿美")).equals("Pierre,小林"));
        waitUntil("like sent", () -> rows(server, "topicfavs", "post", "1").size() == 2);
        assertEquals("1", rows(server, "topicfavs", "post", "1").get(1).get("uid").getAsString());

        // Clearing the login state directly sends the next comment click down the guest path
        // again.
        com.selreza.android.common.Common.setLoginState(false);
        post(t, "Pierre").findViewById(R.id.topicCommentBtn).performClick();
        assertEquals("评论前请先登录", toast());
        // The intent that started the account screen is read back to check that the login screen
        // opened a second time.
        started(t, AccountActivity.class);
    }

    @Test
    public void commentingAndReplyingWithTheEmojiPanel() {
        login();
        TopicListActivity t = topic("1", "");
        click(post(t, "阿美").findViewById(R.id.topicCommentBtn));
        // The comment bar only shows once the keyboard resize is simulated.
        keyboardUp(t);
        assertTrue(t.findViewById(R.id.edit_layout).isShown());
        EditText edit = (EditText) t.findViewById(R.id.et_sendmessage);
        assertEquals("我也说一句", edit.getHint().toString());
        // Sending with empty text only shows a toast and sends nothing.
        click(t.findViewById(R.id.btn_send));
        assertEquals("请评论点什么吧~", toast());

        // the face button opens the panel; a face goes in as its code
        t.findViewById(R.id.btn_face).performClick();
        assertTrue(t.findViewById(R.id.ll_facechoose).isShown());
        edit.setText("真香");
        // With the cursor after the two typed characters, grid item 2 inserts its code at the
        // cursor; in this test position 2 yields the code numbered 3.
        edit.setSelection(2);
        GridView faces = (GridView) t.findViewById(R.id.vp_contains);
        faces.performItemClick(null, 2, 2);
        assertEquals("真香|(|3|)|", edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);
        // Tapping the face button again hides the panel.
        t.findViewById(R.id.btn_face).performClick();
        assertFalse(t.findViewById(R.id.ll_facechoose).isShown());

        // Sending hides the bar and appends the comment under the post before the server confirms
        // it. The server side is checked separately by the wait below.
        click(t.findViewById(R.id.btn_send));
        assertFalse(t.findViewById(R.id.edit_layout).isShown());
        ViewGroup comments = (ViewGroup) post(t, "阿美").findViewById(R.id.commentDetailLayout);
        assertEquals("小林: 真香|(|3|)|", ((TextView) comments.getChildAt(1)).getText().toString());
        waitUntil("commented", () -> rows(server, "topiccomments", "post", "1").size() == 2);
        JsonObject mine = rows(server, "topiccomments", "post", "1").get(1);
        assertEquals("1", mine.get("author").getAsString());
        // The store keeps the raw text, face code included, in a field named count.
        assertEquals("真香|(|3|)|", mine.get("count").getAsString());

        // a reply to Pierre's comment; my own comment takes no reply
        click(comments.getChildAt(0));
        assertEquals("回复Pierre", edit.getHint().toString());
        edit.setText("谢谢");
        click(t.findViewById(R.id.btn_send));
        comments = (ViewGroup) post(t, "阿美").findViewById(R.id.commentDetailLayout);
        // A reply is rendered as "replier回复author: text", unlike the "author: text" form of a
        // plain comment.
        assertEquals("小林回复Pierre: 谢谢", ((TextView) comments.getChildAt(2)).getText().toString());
        waitUntil("replied", () -> rows(server, "topiccomments", "post", "1").size() == 3);
        JsonObject reply = rows(server, "topiccomments", "post", "1").get(2);
        assertEquals("3", reply.get("pid").getAsString());
        assertEquals("1", reply.get("replyid").getAsString());
        // The hint is cleared first, so the next check shows that tapping one's own comment leaves
        // the bar as it was instead of starting a reply.
        edit.setHint("");
        comments.getChildAt(1).performClick();
        assertEquals("", edit.getHint().toString());
    }

    @Test
    public void aCommentHoldsAtMost200CharactersNotCountingFaceCodes() {
        login();
        TopicListActivity t = topic("1", "");
        post(t, "阿美").findViewById(R.id.topicCommentBtn).performClick();
        EditText edit = (EditText) t.findViewById(R.id.et_sendmessage);
        // a face code counts as 2 characters
        String text196 = new String(new char[196]).replace('\0', '好');
        edit.setText(text196);
        edit.append("|(|5|)||(|16|)|");
        assertEquals(text196 + "|(|5|)||(|16|)|", edit.getText().toString());
        // One more character would make 201, so the edit is rejected.
        edit.append("好");
        // over the limit the text before the edit stays
        assertEquals(text196 + "|(|5|)||(|16|)|", edit.getText().toString());
    }

    @Test
    public void deletingMyPost() {
        login();
        // Topic 3 holds a post by the user who logs in above.
        TopicListActivity t = topic("3", "");
        View mine = post(t, "小林");
        // The delete button shows only on the user's own post.
        assertTrue(mine.findViewById(R.id.topicDelBtn).isShown());
        mine.findViewById(R.id.topicDelBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除这条", shadowOf(dialog).getMessage().toString());
        // Confirming sends the delete. The result toast comes after the server answers, so it is
        // polled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        // The post is gone both from the store and from the list's text.
        assertNull(server.store().get("topicposts", "3"));
        assertFalse(texts(t.findViewById(R.id.topic_list_view)).contains("小林"));
    }

    @Test
    public void deletingAPostTheServerNoLongerHasFails() {
        login();
        TopicListActivity t = topic("3", "");
        // Removing the post from the store before confirming makes the server refuse the delete,
        // which shows the failure toast.
        server.store().remove("topicposts", "3");
        post(t, "小林").findViewById(R.id.topicDelBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("refused", () -> "删除失败".equals(toast()));
    }

    @Test
    public void aFailedLoadClosesTheLoadingDialog() {
        // The port is kept so the restarted server listens on the same address the app already
        // uses.
        int port = server.port();
        server.stop();
        Activity host = Robolectric.setupActivity(Activity.class);
        TopicListActivity.open(host, "1", "");
        // With the server stopped the load fails. The test only checks that the loading dialog, a
        // ProgressDialog, closes on its own.
        Robolectric.buildActivity(TopicListActivity.class, started(host, TopicListActivity.class)).setup();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof android.app.ProgressDialog);
        waitUntil("the loading dialog closed", () -> !loading.isShowing());
        server = com.selreza.server.SelrezaServer.start(port);
    }

    @Test
    public void viewingSavingAndSharingAPicture() {
        TopicListActivity t = topic("1", "");
        View mei = post(t, "阿美");
        // Tapping the picture opens the full-screen image layout; frame advances drawing so
        // isShown reflects it.
        mei.findViewById(R.id.topic_list_pic).performClick();
        frame(t);
        assertTrue(t.findViewById(R.id.image_layout).isShown());
        java.io.File album = new java.io.File(com.selreza.android.selreza_sdk.base.utils.ImageUtils.ALBUM_PATH);
        // Counts the album's files before saving, or 0 when the folder does not exist yet, so one
        // new file can be detected.
        int before = album.exists() ? album.list().length : 0;
        // The save click sits inside the poll, so it is repeated until the album holds more files
        // than before.
        waitUntil("picture saved", () -> {
            t.findViewById(R.id.image_save).performClick();
            return album.exists() && album.list().length > before;
        });
        // Back closes the image layout; idling for 1000 ms lets its closing finish before the
        // check.
        t.onBackPressed();
        idleFor(1000);
        frame(t);
        assertFalse(t.findViewById(R.id.image_layout).isShown());

        mei.findViewById(R.id.topicfenxiangBtn).performClick();
        assertTrue(t.findViewById(R.id.fenxiangLayout).isShown());
        assertTrue(t.findViewById(R.id.maskView).isShown());
        t.findViewById(R.id.weixin).performClick();
        // the share SDK reports the share done: the panel closes
        assertFalse(t.findViewById(R.id.fenxiangLayout).isShown());
        mei.findViewById(R.id.topicfenxiangBtn).performClick();
        // The close button also hides the share panel.
        t.findViewById(R.id.fenxiangClose).performClick();
        assertFalse(t.findViewById(R.id.fenxiangLayout).isShown());
    }

    @Test
    public void theCameraButtonTakesAPhotoForThisTopic() {
        TopicListActivity t = topic("1", "");
        // A guest's camera tap first leads to the account screen.
        t.findViewById(R.id.topic_camera).performClick();
        AccountActivity gate = next(t, AccountActivity.class);
        loginOnScreen(gate, "lin@example.com", "lin123456");
        // The camera launch follows the login, so the test waits for a started activity before
        // reading it.
        waitUntil("the camera", () -> shadowOf(t).peekNextStartedActivity() != null);
        started(t, CameraActivity.class);
        // PhotoController is a shared singleton, so these values outlive the screen. It now
        // carries the theme flag and this topic's title.
        assertTrue(PhotoController.getInstance().isFromTheme());
        assertEquals("红烧肉", PhotoController.getInstance().getTopicItem());
    }
}
