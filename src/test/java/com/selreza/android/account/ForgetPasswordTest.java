/*
 * Drives ForgetPasswordActivity against the test server to check a password reset by an e-mail
 * code, by an SMS code, and the input checks made before any request. Each test builds the screen
 * from the intent its static open method starts from a plain host activity, then sets field texts,
 * clicks the buttons and waits on the latest toast, since the replies arrive later. The e-mail
 * code is read from the server's "resetcodes" records and the SMS code from SMSSDK. A wrong code
 * can then be sent first, and the real one after it. After each attempt the password is read back
 * from the server's "users" records.
 */
package com.selreza.android.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.login.ForgetPasswordActivity;
import com.selreza.server.Store;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** login/ForgetPasswordActivity (nothing in the app opens it): a new password by a code sent by e-mail or SMS. */
public class ForgetPasswordTest extends ServerTestBase {

    /**
     * The screen under test, built again before each test.
     */
    private ForgetPasswordActivity a;

    @Before
    public void open() {
        // Drops SMSSDK event handlers registered by an earlier test's screen, so SMS results reach
        // only the screen built here.
        SMSSDK.unregisterAllEventHandler();
        Activity host = Robolectric.setupActivity(Activity.class);
        ForgetPasswordActivity.open(host);
        // open() only records the start on the host; taking that intent and building from it gives
        // the screen exactly the extras open() puts in.
        a = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the password the server stores for the user whose "account" field matches, so a check
     * does not rest on what the screen reports.
     */
    private String password(String account) {
        return server.store().find("users", "account", account).get("password").getAsString();
    }

    @Test
    public void newPasswordByACodeSentByEmail() {
        type(R.id.forgetName, "lin@example.com");
        a.findViewById(R.id.forgetYanzhengmaBtn).performClick();
        // Sending runs in the background; the test goes on only once the toast that names the
        // account appears.
        waitUntil("code sent", () -> "验证码已发送至lin@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // The code the server saved for this account, read straight from its store.
        String code = Store.str(server.store().find("resetcodes", "username", "lin@example.com"), "code");

        // a wrong code changes nothing, shows the server's message and closes the wait dialog
        type(R.id.forgetPassword, "newlin123");
        // A code sure to differ from the real one: "0000", or "1111" when the real code happens to
        // be "0000".
        type(R.id.forgetYanzhengma, code.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.forgetFinish).performClick();
        // The wait dialog is up while the reset request is out.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The seeded password is still in place after the refused code.
        assertEquals("lin123456", password("lin@example.com"));

        type(R.id.forgetYanzhengma, code);
        a.findViewById(R.id.forgetFinish).performClick();
        // A successful reset finishes the screen, so the wait keys on that rather than on the
        // toast.
        waitUntil("reset", () -> a.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newlin123", password("lin@example.com"));
    }

    @Test
    public void newPasswordByAnSmsCode() {
        type(R.id.forgetName, "13800000002");
        a.findViewById(R.id.forgetYanzhengmaBtn).performClick();
        waitUntil("code sent", () -> "验证码已发送至13800000002".equals(ShadowToast.getTextOfLatestToast()));
        // SMS codes never pass through the server's store; SMSSDK keeps the last code per phone
        // number.
        String code = SMSSDK.getLastCode("13800000002");
        type(R.id.forgetPassword, "newmei123");
        type(R.id.forgetYanzhengma, code.equals("0000") ? "1111" : "0000");
        a.findViewById(R.id.forgetFinish).performClick();
        // An SMS refusal shows its own text, not the server message the e-mail path shows.
        waitUntil("refused", () -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mei123456", password("13800000002"));

        type(R.id.forgetYanzhengma, code);
        a.findViewById(R.id.forgetFinish).performClick();
        waitUntil("reset", () -> a.isFinishing());
        assertEquals("newmei123", password("13800000002"));
    }

    @Test
    public void inputChecks() {
        // With an empty account, the send-code button refuses before any request.
        a.findViewById(R.id.forgetYanzhengmaBtn).performClick();
        assertEquals("请输入要找回的账号", ShadowToast.getTextOfLatestToast());
        // "lin" is neither a phone number nor an e-mail address, so the format check stops it.
        type(R.id.forgetName, "lin");
        a.findViewById(R.id.forgetYanzhengmaBtn).performClick();
        assertEquals("输入的电话或邮箱格式有误", ShadowToast.getTextOfLatestToast());
        // The finish button checks account, then new password, then code, and the toast names the
        // first one missing.
        type(R.id.forgetName, "");
        a.findViewById(R.id.forgetFinish).performClick();
        assertEquals("请输入您要找回的账号", ShadowToast.getTextOfLatestToast());
        type(R.id.forgetName, "lin@example.com");
        a.findViewById(R.id.forgetFinish).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(R.id.forgetPassword, "newlin123");
        a.findViewById(R.id.forgetFinish).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A well-formed unknown account does reach the server, and its refusal comes back later as
        // a toast, hence the wait.
        type(R.id.forgetName, "nobody@example.com");
        a.findViewById(R.id.forgetYanzhengmaBtn).performClick();
        waitUntil("not registered", () -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
