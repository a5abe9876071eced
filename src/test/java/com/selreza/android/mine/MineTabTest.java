/*
 * Drives the main screen's "me" tab under Robolectric to check what it shows when logged out and
 * when logged in, and which screen each of its entries starts. Each test builds the tab with meTab
 * from the base class, which clicks the bottom-bar entry and idles the main looper. Logged-in
 * tests call login first so the tab loads the account from the test server, then poll with
 * waitUntil until server values reach the views. A click is checked by reading the next started
 * Intent from the activity's shadow; the target screen itself is never launched.
 */
package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.chat.ChatActivity;
import com.selreza.android.chat.ChatListActivity;
import com.selreza.android.main.LvActivity;
import com.selreza.android.main.MoreAcitivity;
import com.selreza.android.main.MyUnfinishedNoteListActivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.msg.MsgListActivity;
import com.selreza.android.note.NoteListActivity;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.personal.FavListActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.rest.MyRestListActivity;
import com.selreza.android.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The "me" tab (main/MineFragment), opened from the bottom bar of the main screen. */
public class MineTabTest extends MineTestBase {

    /**
     * Reads a view's current text as a String; the cast fails with ClassCastException if the id
     * names a view that is not a TextView, and a missing id gives a NullPointerException.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutShowsOnlyTheLoginEntry() {
        MainActivity main = meTab().get();
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // section also makes these checks false.
        assertTrue(shown(main, R.id.loginBtn));
        assertFalse(shown(main, R.id.mine_detail_layout));
        assertFalse(shown(main, R.id.fans_layout));
        // Logged out, the info row leads to the login screen, while in everyEntryOpensItsScreen
        // the same row leads to the user's own page.
        main.findViewById(R.id.mine_info_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * NATIVE graphics mode makes drawing the header and decoding the drawable produce real pixel
     * data that can be compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void loggedOutTheAvatarPlaceDrawsThePlaceholder() {
        MainActivity main = meTab().get();
        View header = main.findViewById(R.id.mine_header_view);
        // createBitmap throws IllegalArgumentException when either size is zero, so this line also
        // fails if the header was never laid out.
        Bitmap drawn = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(drawn));
        Bitmap placeholder = BitmapFactory.decodeResource(main.getResources(), R.drawable.default_header);
        // The placeholder's centre pixel is the expected colour; requiring full alpha rules out a
        // match between two transparent pixels, which an empty header would also give.
        int grey = placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2);
        assertEquals(0xff, Color.alpha(grey));
        // Only the two centres are compared, so scaling the drawable to the header's size does not
        // matter as long as the centre keeps its colour.
        assertEquals(grey, drawn.getPixel(header.getWidth() / 2, header.getHeight() / 2));
    }

    @Test
    public void loggedInShowsTheAccountFromTheServer() {
        login(MEI, "mei123456");
        // what the server holds, not what the login answered: a fan and a note more
        server.store().get("users", "3").getAsJsonArray("follows").add("2");
        MainActivity main = meTab().get();
        // The wait is keyed on the fans count, the value the store change above alters; the
        // remaining fields are asserted on the view state reached at that point, without waits of
        // their own.
        waitUntil("counts", () -> text(main, R.id.mine_fans_tv_num).equals("2"));
        assertEquals("阿美", text(main, R.id.mine_name_tv));
        assertEquals("火锅爱好者", text(main, R.id.mine_subtitle));
        assertEquals("2", text(main, R.id.mine_notes_tv_num));
        assertEquals("2", text(main, R.id.mine_concern_tv_num));
        assertEquals("3", text(main, R.id.my_lv_num));
        assertEquals("2", text(main, R.id.mine_rest_nums));
        assertEquals("2", text(main, R.id.mine_zanshang_nums));
        assertTrue(shown(main, R.id.mine_sex_tv));
        assertTrue(shown(main, R.id.lv_progress_detail));
        assertFalse(shown(main, R.id.loginBtn));
    }

    @Test
    public void everyEntryOpensItsScreen() {
        login(MEI, "mei123456");
        MainActivity main = meTab().get();
        // lv_progress_detail appears only once the profile has loaded, so the clicks below run
        // logged-in handlers; before that, the info row would start the login screen as in the
        // logged-out test.
        waitUntil("profile", () -> shown(main, R.id.lv_progress_detail));
        // Each entry pairs a clickable view id with the activity it must start; both the fans and
        // follows rows map to FanListActivity.
        Object[][] entries = {
                {R.id.mine_info_layout, PersonShowActivity.class},
                {R.id.feedbackLayout, ChatActivity.class},
                {R.id.mine_fans_tv_layout, FanListActivity.class},
                {R.id.mine_concern_tv_layout, FanListActivity.class},
                {R.id.mine_fav_layout, FavListActivity.class},
                {R.id.myLvLayout, LvActivity.class},
                {R.id.tongzhiLayout, MsgListActivity.class},
                {R.id.sixinLayout, ChatListActivity.class},
                {R.id.mine_fenxiang_layout, MyRestListActivity.class},
                {R.id.mine_caogao_layout, MyUnfinishedNoteListActivity.class},
                {R.id.mine_notes_tv_layout, NoteListActivity.class},
                {R.id.mine_setting, MoreAcitivity.class},
                {R.id.mine_zanshang_layout, WebViewActivity.class},
        };
        for (Object[] e : entries) {
            // No looper idle follows the click, so each handler must start its activity
            // synchronously; getNextStartedActivity removes the intent it returns, so each pass
            // sees only the intent its own click started.
            main.findViewById((Integer) e[0]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // The failure message uses the resource entry name, so a failing entry is reported by
            // name rather than by number.
            assertNotNull("entry " + main.getResources().getResourceEntryName((Integer) e[0]), next);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            // For these two targets the intent must carry uid "2", the logged-in user, under the
            // key "uid" for the fan list and "id" for the user page.
            if (e[1] == FanListActivity.class || e[1] == PersonShowActivity.class) {
                assertEquals("2", next.getStringExtra(e[1] == FanListActivity.class ? "uid" : "id"));
            }
        }
    }
}
