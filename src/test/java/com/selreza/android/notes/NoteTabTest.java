/*
 * Robolectric tests of the notes tab on the main screen. Each test gets its screen from
 * notesTab(), which destroys any earlier main screen before building a new one. The page helper
 * finds the pager page whose list has a given type. The tests then wait for server data to reach
 * that page before checking its texts. Calling login() and then notesTab() again gives a screen
 * built for the logged-in user, while the earlier guest screen is closed.
 */
package com.selreza.android.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.note.NewNoteListView;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.ui.WebViewActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Tab 3, main/NoteListFragment: featured and following pages, the create panel. */
public class NoteTabTest extends NotesTestBase {

    /**
     * Scans the pager's current child views rather than its adapter, so only pages the pager has
     * already built are found. The tests use type 0 for the featured page and 1 for the following
     * page. If no page matches, it throws an AssertionError.
     */
    private static NewNoteListView page(MainActivity main, int i) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View p = pager.getChildAt(c);
            NewNoteListView list = (NewNoteListView) p.findViewById(R.id.note_listview);
            if (list.getType() == i) {
                return list;
            }
        }
        throw new AssertionError("no page " + i);
    }

    @Test
    public void featuredPageShowsTheNotesNewestFirst() {
        MainActivity main = notesTab();
        // Notes arrive from the server asynchronously, so the test waits for the featured page to
        // list them before reading any row.
        waitUntil("featured notes", () -> texts(page(main, 0)).contains("弄堂里的红烧肉"));
        // the first row is the newest note, with its author and counts
        List<String> t = texts(page(main, 0));
        // In the row's text order the author's name sits three texts before the title, so
        // indexOf(title) - 3 lands on the author. Reordering the row layout breaks this lookup.
        assertEquals("阿美", t.get(t.indexOf("弄堂里的红烧肉") - 3));
        assertTrue(t.contains("甜而不腻。"));

        // the rules header opens the rules page, its close button takes it away
        page(main, 0).getChildAt(1).performClick();
        // Clicking the rules header must start WebViewActivity; next consumes that start.
        next(main, WebViewActivity.class);
        // Two headers are counted while the rules header is shown. Clicking note_x removes it,
        // which leaves one.
        assertEquals(2, page(main, 0).getHeaderViewsCount());
        main.findViewById(R.id.note_x).performClick();
        assertEquals(1, page(main, 0).getHeaderViewsCount());
    }

    @Test
    public void followingPageShowsUsersToFollowThenTheirNotes() {
        MainActivity guest = notesTab();
        // A guest gets the list of users to follow on the following page.
        waitUntil("users to follow", () -> texts(page(guest, 1)).containsAll(Arrays.asList("小林", "阿美", "Pierre")));

        login();
        MainActivity lin = notesTab();
        // 小林 follows 阿美: her newest note, not the user list
        waitUntil("notes of 阿美", () -> texts(page(lin, 1)).contains("弄堂里的红烧肉"));
        // Pierre is absent because the page shows notes instead of the user list.
        assertFalse(texts(page(lin, 1)).contains("Pierre"));
    }

    @Test
    public void createPanelOpensTheEditorOnlyWhenLoggedIn() {
        MainActivity guest = notesTab();
        guest.findViewById(R.id.add_note).performClick();
        // The create panel opens for a guest too. Its background_shiji choice sends a guest to
        // AccountActivity and a logged-in user to NewNoteEditActivity.
        assertTrue(guest.findViewById(R.id.background_edit).isShown());
        guest.findViewById(R.id.background_shiji).performClick();
        next(guest, AccountActivity.class);

        login();
        MainActivity lin = notesTab();
        lin.findViewById(R.id.add_note).performClick();
        lin.findViewById(R.id.background_shiji).performClick();
        next(lin, NewNoteEditActivity.class);
    }
}
