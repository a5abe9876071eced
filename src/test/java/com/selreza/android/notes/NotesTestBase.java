package com.selreza.android.notes;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.personal.account.AccountModelItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Tests of the food notes: a real login through the server, the notes tab, and pictures on the device. */
public abstract class NotesTestBase extends ServerTestBase {

    /** Logs 小林 (uid 1, follows 阿美) in through the server. */
    protected static AccountModelItem login() {
        return login("lin@example.com", "lin123456");
    }

    private static ActivityController<MainActivity> shownMain;

    /** The tab fragments are kept for the app's one main screen: a test closes it before another opens. */
    @After
    public void closeMain() {
        if (shownMain != null) {
            shownMain.pause().stop().destroy();
            shownMain = null;
        }
    }

    /** The main screen with the notes tab (tab 3) chosen from the bottom bar. */
    protected static MainActivity notesTab() {
        if (shownMain != null) {
            shownMain.pause().stop().destroy();
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shownMain = main;
        main.get().findViewById(R.id.bottomTabNoteLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** The activity the last one started, built with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        if (!cls.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + cls.getName());
        }
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** A small JPEG on the device, as a camera or the gallery would leave it. */
    protected static String photo(String name, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }
}
