package com.selreza.android.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.common.Common;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.photo.CameraActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Tests of the food camera: tab 2, the photo chain, the topics; a real login through the server. */
public abstract class CameraTestBase extends ServerTestBase {

    @Before
    public void freshState() throws Exception {
        // the photo chain's close flag and the new-post flag are static: every test starts without them
        CameraActivity.isClosed = false;
        Common.isCreateNew = false;
    }

    /** Draws a frame of the screen, as the display does: runs the pending draws and animations. */
    protected static void frame(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs 小林 (uid 1) in through the server. */
    protected static AccountModelItem login() {
        return login("lin@example.com", "lin123456");
    }

    /** The main screen with tab 2 (the food camera) chosen from the bottom bar. */
    protected static MainActivity cameraTab() {
        return cameraTabScreen().get();
    }

    /** The main screen with tab 2, for a test that moves it through its life. */
    protected static org.robolectric.android.controller.ActivityController<MainActivity> cameraTabScreen() {
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.bottomTabCameraLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean shown(View v) {
        return v != null && v.isShown();
    }
}
