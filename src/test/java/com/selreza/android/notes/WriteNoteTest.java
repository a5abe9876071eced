/*
 * Robolectric end-to-end tests of writing a v2 note in NewNoteEditActivity against the test
 * server. Each step's sub-screen is reached through the editor's next startActivityForResult
 * intent. The result is then either fed back with receiveResult or produced by building the
 * sub-activity from that intent and returning its result intent. pickPhotos drives the album
 * picker. After publishing, the tests check the server's "notes" and "uploads", the shown note,
 * the author's own list and the notes tab.
 */
package com.selreza.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selreza.android.DevicePhotos;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.main.MyUnfinishedNoteListActivity;
import com.selreza.android.note.AddRestActivity;
import com.selreza.android.note.AddWordActivity;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.NoteListActivity;
import com.selreza.android.note.model.NewNoteModelItemForShow;
import com.selreza.android.note.model.NewNoteRestModelItem;
import com.selreza.android.note.model.NewNoteShowActivity;
import com.selreza.android.photo.ClipPictureActivity;
import com.selreza.android.upload.UploadController;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Writing a v2 note (note/NewNoteEditActivity): cover, text, photos, a restaurant, publish. */
public class WriteNoteTest extends NotesTestBase {

    /** The editor on a new note, opened from the empty drafts list. */
    private static NewNoteEditActivity editor() {
        // The drafts list starts empty, so clicking its empty-state text opens the editor on a new
        // note.
        MyUnfinishedNoteListActivity drafts = Robolectric.buildActivity(MyUnfinishedNoteListActivity.class).setup().get();
        drafts.findViewById(R.id.no_content_text).performClick();
        return next(drafts, NewNoteEditActivity.class);
    }

    @Test
    public void coverTextTwoPhotosAndARestaurantArePublished() throws Exception {
        login();
        String cover = photo("cover.jpg", Color.RED);
        String p1 = photo("p1.jpg", Color.GREEN);
        String p2 = photo("p2.jpg", Color.BLUE);
        // Only p1 and p2 are registered as device photos. The cover comes through the system
        // picker and the clip screen instead.
        DevicePhotos.have(p1, p2);
        NewNoteEditActivity edit = editor();

        // the cover: the system picker, then the clip screen gives the file
        edit.findViewById(R.id.fengmian).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The ACTION_PICK request is answered with the cover file's Uri, which makes the editor
        // start ClipPictureActivity.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new java.io.File(cover))));
        ShadowActivity.IntentForResult clip = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(ClipPictureActivity.class.getName(), clip.intent.getComponent().getClassName());
        // The clip screen's answer carries the file path under "headPath".
        shadowOf(edit).receiveResult(clip.intent, Activity.RESULT_OK, new Intent().putExtra("headPath", cover));

        // a restaurant (added at the top, so the blocks are added from the last to the first)
        edit.findViewById(R.id.jingdian).performClick();
        ShadowActivity.IntentForResult rest = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(AddRestActivity.class.getName(), rest.intent.getComponent().getClassName());
        // what the restaurant screen gives back: the item it was handed, filled in
        NewNoteModelItemForShow r = (NewNoteModelItemForShow) rest.intent.getSerializableExtra("model");
        r.setName("四季烤鸭店");
        r.setRestId("1001");
        r.setScore(4);
        r.setPrice("180");
        r.setDesc("鸭皮酥脆");
        // An empty list of restaurant sub-items.
        r.setRestModelItems(new ArrayList<NewNoteRestModelItem>());
        shadowOf(edit).receiveResult(rest.intent, Activity.RESULT_OK,
                new Intent().putExtra("model", r).putExtra("index", rest.intent.getIntExtra("index", -1)));

        // two photos from the device
        edit.findViewById(R.id.tupian).performClick();
        edit.findViewById(R.id.background_from_album).performClick();
        // Two photos are ticked in the picker.
        pickPhotos(edit, 2);

        // a text block
        edit.findViewById(R.id.wenzi).performClick();
        ShadowActivity.IntentForResult word = shadowOf(edit).getNextStartedActivityForResult();
        AddWordActivity words = Robolectric.buildActivity(AddWordActivity.class, word.intent).setup().get();
        ((EditText) words.findViewById(R.id.addWordText)).setText("排队半小时，值得。");
        words.findViewById(R.id.noteFinish).performClick();
        // The text block comes back in AddWordActivity's own result intent.
        shadowOf(edit).receiveResult(word.intent, Activity.RESULT_OK, shadowOf(words).getResultIntent());

        ((EditText) edit.findViewById(R.id.note_title)).setText("又去吃烤鸭");
        ((EditText) edit.findViewById(R.id.firstText)).setText("第二次去四季。");
        edit.findViewById(R.id.note_finish).performClick();
        waitUntil("published", () -> "恭喜您成功撰写一篇精美食记！".equals(ShadowToast.getTextOfLatestToast()));

        // the server holds the note as posted, its pictures under their upload keys
        JsonObject note = null;
        // The store also holds notes it began with, so the new note is found by its title; a later
        // match replaces an earlier one.
        for (JsonObject n : server.store().all("notes")) {
            if (n.get("name").getAsString().equals("又去吃烤鸭")) {
                note = n;
            }
        }
        assertNotNull(note);
        assertEquals("1", note.get("author").getAsString());
        assertEquals("第二次去四季。", note.get("text").getAsString());
        JsonArray content = note.getAsJsonArray("content");
        // Blocks were added restaurant, photos, then text, and each goes on top. The stored order
        // is therefore text, p2, p1, restaurant: four blocks.
        assertEquals(4, content.size());
        assertEquals("排队半小时，值得。", content.get(0).getAsJsonObject().get("value").getAsString());
        // the picker lists the newest photo first and keeps the tick order
        assertEquals(UploadController.getKeyofFile(p2), content.get(1).getAsJsonObject().get("value").getAsString());
        assertEquals(UploadController.getKeyofFile(p1), content.get(2).getAsJsonObject().get("value").getAsString());
        assertEquals("四季烤鸭店", content.get(3).getAsJsonObject().get("name").getAsString());
        assertEquals(UploadController.getKeyofFile(cover), note.get("cover").getAsString());
        // Each file must be in "uploads" under the key UploadController.getKeyofFile gives it.
        for (String key : new String[]{UploadController.getKeyofFile(cover), UploadController.getKeyofFile(p1), UploadController.getKeyofFile(p2)}) {
            assertNotNull("uploaded " + key, server.store().get("uploads", key));
        }

        // the editor opens the published note: its title, text, photos and restaurant
        NewNoteShowActivity show = next(edit, NewNoteShowActivity.class);
        waitUntil("the note", () -> texts(show.getWindow().getDecorView()).contains("又去吃烤鸭"));
        assertTrue(texts(show.getWindow().getDecorView()).contains("第二次去四季。"));
        // the photo's URL serves the uploaded picture
        String url = server.store().img(UploadController.getKeyofFile(p1));
        try (InputStream in = new URL(url).openStream()) {
            byte[] got = in.readAllBytes();
            assertEquals(server.store().get("uploads", UploadController.getKeyofFile(p1)).get("size").getAsInt(), got.length);
            assertEquals((byte) 0xFF, got[0]);
            assertEquals((byte) 0xD8, got[1]);
        }

        // it is among the author's own notes
        NoteListActivity.open(edit, null, 1, "1");
        NoteListActivity mine = next(edit, NoteListActivity.class);
        ListView rows = (ListView) mine.findViewById(R.id.note_listview);
        waitUntil("my notes", () -> texts(rows).contains("又去吃烤鸭"));
        assertEquals("我的食记", ((TextView) mine.findViewById(R.id.titleTv)).getText().toString());

        // and first on the notes tab
        MainActivity main = notesTab();
        // The pager is checked for null before reading its texts, because the wait can begin
        // before the tab has built it.
        waitUntil("the tab", () -> main.findViewById(R.id.viewPager) != null
                && texts(main.findViewById(R.id.viewPager)).contains("又去吃烤鸭"));
    }

    @Test
    public void aTitleAndContentAreNeeded() {
        login();
        NewNoteEditActivity edit = editor();
        // With no title, publishing stops at the title toast; with a title but no content, it
        // stops at the content toast.
        edit.findViewById(R.id.note_finish).performClick();
        assertEquals("请给您的精美食记起一个标题吧", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.note_title)).setText("又去吃烤鸭");
        edit.findViewById(R.id.note_finish).performClick();
        assertEquals("请给您的精美食记增添一些内容吧", ShadowToast.getTextOfLatestToast());
        // Neither attempt posted: the store still has the six notes it began with.
        assertEquals(6, server.store().all("notes").size());
    }

    @Test
    public void photosAddedAfterAnEmptyLastBlockTakeItsPlace() throws Exception {
        login();
        DevicePhotos.have(photo("tea.jpg", Color.GREEN));
        NewNoteEditActivity edit = editor();
        // an empty text block, then the photo button of its own panel
        edit.findViewById(R.id.wenzi).performClick();
        ShadowActivity.IntentForResult word = shadowOf(edit).getNextStartedActivityForResult();
        AddWordActivity words = Robolectric.buildActivity(AddWordActivity.class, word.intent).setup().get();
        // Finishing AddWordActivity with no text still returns a block, so the editor has one
        // group.
        words.findViewById(R.id.noteFinish).performClick();
        shadowOf(edit).receiveResult(word.intent, Activity.RESULT_OK, shadowOf(words).getResultIntent());
        ExpandableListView blocks = (ExpandableListView) edit.findViewById(R.id.noteContents);
        assertEquals(1, blocks.getExpandableListAdapter().getGroupCount());
        // This is the group's own photo button, not the editor's. The picked photo replaces the
        // empty last block, so the count stays at 1 and group 0 now shows note_pic.
        blocks.getExpandableListAdapter().getGroupView(0, true, null, blocks).findViewById(R.id.tupian).performClick();
        edit.findViewById(R.id.background_from_album).performClick();
        pickPhotos(edit, 1);
        assertEquals(1, blocks.getExpandableListAdapter().getGroupCount());
        assertNotNull(blocks.getExpandableListAdapter().getGroupView(0, true, null, blocks).findViewById(R.id.note_pic));
    }
}
