package com.selreza.android.notes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selreza.android.DevicePhotos;
import com.selreza.android.R;
import com.selreza.android.note.AddPhotoActivity;
import com.selreza.android.note.NoteEditActivity;
import com.selreza.android.utils.UrlConnect;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** note/AddPhotoActivity: the device's photos by folder, at most 9, a preview (ui/ShowImagePage). */
public class PhotoPickerTest extends NotesTestBase {

    /** The picker as the v1 editor opens it (at most 9 photos). */
    private static AddPhotoActivity picker() {
        // A bare Activity is the context the link is opened from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlConnect.parseUrl(host, "selreza://noteedit/早餐");
        // The editor is built from the intent that parseUrl started, so it gets the link's extras.
        NoteEditActivity edit = Robolectric.buildActivity(NoteEditActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.note_tianjia_tupian).performClick();
        edit.findViewById(R.id.background_from_album).performClick();
        // The picker is built from the editor's own startActivityForResult intent, so it keeps the
        // limit the editor set (9 photos).
        AddPhotoActivity picker = Robolectric.buildActivity(AddPhotoActivity.class,
                shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.poi_gridview);
        // Photos load asynchronously, so the test waits until the adapter has at least one cell.
        waitUntil("device photos", () -> grid.getAdapter().getCount() > 0);
        return picker;
    }

    /**
     * Builds a fresh cell with getView and a null convertView, then clicks its check box. This
     * works only because the click acts on the picker's shared selection and not on a cell the
     * grid keeps on screen.
     */
    private static void tick(AddPhotoActivity picker, int i) {
        GridView grid = (GridView) picker.findViewById(R.id.poi_gridview);
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkPhoto).performClick();
    }

    @Test
    public void photosAreListedByFolder() throws Exception {
        String a = photo("a.jpg", Color.RED);
        String b = photo("b.jpg", Color.GREEN);
        // WeiXin is created beside the photos' own folder (the parent of their parent), so files
        // in it form a second folder.
        File shots = new File(new File(a).getParentFile().getParentFile(), "WeiXin");
        shots.mkdirs();
        String s = new File(shots, "s.jpg").getAbsolutePath();
        // a is moved into WeiXin as s, and a new a is written after it. Camera then holds a and b,
        // and WeiXin holds s alone.
        new File(a).renameTo(new File(s));
        a = photo("a.jpg", Color.RED);
        DevicePhotos.have(a, b, s);
        AddPhotoActivity p = picker();
        GridView grid = (GridView) p.findViewById(R.id.poi_gridview);
        assertEquals("Camera", ((TextView) p.findViewById(R.id.groupName)).getText().toString());
        assertEquals(2, grid.getAdapter().getCount());

        // Clicking the folder name opens the folder list.
        p.findViewById(R.id.groupNameLayout).performClick();
        ListView folders = (ListView) p.findViewById(R.id.photoGroupListView);
        assertEquals(2, folders.getAdapter().getCount());
        // Row 1 is WeiXin; its texts include the folder's photo count, "1张".
        View weixin = folders.getAdapter().getView(1, null, folders);
        assertTrue(texts(weixin).contains("WeiXin"));
        assertTrue(texts(weixin).contains("1张"));
        // Choosing the row renames the header and narrows the grid to that folder's single photo.
        weixin.performClick();
        assertEquals("WeiXin", ((TextView) p.findViewById(R.id.groupName)).getText().toString());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void atLeastOneAndAtMostNinePhotos() throws Exception {
        String[] paths = new String[10];
        for (int i = 0; i < 10; i++) {
            // Ten files are made with different red values (0, 20 … 180), so each one is a
            // distinct picture.
            paths[i] = photo("p" + i + ".jpg", Color.rgb(20 * i, 100, 200));
        }
        DevicePhotos.have(paths);
        AddPhotoActivity p = picker();
        // Finishing with nothing ticked is refused with a toast.
        p.findViewById(R.id.noteFinish).performClick();
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
        // All ten are ticked: the first nine are taken, the tenth is refused with the limit toast,
        // and the result holds exactly 9 paths.
        for (int i = 0; i < 10; i++) {
            tick(p, i);
        }
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.noteFinish).performClick();
        assertEquals(9, shadowOf(p).getResultIntent().getStringArrayExtra("select").length);
    }

    @Test
    public void aPhotoIsPickedFromThePreview() throws Exception {
        String a = photo("a.jpg", Color.RED);
        String b = photo("b.jpg", Color.GREEN);
        DevicePhotos.have(a, b);
        AddPhotoActivity p = picker();
        GridView grid = (GridView) p.findViewById(R.id.poi_gridview);
        // An item click on cell 1 opens the preview popup instead of ticking the photo.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        // checkText ticks the photo in the preview, and imagePagerPagerRight finishes the picker
        // with that selection.
        preview.getContentView().findViewById(R.id.checkText).performClick();
        preview.getContentView().findViewById(R.id.imagePagerPagerRight).performClick();
        // the newest photo is first, so the second cell is the older one
        assertArrayEquals(new String[]{a}, shadowOf(p).getResultIntent().getStringArrayExtra("select"));
    }
}
