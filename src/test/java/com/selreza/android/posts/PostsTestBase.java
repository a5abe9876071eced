package com.selreza.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.rest.RestCitySelectActivity;
import com.selreza.android.ui.EditText;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Tests of the user restaurant posts: a login through the server, device photos, the pickers the form opens. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class PostsTestBase extends ServerTestBase {

    @Before
    public void loggedOutAndUnpaid() throws Exception {
        alipayPays(false);
    }

    /** Makes the Alipay stand-in answer paid, or cancelled (its default): a switch only the tests hold. */
    protected static void alipayPays(boolean paid) throws Exception {
        Field f = PayTask.class.getDeclaredField("paid");
        f.setAccessible(true);
        f.setBoolean(null, paid);
    }

    /** Logs 小林 (uid 1) in through the server and keeps the account as the login screen does. */
    protected static AccountModelItem login() {
        return login("lin@example.com", "lin123456");
    }

    /** A plain activity to start screens from. */
    protected static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps the cell of a grid at a position. */
    protected static void tapCell(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
    }

    /** Picks a city by name in the restaurant city picker the form opened (its search). */
    protected static void pickCity(Activity form, String key, String name) {
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(RestCitySelectActivity.class.getName(), asked.intent.getComponent().getClassName());
        RestCitySelectActivity p = Robolectric.buildActivity(RestCitySelectActivity.class, asked.intent).setup().get();
        ExpandableListView cities = (ExpandableListView) p.findViewById(R.id.citylist);
        waitUntil("the city list", () -> cities.getExpandableListAdapter().getGroupCount() > 0);
        ((EditText) p.findViewById(R.id.search_editview)).setText(key);
        ListView found = (ListView) p.findViewById(R.id.city_search_list);
        waitUntil("the city " + name, () -> {
            for (int i = 0; i < found.getChildCount(); i++) {
                if (texts(found.getChildAt(i)).equals(List.of(name))) {
                    found.performItemClick(found.getChildAt(i), found.getFirstVisiblePosition() + i, 0);
                    return true;
                }
            }
            return false;
        });
        shadowOf(form).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Runs a view's running animation to its end, as drawing frames would. */
    protected static void endAnimation(View v) {
        Animation a = v.getAnimation();
        if (a == null) {
            return;
        }
        a.initialize(v.getWidth(), v.getHeight(), v.getWidth(), v.getHeight());
        Transformation t = new Transformation();
        long now = SystemClock.uptimeMillis();
        a.getTransformation(now, t);
        a.getTransformation(now + a.getDuration() * 3 / 4, t);
        a.getTransformation(now + a.getDuration() + 1, t);
        idleFor(10);
    }
}
