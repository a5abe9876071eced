/*
 * Checks the level screen and the unread notice badge of the me tab. loggedInTab waits until the
 * controller's MainActivity shows its profile; the level test then opens LvActivity and compares
 * its numbers and texts. The notices test cycles the tab through pause and resume to refresh the
 * badge, opens the notice list, checks the server marked the notices read, and confirms the badge
 * is gone after one more resume.
 */
package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.main.LvActivity;
import com.selreza.android.msg.MsgListActivity;
import com.selreza.android.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** My level (main/LvActivity) and the notices badge of the "me" tab. */
public class LevelAndNoticesTest extends MineTestBase {

    /**
     * Waits for lv_progress_detail so later clicks happen on a loaded profile.
     */
    private static MainActivity loggedInTab(ActivityController<MainActivity> c) {
        MainActivity main = c.get();
        waitUntil("profile", () -> shown(main, R.id.lv_progress_detail));
        return main;
    }

    @Test
    public void myLevelShowsLevelPointsPrivilegesAndGifts() {
        login(MEI, "mei123456");
        MainActivity main = loggedInTab(meTab());
        LvActivity lv = clickInto(main, main.findViewById(R.id.myLvLayout), LvActivity.class).get();
        assertEquals("3", ((TextView) lv.findViewById(R.id.lv_num)).getText().toString());
        // two notes (10 points each), two shared restaurants (20 each) and one fan (5) of the 300 level 3 needs
        assertEquals("65/300", ((TextView) lv.findViewById(R.id.lv_detail)).getText().toString());
        assertEquals("LV3特权", ((TextView) lv.findViewById(R.id.now_tequan_text)).getText().toString());
        assertTrue(texts(lv.findViewById(R.id.tequan_layout)).contains("评论优先展示"));
        assertEquals("升级礼包", ((TextView) lv.findViewById(R.id.gift_text)).getText().toString());
        // 300 needed minus the 65 held gives the 235 points still missing for LV4, the first text
        // of the gift layout.
        assertEquals("升到LV4还需235积分", texts(lv.findViewById(R.id.gift_layout)).get(0));
        // The rules button only has to start WebViewActivity; the page it loads is not checked.
        lv.findViewById(R.id.lv_detail_btn).performClick();
        Intent rules = shadowOf(lv).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
    }

    @Test
    public void unreadNoticesShowOnTheTabUntilRead() {
        login(MEI, "mei123456");
        ActivityController<MainActivity> c = meTab();
        MainActivity main = loggedInTab(c);
        // the count comes back from the server while the tab shows; the next showing after it has it
        waitUntil("badge", () -> {
            // Each poll pauses and resumes the tab so it reads the count again; the loop ends once
            // myTongzhiNum is shown.
            c.pause().resume();
            return shown(main, R.id.myTongzhiNum);
        });
        assertEquals("1", ((TextView) main.findViewById(R.id.myTongzhiNum)).getText().toString());

        MsgListActivity notices = clickInto(main, main.findViewById(R.id.tongzhiLayout), MsgListActivity.class).get();
        waitUntil("notices", () -> texts(notices.getWindow().getDecorView()).contains("你的食记《深夜火锅》被推荐到首页"));
        // Every stored notice with uid 2 must have isread 1 once the list has shown, meaning
        // opening it marked them read on the server.
        for (JsonObject n : server.store().all("notices")) {
            if (n.get("uid").getAsString().equals("2")) {
                assertEquals(1, n.get("isread").getAsInt());
            }
        }
        // One more pause and resume makes the tab read the new count, which must now hide the
        // badge.
        c.pause().resume();
        assertFalse(shown(main, R.id.myTongzhiNum));
    }
}
