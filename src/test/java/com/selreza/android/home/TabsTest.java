/*
 * Test for the main screen's bottom bar. It taps each tab in turn, runs pending fragment
 * transactions, and checks that the fragment at the content view is the same instance its
 * getInstance returns, that it is visible and that the tapped tab is disabled.
 */
package com.selreza.android.home;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.main.CameraFragment;
import com.selreza.android.main.HomeFragment;
import com.selreza.android.main.LocalFragment;
import com.selreza.android.main.MineFragment;
import com.selreza.android.main.NoteListFragment;

import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The bottom bar: the home tab first, and each tab shows its own fragment. */
public class TabsTest extends ServerTestBase {

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment shows before any tab is tapped.
        assertSame(HomeFragment.getInstance(), shown(main));
        // tabs[i] pairs with fragments[i]; home comes last so the loop leaves it and then returns
        // to it.
        int[] tabs = {R.id.bottomTabSearchLayout, R.id.bottomTabCameraLayout, R.id.bottomTabNoteLayout,
                R.id.bottomTabMineLayout, R.id.bottomTabHomeLayout};
        Fragment[] fragments = {LocalFragment.getInstance(), CameraFragment.getInstance(),
                NoteListFragment.getInstance(), MineFragment.getInstance(), HomeFragment.getInstance()};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The idle lets the fragment change started by the click run before it is checked.
            idleFor(100);
            assertSame(fragments[i], shown(main));
            assertTrue(fragments[i].getView().isShown());
            // the chosen tab is checked and can't be chosen again
            assertTrue(!main.findViewById(tabs[i]).isEnabled());
        }
    }

    private static Fragment shown(MainActivity main) {
        // Running pending transactions makes a committed change visible to findFragmentById.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(MainActivity.getContentViewID());
    }
}
