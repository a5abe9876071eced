/*
 * Walks the settings screen, opened from the "me" tab without a login, in one test: the version
 * label, the hidden log-out button, clearing the image cache directory after a confirmation, the
 * share chooser for recommending the app, the microblog link and the back button.
 */
package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.main.MoreAcitivity;
import com.selreza.android.ui.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings (main/MoreAcitivity) from the "me" tab: image cache, recommending the app, the microblog page. */
public class SettingsTest extends MineTestBase {

    @Test
    public void clearCacheRecommendAndMicroblog() throws Exception {
        MainActivity main = meTab().get();
        MoreAcitivity more = clickInto(main, main.findViewById(R.id.mine_setting), MoreAcitivity.class).get();
        // Only the prefix is checked, so a different version number does not affect the test.
        assertTrue(((TextView) more.findViewById(R.id.about_tv)).getText().toString().startsWith("当前版本 "));
        // With no login, the log-out button is hidden.
        assertFalse(shown(more, R.id.log_out_btn));

        // the image cache of this setting (config.properties leaves the universal image loader off)
        new File(Common.PATH_IMAGE_CACHE).mkdirs();
        // Only the file's existence is checked later, so three bytes of content are enough.
        File cached = new File(Common.PATH_IMAGE_CACHE, "cached.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        more.findViewById(R.id.cleancacheLayout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除图片缓存？", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion is polled for, so clearing may also finish after the click has returned.
        waitUntil("cache cleared", () -> !cached.exists());

        more.findViewById(R.id.recommendLayout).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享到", shadowOf(chooser).getTitle().toString());
        // Item 1 of the share chooser must be the "微信朋友圈" entry, and choosing it must close the
        // dialog.
        assertEquals("微信朋友圈", shadowOf(chooser).getItems()[1].toString());
        shadowOf(chooser).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chooser.isShowing());

        more.findViewById(R.id.xinlangText).performClick();
        Intent web = shadowOf(more).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The weixin link is only clicked; the back button after it must finish the screen.
        more.findViewById(R.id.weixinText).performClick();
        more.findViewById(R.id.leftBtn).performClick();
        assertTrue(more.isFinishing());
    }
}
