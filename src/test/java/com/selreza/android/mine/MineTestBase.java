package com.selreza.android.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Tests of the "me" tab and the profile screens: a real login through the server, and the tab. */
public abstract class MineTestBase extends ServerTestBase {

    /** 小林, an expert (v=1): follows 阿美. */
    static final String LIN = "lin@example.com";
    /** 阿美 (uid 2): follows 小林 and Pierre; two notes; one unread notice. */
    static final String MEI = "13800000002";


    /** The main screen with the "me" tab chosen from the bottom bar. */
    protected static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.bottomTabMineLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a view and builds the activity it starts (null if it starts none). */
    protected static <T extends Activity> ActivityController<T> clickInto(Activity from, View view, Class<T> cls) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started by the click", next);
        return Robolectric.buildActivity(cls, next).setup();
    }

    protected static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }
}
