package com.selreza.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.note.CommentListActivity;
import com.selreza.android.note.NoteListActivity;
import com.selreza.android.note.NoteShowActivity;
import com.selreza.android.note.model.NewNoteShowActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.utils.UrlConnect;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Reading notes: a user's notes (note/NoteListActivity), a v1 note (like, favourite, comment), a v2 note. */
public class ReadNoteTest extends NotesTestBase {

    /** A screen the links are opened from. */
    private static Activity host() {
        // A new, fully set-up activity on each call, with nothing started from it yet.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Pierre's v1 note, opened from his notes list. */
    private NoteShowActivity pierresNote() {
        Activity host = host();
        // The last argument is the id of the user whose notes are listed, here "3". The title
        // "Ta的食记" marks another user's list; the author's own list reads "我的食记" in WriteNoteTest.
        NoteListActivity.open(host, null, 0, "3");
        NoteListActivity list = next(host, NoteListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.note_listview);
        waitUntil("Pierre's notes", () -> texts(rows).contains("巴黎的第一顿早餐"));
        assertEquals("Ta的食记", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());
        // Clicks the list child at index 2 with position 2; the note row must be that child.
        rows.performItemClick(rows.getChildAt(2), 2, 0);
        NoteShowActivity show = next(list, NoteShowActivity.class);
        waitUntil("the note", () -> texts(show.getWindow().getDecorView()).contains("巴黎的第一顿早餐"));
        // its text block and picture follow the header in the list
        ListView blocks = (ListView) show.findViewById(R.id.noteContents);
        // Adapter positions 2 and 3 are built fresh with getView, so they can be checked even if
        // they are off screen.
        assertTrue(texts(blocks.getAdapter().getView(2, null, blocks)).contains("可颂刚出炉，黄油香气满街。"));
        assertTrue(texts(blocks.getAdapter().getView(3, null, blocks)).contains("街角面包店"));
        return show;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aV1NoteIsLikedAndKeptAsFavourite() {
        login();
        NoteShowActivity show = pierresNote();
        assertTrue(texts(show.getWindow().getDecorView()).containsAll(List.of("巴黎的第一顿早餐", "2023-11-03")));
        // The like count changes on screen at once, 3 to 4. The vote reaches the server later, so
        // the store is awaited afterwards.
        assertEquals("3", text(show, R.id.likeNum));
        show.findViewById(R.id.noteLike).performClick();
        assertEquals("4", text(show, R.id.likeNum));
        waitUntil("the like", () -> server.store().all("votes").size() == 1);
        assertEquals("9101", server.store().all("votes").get(0).get("note").getAsString());
        // A second click undoes the like: the count goes back from 4 to 3 and the vote leaves the
        // store.
        show.findViewById(R.id.noteLike).performClick();
        assertEquals("3", text(show, R.id.likeNum));
        waitUntil("the like taken back", () -> server.store().all("votes").isEmpty());

        show.findViewById(R.id.noteFav).performClick();
        waitUntil("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // favNum is read only after the success toast, once the favourite has been handled.
        assertEquals("2", text(show, R.id.favNum));
    }

    @Test
    public void aCommentIsSentFromTheNote() {
        login();
        NoteShowActivity show = pierresNote();
        EditText edit = (EditText) show.findViewById(R.id.comment_edit);
        edit.requestFocus();
        edit.setText("看着就香");
        // With focus and text in the field, the publish button reads "发送".
        assertEquals("发送", text(show, R.id.comment_publish));
        show.findViewById(R.id.comment_publish).performClick();
        waitUntil("comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject c = server.store().all("comments").get(0);
        assertEquals("看着就香", c.get("text").getAsString());
        // The author "1" is the uid of the user login() signs in.
        assertEquals("1", c.get("author").getAsString());
        // Time is advanced 600 ms before CommentListActivity is expected to have started.
        idleFor(600);
        next(show, CommentListActivity.class);
    }

    @Test
    public void likeAndCommentNeedALogin() {
        Activity host = host();
        UrlConnect.parseUrl(host, "selreza://note/9101");
        NoteShowActivity show = next(host, NoteShowActivity.class);
        waitUntil("the note", () -> texts(show.getWindow().getDecorView()).contains("巴黎的第一顿早餐"));
        show.findViewById(R.id.noteLike).performClick();
        assertEquals("点赞前请先登录", ShadowToast.getTextOfLatestToast());
        // next consumes this AccountActivity start, so the check after the comment attempt needs a
        // second, new start.
        next(show, AccountActivity.class);

        EditText edit = (EditText) show.findViewById(R.id.comment_edit);
        edit.requestFocus();
        edit.setText("看着就香");
        show.findViewById(R.id.comment_publish).performClick();
        assertEquals("评论前请先登录", ShadowToast.getTextOfLatestToast());
        next(show, AccountActivity.class);
        // Neither refused action reached the server.
        assertTrue(server.store().all("comments").isEmpty());
        assertTrue(server.store().all("votes").isEmpty());
    }

    @Test
    public void aV2NoteShowsItsTextPicturesAndComments() {
        Activity host = host();
        UrlConnect.parseUrl(host, "selreza://notev2/9001");
        NewNoteShowActivity show = next(host, NewNoteShowActivity.class);
        waitUntil("the note", () -> texts(show.getWindow().getDecorView()).contains("第一次吃正宗烤鸭"));
        assertTrue(texts(show.getWindow().getDecorView()).contains("鸭皮一入口就化了。"));
        // The v2 header shows its author's name in authorName.
        assertEquals("小林", text(show, R.id.authorName));
        show.findViewById(R.id.noteComment).performClick();
        next(show, CommentListActivity.class);
    }

    @Test
    public void aNoteThatDidNotLoadTakesNoLikeCommentOrShare() {
        login();
        Activity host = host();
        // Id 404 makes the load fail with the "食记不存在" toast; the like click afterwards must not
        // create a vote.
        UrlConnect.parseUrl(host, "selreza://note/404");
        NoteShowActivity show = next(host, NoteShowActivity.class);
        waitUntil("the failed load", () -> "食记不存在".equals(ShadowToast.getTextOfLatestToast()));
        show.findViewById(R.id.noteLike).performClick();
        assertTrue(server.store().all("votes").isEmpty());

        // Toasts are reset so the next wait cannot pass on the first failure's toast.
        ShadowToast.reset();
        UrlConnect.parseUrl(host, "selreza://notev2/404");
        NewNoteShowActivity v2 = next(host, NewNoteShowActivity.class);
        waitUntil("the failed load", () -> "食记不存在".equals(ShadowToast.getTextOfLatestToast()));
        v2.findViewById(R.id.noteComment).performClick();
        v2.findViewById(R.id.noteShare).performClick();
        // Neither the comment nor the share button started an activity.
        assertNull(shadowOf(v2).peekNextStartedActivity());
    }
}
