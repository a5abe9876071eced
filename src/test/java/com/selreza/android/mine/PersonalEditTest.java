/*
 * Tests the profile editor reached from the edit entry on the logged-in user's own page.
 * openEditor logs in as uid 2, builds PersonShowActivity with id "2", waits for the edit entry and
 * clicks into PersonalActivity, keeping the page in a field. A field is edited by clicking its
 * label and then typing into its editor (type), and a save goes through personFinish. Results are
 * checked in the server store, in Common._AccountInfo and against the OAuth token captured before
 * the save. Other tests cover the nickname length check, the unsaved-changes dialog, random
 * nicknames built from string arrays, and the avatar flow of album pick, crop, upload and save.
 */
package com.selreza.android.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.main.PersonShowActivity;
import com.selreza.android.personal.PersonalActivity;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.upload.UploadController;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing my profile (personal/PersonalActivity), opened from the edit entry of my own page. */
public class PersonalEditTest extends MineTestBase {

    /**
     * Holds the user page the editor was opened from; set by openEditor.
     */
    private PersonShowActivity page;

    private PersonalActivity openEditor() {
        login(MEI, "mei123456");
        // The page is built directly with the extra id "2" instead of through the link router, so
        // it is the logged-in user's own page and shows the edit entry.
        page = Robolectric.buildActivity(PersonShowActivity.class,
                new Intent().putExtra("id", "2")).setup().get();
        waitUntil("my page", () -> shown(page, R.id.bianjiTv));
        // clickInto asserts that the click started an activity and builds that activity from the
        // started intent.
        return clickInto(page, page.findViewById(R.id.bianjiTv), PersonalActivity.class).get();
    }

    /** Taps a field's label and types into its editor. */
    private static void type(Activity a, int label, int editor, String text) {
        // The label is clicked before the text is set; setText then replaces the editor's content
        // directly, without key events.
        a.findViewById(label).performClick();
        ((EditText) a.findViewById(editor)).setText(text);
    }

    @Test
    public void savesNameSignatureCityAndGenderAndKeepsTheLogin() {
        PersonalActivity a = openEditor();
        // The token is captured before the save so that, after saving, the test can require the
        // same session to remain active.
        String token = YWCommon.getOauthToken();
        assertEquals("阿美", ((TextView) a.findViewById(R.id.nameEditText)).getText().toString());
        type(a, R.id.nameEditText, R.id.nameEdit, "美美");
        type(a, R.id.introEditText, R.id.introEdit, "只吃辣的");
        type(a, R.id.cityEditText, R.id.cityEdit, "重庆");
        // The gender row opens the choice, and sex_nv is stored on the server as gender 2.
        a.findViewById(R.id.sexLayout).performClick();
        a.findViewById(R.id.sex_nv).performClick();
        a.findViewById(R.id.personFinish).performClick();
        // The editor finishes only after a successful save; the result code then tells the opening
        // page that the profile changed.
        waitUntil("saved", () -> a.isFinishing());
        assertEquals("个人信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JsonObject u = server.store().get("users", "2");
        assertEquals("美美", u.get("uname").getAsString());
        assertEquals("只吃辣的", u.get("desc").getAsString());
        assertEquals("重庆", u.get("location").getAsString());
        assertEquals(2, u.get("gender").getAsInt());
        // The in-memory account must also carry the new name, not only the server.
        assertEquals("美美", Common._AccountInfo.getUname());
        assertEquals(token, YWCommon.getOauthToken());
        // The kept token must still resolve on the server to uid 2, so saving did not log the user
        // out.
        assertEquals("2", server.store().userByToken(YWCommon.getOauthToken()).get("id").getAsString());
    }

    @Test
    public void aNicknameLongerThan16IsRefused() {
        PersonalActivity a = openEditor();
        // This name is 17 characters long, one more than the 16 the toast allows.
        type(a, R.id.nameEditText, R.id.nameEdit, "一二三四五六七八九十一二三四五六七");
        a.findViewById(R.id.personFinish).performClick();
        assertEquals("昵称的长度限制为1至16字符", ShadowToast.getTextOfLatestToast());
        // The refusal is synchronous, so the toast and the not-finishing state are checked without
        // waiting; idleFor(500) then gives any request time to reach the server before the name is
        // checked as unchanged.
        assertFalse(a.isFinishing());
        idleFor(500);
        assertEquals("阿美", server.store().get("users", "2").get("uname").getAsString());
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() {
        PersonalActivity a = openEditor();
        type(a, R.id.nameEditText, R.id.nameEdit, "美美");
        type(a, R.id.introEditText, R.id.introEdit, "只吃辣的");
        a.findViewById(R.id.person_back_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message lists the labels of both changed fields, in the order they were changed.
        assertEquals("你刚才修改了\"昵称\"，\"签名\"，退出将不保存修改，是否退出？",
                shadowOf(dialog).getMessage().toString());
        // The negative button keeps the editor open and shows a hint; idling lets that toast post.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请点击右上角\"完成\"按钮进行修改个人信息", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The system back path shows the same question, but its negative answer gives a different
        // hint from the toolbar back button's.
        a.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请点击右上角\"保存\"按钮进行保存", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        // The positive answer leaves without saving, so the server keeps the old name.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals("阿美", server.store().get("users", "2").get("uname").getAsString());
    }

    @Test
    public void randomNicknameComesFromTheNameLists() {
        PersonalActivity a = openEditor();
        a.findViewById(R.id.randomNameIv).performClick();
        String name = ((TextView) a.findViewById(R.id.nameEditText)).getText().toString();
        String[] prefixes = a.getResources().getStringArray(R.array.namePrefix);
        String[] suffixes = a.getResources().getStringArray(R.array.nameSuffix);
        // anyMatch tries every prefix, so the check holds when the name is any prefix followed by
        // exactly one whole suffix, even if one prefix begins another.
        assertTrue(name, Arrays.stream(prefixes).anyMatch(p -> name.startsWith(p)
                && Arrays.asList(suffixes).contains(name.substring(p.length()))));
    }

    @Test
    public void theAvatarIsPickedCroppedUploadedAndSaved() throws Exception {
        PersonalActivity a = openEditor();
        // The avatar row shows the choice panel from which the album option is taken.
        a.findViewById(R.id.headerLayout).performClick();
        assertTrue(shown(a, R.id.logo_edit));
        a.findViewById(R.id.logo_from_album).performClick();
        // The intent is taken as a started-for-result request, so receiveResult can route the
        // answer back to that same request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image is given as the media-store URI for image 7; receiving it makes the
        // editor start the crop.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build()));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is asked for 500 pixels wide.
        assertEquals(500, crop.getIntExtra("outputX", 0));
        // the system crop writes the square picture where it was asked to
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output folder may not exist under test, so it is created before the file is written.
        out.getParentFile().mkdirs();
        // A small magenta JPEG gives the editor a decodable image at the path it asked for.
        Bitmap square = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.MAGENTA);
        try (FileOutputStream f = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, f);
        }
        // The crop's result intent is empty; the editor reads the picture from the output file it
        // named.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());

        a.findViewById(R.id.personFinish).performClick();
        waitUntil("saved", a::isFinishing);
        // The saved header must be the key UploadController derives from the crop file's path, and
        // the store must hold an upload under that key.
        String key = UploadController.getKeyofFile(out.getAbsolutePath());
        assertEquals(key, server.store().get("users", "2").get("header").getAsString());
        assertTrue(server.store().get("uploads", key) != null);
        // After the save, the in-memory account's header is the image address the store builds
        // from that key.
        assertEquals(server.store().img(key), Common._AccountInfo.getHeader());
    }
}
