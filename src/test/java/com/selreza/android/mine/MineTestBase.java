package com.selreza.android.mine;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.selreza.android.MainActivity;
import com.selreza.android.MainApplication;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.main.HomeFragment;
import com.selreza.android.main.MineFragment;
import com.selreza.android.msg.MsgRequestController;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.personal.account.LoginRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Tests of the "me" tab and the profile screens: a real login through the server, and the tab. */
public abstract class MineTestBase extends ServerTestBase {

    /** 小林, an expert (v=1): follows 阿美. */
    static final String LIN = "lin@example.com";
    /** 阿美 (uid 2): follows 小林 and Pierre; two notes; one unread notice. */
    static final String MEI = "13800000002";

    @Before
    public void loggedOut() throws Exception {
        AccountActivity.logout();
        // the tabs, the notice counter and the database (with the request cache) are the app's
        // singletons: one process, one main screen; each test has its own, so it starts with new ones
        for (Class<?> c : new Class<?>[]{MineFragment.class, HomeFragment.class, MsgRequestController.class, DbManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }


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
