/*
 * Runs one long path through the me tab, where each step depends on server state the previous one
 * left. Edits made in PersonalActivity reach the user's page through the result handed back with
 * receiveResult, and reach the tab only after a pause and resume. The follow toggle on another
 * user's page must change both the logged-in user's follows and that user's fans. Logging out from
 * settings leaves the tab showing the login button after another resume; the same MainActivity and
 * controller are kept throughout, so its views are read again after each resume.
 */
package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.main.MoreAcitivity;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.personal.FanListActivity;
import com.selreza.android.personal.PersonalActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The me tab's whole path: log in, open the me tab, edit nickname and signature and see them on
 * the profile, follow another user and find them under follows (and oneself under their fans),
 * log out from settings back to the logged-out tab.
 */
public class MeTabJourneyTest extends MineTestBase {

    /**
     * Returns the text of the view with that id, which must be a TextView on the given activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editFollowAndLogOut() {
        login(MEI, "mei123456");
        ActivityController<MainActivity> tab = meTab();
        MainActivity main = tab.get();
        waitUntil("me tab", () -> shown(main, R.id.lv_progress_detail));

        // my page, then edit
        PersonShowActivity mine = clickInto(main, main.findViewById(R.id.mine_info_layout), PersonShowActivity.class).get();
        waitUntil("my page", () -> shown(mine, R.id.bianjiTv));
        mine.findViewById(R.id.bianjiTv).performClick();
        // bianjiTv starts the edit screen for a result, so its intent comes from the for-result
        // queue and is reused to hand the result back.
        Intent editIntent = shadowOf(mine).getNextStartedActivityForResult().intent;
        PersonalActivity edit = org.robolectric.Robolectric.buildActivity(PersonalActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.nameEditText).performClick();
        ((EditText) edit.findViewById(R.id.nameEdit)).setText("辣妹子阿美");
        edit.findViewById(R.id.introEditText).performClick();
        ((EditText) edit.findViewById(R.id.introEdit)).setText("无辣不欢");
        edit.findViewById(R.id.personFinish).performClick();
        // The wait ends once saving has finished the edit screen, so its result code and intent
        // are set.
        waitUntil("saved", edit::isFinishing);
        // Robolectric does not deliver activity results by itself, so the edit screen's result is
        // passed to the user's page here; the page must then finish.
        shadowOf(mine).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(mine.isFinishing());

        // back on the tab, then the profile again
        tab.pause().resume();
        waitUntil("new name on the tab", () -> text(main, R.id.mine_name_tv).equals("辣妹子阿美"));
        assertEquals("无辣不欢", text(main, R.id.mine_subtitle));
        PersonShowActivity again = clickInto(main, main.findViewById(R.id.mine_info_layout), PersonShowActivity.class).get();
        waitUntil("new profile", () -> shown(again, R.id.person_name) && text(again, R.id.person_name).equals("辣妹子阿美"));
        assertEquals("无辣不欢", text(again, R.id.person_desc));

        // follow Pierre again from my follow list: unfollow, then follow
        FanListActivity follows = clickInto(main, main.findViewById(R.id.mine_concern_tv_layout), FanListActivity.class).get();
        waitUntil("follows", () -> texts(follows.findViewById(R.id.fans_list_view)).contains("Pierre"));
        ((android.widget.ListView) follows.findViewById(R.id.fans_list_view)).performItemClick(null, 2, 0);
        Intent pierreIntent = shadowOf(follows).getNextStartedActivity();
        assertEquals("3", pierreIntent.getStringExtra("id"));
        PersonShowActivity pierre = org.robolectric.Robolectric.buildActivity(PersonShowActivity.class, pierreIntent).setup().get();
        // quxiaoguanzhu_tv shown means Pierre is already followed, so the first click unfollows
        // and the second follows again; each wait keys on the latest toast text.
        waitUntil("Pierre", () -> shown(pierre, R.id.quxiaoguanzhu_tv));
        pierre.findViewById(R.id.guanzhu_layout).performClick();
        waitUntil("unfollowed", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        pierre.findViewById(R.id.guanzhu_layout).performClick();
        waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh follow list is opened from the tab so it loads after the toggle.
        FanListActivity follows2 = clickInto(main, main.findViewById(R.id.mine_concern_tv_layout), FanListActivity.class).get();
        waitUntil("Pierre under follows", () -> texts(follows2.findViewById(R.id.fans_list_view)).contains("Pierre"));
        // Pierre's fans list must hold the new nickname, showing both the edit and the follow
        // reached the server.
        FanListActivity pierreFans = clickInto(pierre, pierre.findViewById(R.id.mine_fans_tv_layout), FanListActivity.class).get();
        waitUntil("me under Pierre's fans", () -> texts(pierreFans.findViewById(R.id.fans_list_view)).contains("辣妹子阿美"));

        // settings: log out, back to the logged-out tab
        MoreAcitivity settings = clickInto(main, main.findViewById(R.id.mine_setting), MoreAcitivity.class).get();
        // Logging out finishes settings at once; the tab shows the logged-out layout only after
        // the next resume.
        settings.findViewById(R.id.log_out_btn).performClick();
        assertTrue(settings.isFinishing());
        tab.pause().resume();
        assertTrue(shown(main, R.id.loginBtn));
        assertFalse(shown(main, R.id.mine_detail_layout));
        assertFalse(shown(main, R.id.fans_layout));
    }
}
