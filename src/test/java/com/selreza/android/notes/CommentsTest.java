/*
 * Tests the comment list of note 9101 and the screen for writing a comment or a reply. comments(n)
 * puts n comments by uid 2 straight into the server store, list() opens the list through
 * CommentListActivity.open from a bare host, and next (from NotesTestBase) builds the activity
 * that was started. rows reads the list through its adapter, skipping the first and last
 * positions. The tests cover ten comments per page with a footer that loads more, writing a
 * comment and a reply, the reply fields stored on the server, the refusal to reply to oneself, and
 * the login and empty-text checks.
 */
package com.selreza.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.note.AddCommentActivity;
import com.selreza.android.note.CommentListActivity;
import com.selreza.android.personal.account.AccountActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The comments of a note (note/CommentListActivity) and writing one (note/AddCommentActivity). */
public class CommentsTest extends NotesTestBase {

    /** n comments on Pierre's note, by 阿美 (uid 2), the last one the newest. */
    private void comments(int n) {
        // Comment i gets the text 评论i and the time 1700000000 + i, so the highest i is the newest.
        for (int i = 1; i <= n; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("note", "9101");
            c.addProperty("author", "2");
            c.addProperty("text", "评论" + i);
            c.addProperty("time", 1700000000L + i);
            server.store().add("comments", c);
        }
    }

    private static CommentListActivity list() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListActivity.open(host, "9101");
        // next asserts that the host started a CommentListActivity and builds it from that intent.
        return next(host, CommentListActivity.class);
    }

    /** The comment texts the list holds, in order (its rows, read through its adapter). */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        // Positions 0 and count - 1 are not comments, so only the positions between them are read;
        // each row is built fresh by getView without a recycled view.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            List<String> t = texts(list.getAdapter().getView(i, null, list));
            // The last text in a row is taken as the comment's text.
            b.append(t.get(t.size() - 1)).append(',');
        }
        return b.toString();
    }

    @Test
    public void newestFirstTenAPage() {
        comments(12);
        CommentListActivity a = list();
        ListView list = (ListView) a.findViewById(R.id.comment_list_view);
        // The count includes the two extra positions, so 12 means one page of 10 comments out of
        // the 12 stored.
        waitUntil("first page", () -> list.getAdapter().getCount() == 12);
        assertTrue(rows(list).startsWith("评论12,评论11,"));
        // the footer loads the next page
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitUntil("second page", () -> list.getAdapter().getCount() == 14);
        assertTrue(rows(list).endsWith("评论3,评论2,评论1,"));
    }

    @Test
    public void aCommentAndAReplyAreWritten() {
        comments(1);
        login();
        CommentListActivity a = list();
        ListView list = (ListView) a.findViewById(R.id.comment_list_view);
        // One stored comment plus the two extra positions give a count of 3.
        waitUntil("the comment", () -> list.getAdapter().getCount() == 3);

        a.findViewById(R.id.addComment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(a).getNextStartedActivityForResult();
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, write.intent).setup().get();
        ((EditText) add.findViewById(R.id.comment_edit)).setText("我也去过");
        add.findViewById(R.id.comment_publish).performClick();
        waitUntil("sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The writing screen's result is passed back to the list, which must put the new comment
        // on top at once, with no wait.
        shadowOf(a).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(rows(list).startsWith("我也去过,"));

        // a reply to 阿美's comment (now the second row)
        list.performItemClick(list.getChildAt(2), 2, 0);
        a.findViewById(R.id.comment_sure).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(a).getNextStartedActivityForResult();
        AddCommentActivity re = Robolectric.buildActivity(AddCommentActivity.class, reply.intent).setup().get();
        // The reply editor's hint names the author being answered.
        assertEquals("回复阿美", ((EditText) re.findViewById(R.id.comment_edit)).getHint().toString());
        ((EditText) re.findViewById(R.id.comment_edit)).setText("同感");
        re.findViewById(R.id.comment_publish).performClick();
        // The store then holds the seed, the new comment and the reply, in that order, so index 2
        // is the reply.
        waitUntil("reply sent", () -> server.store().all("comments").size() == 3);
        JsonObject r = server.store().all("comments").get(2);
        assertEquals("同感", r.get("text").getAsString());
        // pid is the uid of the author being answered, and replyid is the id of the seed comment
        // at index 0.
        assertEquals("2", r.get("pid").getAsString());
        assertEquals(server.store().all("comments").get(0).get("id").getAsString(), r.get("replyid").getAsString());

        // one's own comment (the reply, newest) cannot be answered
        CommentListActivity again = list();
        ListView rows = (ListView) again.findViewById(R.id.comment_list_view);
        waitUntil("all comments", () -> rows.getAdapter().getCount() == 5);
        // \W* matches any run of characters outside [a-zA-Z0-9_], so whatever joins the reply
        // prefix and the reply text in that row passes.
        assertTrue(rows(rows), rows(rows).matches("回复阿美\\W*同感,我也去过,评论1,"));
        // Position 1 is the newest comment, the user's own reply, so answering it is refused with
        // a toast.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        again.findViewById(R.id.comment_sure).performClick();
        assertEquals("太自恋啦~快去回复别人的评论!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void writingNeedsALoginAndText() {
        CommentListActivity a = list();
        a.findViewById(R.id.addComment).performClick();
        // Without a login the click shows the toast and starts the login screen; next asserts that
        // this screen was started.
        assertEquals("评论前请先登录", ShadowToast.getTextOfLatestToast());
        next(a, AccountActivity.class);

        login();
        a.findViewById(R.id.addComment).performClick();
        ShadowActivity.IntentForResult write = shadowOf(a).getNextStartedActivityForResult();
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, write.intent).setup().get();
        // Publishing with no text is refused before anything reaches the server, so the store
        // stays without comments.
        add.findViewById(R.id.comment_publish).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().all("comments").isEmpty());
    }
}
