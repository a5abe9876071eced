package com.selreza.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selreza.android.DevicePhotos;
import com.selreza.android.R;
import com.selreza.android.main.MyUnfinishedNoteListActivity;
import com.selreza.android.note.AddWordActivity;
import com.selreza.android.note.NoteEditActivity;
import com.selreza.android.note.NoteShowActivity;
import com.selreza.android.upload.UploadController;
import com.selreza.android.utils.UrlConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Writing a v1 note (note/NoteEditActivity): the drafts it leaves, its checks, publishing it. */
public class DraftsTest extends NotesTestBase {

    /** The v1 editor as the link selreza://noteedit/<tag> opens it. */
    private static ActivityController<NoteEditActivity> editor(String tag) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlConnect.parseUrl(host, "selreza://noteedit/" + tag);
        // The activity is built as NoteEditActivity whatever component the routed intent names;
        // the intent supplies the tag.
        return Robolectric.buildActivity(NoteEditActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    /** Adds a text block through the text screen. */
    private static void addText(NoteEditActivity edit, String text) {
        // The text screen is started for a result, and the block appears in the editor only once
        // receiveResult hands that result back.
        edit.findViewById(R.id.note_tianjia_wenzi).performClick();
        ShadowActivity.IntentForResult word = shadowOf(edit).getNextStartedActivityForResult();
        AddWordActivity words = Robolectric.buildActivity(AddWordActivity.class, word.intent).setup().get();
        ((EditText) words.findViewById(R.id.addWordText)).setText(text);
        words.findViewById(R.id.noteFinish).performClick();
        shadowOf(edit).receiveResult(word.intent, Activity.RESULT_OK, shadowOf(words).getResultIntent());
    }

    @Test
    public void anUnpublishedNoteIsKeptAndReopenedFromTheDrafts() {
        login();
        ActivityController<NoteEditActivity> c = editor("烤鸭");
        NoteEditActivity edit = c.get();
        // The tag from the link becomes the title, wrapped in #.
        assertEquals("#烤鸭#", ((EditText) edit.findViewById(R.id.addName)).getText().toString());
        addText(edit, "还没写完");
        // Ending the editor's lifecycle without publishing must leave a draft, which the drafts
        // list built next then shows.
        c.pause().stop().destroy();

        MyUnfinishedNoteListActivity drafts = Robolectric.buildActivity(MyUnfinishedNoteListActivity.class).setup().get();
        ListView list = (ListView) drafts.findViewById(R.id.mine_note_list);
        assertTrue(texts(list).contains("#烤鸭#"));
        // Position 1 is the first draft row, after the item at position 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        NoteEditActivity again = next(drafts, NoteEditActivity.class);
        assertEquals("#烤鸭#", ((EditText) again.findViewById(R.id.addName)).getText().toString());
        ListView blocks = (ListView) again.findViewById(R.id.noteContents);
        assertTrue(texts(blocks).contains("还没写完"));
    }

    @Test
    public void aTitleAndContentAreNeeded() {
        login();
        NoteEditActivity edit = editor("烤鸭").get();
        ((EditText) edit.findViewById(R.id.addName)).setText("");
        edit.findViewById(R.id.noteFinish).performClick();
        assertEquals("请给您的精美食记起一个标题吧", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.addName)).setText("早餐");
        edit.findViewById(R.id.noteFinish).performClick();
        assertEquals("请给您的精美食记增添一些内容吧", ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.store().all("notes").size());
    }

    @Test
    public void aNoteWithAPhotoIsPublished() throws Exception {
        login();
        String p = photo("bread.jpg", Color.YELLOW);
        DevicePhotos.have(p);
        NoteEditActivity edit = editor("早餐").get();
        ((EditText) edit.findViewById(R.id.addPlace)).setText("巴黎");
        edit.findViewById(R.id.note_tianjia_tupian).performClick();
        edit.findViewById(R.id.background_from_album).performClick();
        // pickPhotos chooses one photo from the album the editor opened.
        pickPhotos(edit, 1);
        addText(edit, "可颂");
        edit.findViewById(R.id.noteFinish).performClick();
        waitUntil("published", () -> "恭喜您成功撰写一篇精美食记！".equals(ShadowToast.getTextOfLatestToast()));

        // The seeded notes take indexes 0 to 5, so index 6 is the note just published.
        JsonObject note = server.store().all("notes").get(6);
        assertEquals("note", note.get("type").getAsString());
        assertEquals("#早餐#", note.get("name").getAsString());
        assertEquals("巴黎", note.get("city").getAsString());
        // The note's first image is the upload key derived from the photo's path, and an upload
        // under that key must exist.
        assertEquals(UploadController.getKeyofFile(p), note.getAsJsonArray("imgs").get(0).getAsString());
        assertNotNull(server.store().get("uploads", UploadController.getKeyofFile(p)));
        // After publishing, the editor opens the note's page, which must show the title once
        // loaded.
        NoteShowActivity show = next(edit, NoteShowActivity.class);
        waitUntil("the note", () -> texts(show.getWindow().getDecorView()).contains("#早餐#"));
        // nothing is left in the drafts
        MyUnfinishedNoteListActivity drafts = Robolectric.buildActivity(MyUnfinishedNoteListActivity.class).setup().get();
        // Publishing removes the draft, so the drafts list shows its empty view.
        assertTrue(drafts.findViewById(R.id.emptyView).isShown());
    }

    /** How many rows of a list hold a view with the given id. */
    private static int rowsWith(ListView list, int id) {
        // Each row is built fresh by getView without a recycled view; a null row or a row without
        // the id is not counted.
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.findViewById(id) != null) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void photosAddedAfterAnEmptyLastBlockTakeItsPlace() throws Exception {
        login();
        DevicePhotos.have(photo("tea.jpg", Color.GREEN));
        NoteEditActivity edit = editor("下午茶").get();
        // An empty text block still gets a row of its own with a text view.
        addText(edit, "");
        ListView blocks = (ListView) edit.findViewById(R.id.noteContents);
        assertEquals(1, rowsWith(blocks, R.id.wordText));
        // the empty block's own "add after" photo button, then the album
        View add = null;
        // The loop has no bound of its own; it relies on some row holding the per-block photo
        // button.
        for (int i = 0; add == null; i++) {
            add = blocks.getAdapter().getView(i, null, blocks).findViewById(R.id.note_tianjia_tupian_2);
        }
        add.performClick();
        edit.findViewById(R.id.background_from_album).performClick();
        pickPhotos(edit, 1);
        // After picking, no text row is left and one picture row is present, so the photo replaced
        // the empty block instead of being added after it.
        assertEquals(0, rowsWith(blocks, R.id.wordText));
        assertEquals(1, rowsWith(blocks, R.id.note_pic));
    }
}
