package com.selreza.android.notes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.personal.account.AccountModelItem;

import org.junit.After;
import org.robolectric.Robolectric;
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
}
