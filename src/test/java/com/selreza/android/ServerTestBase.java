package com.selreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.lbs.LbsController;
import com.selreza.android.logo.LogoController;
import com.selreza.android.main.BasicParamsController;
import com.selreza.android.main.BottomBar;
import com.selreza.android.main.CameraFragment;
import com.selreza.android.main.CityListFragment;
import com.selreza.android.main.FindFragment;
import com.selreza.android.main.HomeFragment;
import com.selreza.android.main.LocalFragment;
import com.selreza.android.main.MineFragment;
import com.selreza.android.main.MoreFragment;
import com.selreza.android.main.NoteListFragment;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.model.FavRequestModel;
import com.selreza.android.note.AddPhotoActivity;
import com.selreza.android.msg.MsgRequestController;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.personal.account.LoginRequestModel;
import com.selreza.android.photo.PhotoController;
import com.selreza.android.request.CityDownLoadController;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;
import com.selreza.android.utils.AppUpdateUtils;
import com.selreza.widget.map.location.LocManager;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.server.SelrezaServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Runs the app under Robolectric with the replacement server on the port the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    /**
     * The app's singletons (tab fragments, controllers, stores): they outlive a test in this
     * process, while each test has a new application; every test starts with new ones.
     */
    private static final Class<?>[] SINGLETONS = {
            HomeFragment.class, LocalFragment.class, CameraFragment.class, NoteListFragment.class,
            MineFragment.class, FindFragment.class, CityListFragment.class, MoreFragment.class,
            BottomBar.class, LogoController.class, LbsController.class, LocManager.class,
            BasicParamsController.class, MsgRequestController.class, DbManager.class,
            FavRequestModel.class, PhotoController.class, CityDownLoadController.class,
            AppUpdateUtils.class, ImageCache.class };

    protected SelrezaServer server;

    @Before
    public void freshApp() throws Exception {
        for (Class<?> c : SINGLETONS) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        AccountActivity.logout();
    }

    @Before
    public void startServer() {
        // the map SDK reaches no outside server from the tests: its tiles and checks stay off
        MapsInitializer.setNetworkEnable(false);
        MapsInitializer.setUpdateDataActiveEnable(false);
        String url = YWCommon.getProperty("server");
        server = SelrezaServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, as the app's answers arrive on it, with its clock keeping pace with
     * real time, until done holds; at most ten seconds.
     */
    protected static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idleFor(20);
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a request as the screens do and waits for its answer. */
    protected static DataRequestTask send(BaseRequestModel model) {
        final DataRequestTask[] done = new DataRequestTask[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 2 && msg.obj instanceof DataRequestTask) {
                    done[0] = (DataRequestTask) msg.obj;
                }
            }
        };
        RequestController.requestData(model, RequestController.REQUESTTYPE_HTTP, handler);
        waitUntil("the answer", () -> done[0] != null);
        return done[0];
    }

    /** Logs in through the server and keeps the account as the login screen does. */
    protected static AccountModelItem login(String account, String password) {
        LoginRequestModel model = new LoginRequestModel(account, password);
        DataRequestTask done = send(model);
        model.parseJson(new String(done.getResponse()), done);
        AccountModelItem a = model.getAccountModelItem();
        assertNotNull("login of " + account, a);
        Common.setLoginState(true);
        Common.setUid(a.getUid());
        Common._AccountInfo = a;
        MainApplication.getInstance().getSharedPreferences("SelrezaPre", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("userinfo", a.getJson()).commit();
        MainApplication.getInstance().saveTokenSecret(a.getToken(), a.getTokenSecret());
        return a;
    }

    /** Logs in on the login screen a gate opened, as a user does. */
    protected static void loginOnScreen(AccountActivity a, String account, String password) {
        a.findViewById(R.id.loginBtnLayout).performClick();
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
        View page = null;
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).findViewById(R.id.login) != null) {
                page = vp.getChildAt(i);
            }
        }
        ((TextView) page.findViewById(R.id.nameEdit)).setText(account);
        ((TextView) page.findViewById(R.id.passwordEdit)).setText(password);
        page.findViewById(R.id.login).performClick();
    }

    /** The intent of the screen the last step started from an activity (else from the app), checked to be cls. */
    protected static Intent started(Object from, Class<?> cls) {
        idleFor(50);
        Intent next = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen the last step started, built and set up with its intent. */
    protected static <T extends Activity> T next(Object from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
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

    /** Ticks the first n device photos in the picker the form opened, then finishes it. */
    protected static void pickPhotos(Activity form, int n) {
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AddPhotoActivity.class.getName(), asked.intent.getComponent().getClassName());
        AddPhotoActivity picker = Robolectric.buildActivity(AddPhotoActivity.class, asked.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.poi_gridview);
        waitUntil("device photos", () -> grid.getAdapter().getCount() > 0);
        for (int i = 0; i < n; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.checkPhoto).performClick();
        }
        picker.findViewById(R.id.noteFinish).performClick();
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The texts of every row of a list, as scrolling through it shows them. */
    protected static List<String> rows(AbsListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null) {
                out.addAll(texts(row));
            }
        }
        return out;
    }

    /** The position (in the adapter) of the first row whose texts include the given one. */
    protected static int position(AbsListView list, String text) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            if (row != null && texts(row).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The first row of a list whose texts include the given one. */
    protected static View row(AbsListView list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** The texts of the visible text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
