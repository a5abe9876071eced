package com.selreza.android.links;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selreza.android.ServerTestBase;
import com.selreza.android.main.FullScreenActivity;
import com.selreza.android.utils.UrlConnect;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Opens screens as the app does (a link through UrlConnect, or a screen's own open) and reads their lists. */
public abstract class LinksTestBase extends ServerTestBase {

    /** A running screen to start others from. */
    protected static Activity caller() {
        return Robolectric.buildActivity(FullScreenActivity.class, new Intent().putExtra("english", "Hello")).setup().get();
    }

    /** Opens a link as a tapped card does and starts the screen it leads to. */
    protected static <T extends Activity> T link(String url, Class<T> screen) {
        Activity from = caller();
        UrlConnect.parseUrl(from, url);
        return next(from, screen);
    }

    /** The texts of the data rows only (no list headers or footers). */
    protected static List<String> items(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            out.addAll(texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** The view under root showing exactly this text. */
    protected static View withText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
