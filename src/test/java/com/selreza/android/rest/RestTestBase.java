package com.selreza.android.rest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.selreza.android.ServerTestBase;
import com.selreza.android.personal.FavListActivity;
import com.selreza.android.personal.account.AccountActivity;

import java.util.ArrayList;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Restaurant, dish, user restaurant list and favourites tests: logged out, empty favourites, on a
 * tall screen so that list rows below the page headers are laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class RestTestBase extends ServerTestBase {

    @After
    public void loggedOut() {
        AccountActivity.logout();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen of the app that links are opened from (the favourites list). */
    protected static Activity host() {
        return Robolectric.buildActivity(FavListActivity.class).setup().get();
    }

    /** The nearest view with a click listener around a shown text. */
    protected static View clickable(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isShown() && p.hasOnClickListeners()) {
                    return p;
                }
            }
        }
        throw new AssertionError(text + " not clickable");
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }
}
