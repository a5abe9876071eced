/*
 * Drives AccountActivity as a user would, through a gate opened from a host activity. It checks
 * toasts, Common's login state, the saved preferences and the server's store. The gate's listener
 * sets loggedIn, and the tests wait for it with waitUntil. Each test starts logged out, after the
 * base class has reset the singletons and started a new server. Views are looked up inside the
 * ViewPager page that holds them, because the register and login pages share ids such as nameEdit.
 */
package com.selreza.android.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.MainActivity;
import com.selreza.android.MainApplication;
import com.selreza.android.R;
import com.selreza.android.ServerTestBase;
import com.selreza.android.common.Common;
import com.selreza.android.main.MoreAcitivity;
import com.selreza.android.note.NewNoteEditActivity;
import com.selreza.android.personal.account.AccountActivity;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen: register, log in (password, SMS code, third party), log out, the login gate. */
public class AccountTest extends ServerTestBase {

    /**
     * An array so the anonymous listener can set it. Tests that open a second gate set it back to
     * false first.
     */
    private final boolean[] loggedIn = new boolean[1];

    @Before
    public void loggedOut() {
        // JUnit runs the superclass @Before methods first, so this comes after the singleton reset
        // and the server start.
        Common.setLoginState(false);
        Common._AccountInfo = null;
        // Removes any SMS event handlers still registered, so only this test's screen receives
        // code events.
        SMSSDK.unregisterAllEventHandler();
    }

    /** What a caller's gate does: AccountActivity.open(ctx, listener), then the screen it starts. */
    private AccountActivity openGate() {
        // A bare host activity: open() only records the start, so the test takes the intent and
        // builds the screen itself.
        Activity host = Robolectric.setupActivity(Activity.class);
        AccountActivity.open(host, new AccountActivity.LoginListener() {
            public void onSuccess() {
                loggedIn[0] = true;
            }

            public void onFailed(String result) {
            }
        });
        // getNextStartedActivity takes the intent off the queue, so a second call returns the next
        // start.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    /** The ViewPager page holding the view id (R.id.reg: the register page, R.id.login: the login page). */
    private static View page(Activity a, int id) {
        // Returns the first page containing the id, or fails with an AssertionError if none does.
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).findViewById(id) != null) {
                return vp.getChildAt(i);
            }
        }
        throw new AssertionError("no page with " + id);
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static String toast() {
        // This is the latest toast of the whole test, so an earlier toast with the same text would
        // also satisfy a wait.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void login(AccountActivity a, String account, String password) {
        // This click switches the pager to the login page before the fields are typed.
        a.findViewById(R.id.loginBtnLayout).performClick();
        View login = page(a, R.id.login);
        type(login, R.id.nameEdit, account);
        type(login, R.id.passwordEdit, password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void registerLogOutLogInAndStayLoggedInAcrossARestart() {
        AccountActivity a = openGate();
        View reg = page(a, R.id.reg);
        type(reg, R.id.nameEdit, "wang@example.com");
        type(reg, R.id.passwordEdit, "wang1234");
        reg.findViewById(R.id.reg).performClick();
        // Registering also logs in, so the gate's onSuccess fires.
        waitUntil("registered", () -> loggedIn[0]);
        assertEquals("登录成功", toast());
        assertTrue(a.isFinishing());
        JsonObject user = server.store().find("users", "account", "wang@example.com");
        assertEquals("wang1234", user.get("password").getAsString());
        // the random nickname: a prefix and a suffix from the arrays
        assertEquals(user.get("uname").getAsString(), Common._AccountInfo.getUname());
        // The nickname must be one of four prefixes followed by one of four suffixes.
        assertTrue(user.get("uname").getAsString().matches("(爱吃的|快乐的|远行的|馋嘴的)(吃货|旅人|小厨|食客)"));

        // log out from the settings screen
        Activity host = Robolectric.setupActivity(Activity.class);
        MoreAcitivity.open(host);
        MoreAcitivity more = Robolectric.buildActivity(MoreAcitivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View logOut = more.findViewById(R.id.log_out_btn);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        // The token is read before the click because logging out clears the account. The wait then
        // checks that the server drops the session for it.
        String first = Common._AccountInfo.getToken();
        logOut.performClick();
        assertFalse(Common.getLoginState());
        waitUntil("the server ends the session", () -> server.store().userByToken(first) == null);
        assertTrue(more.isFinishing());
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // With a default of true, this passes only if "isLogin" was saved as false, not if it was
        // removed.
        assertFalse(app.getSharedPreferences("SelrezaPre", Context.MODE_PRIVATE).getBoolean("isLogin", true));

        // a wrong password is refused, the right one logs in again
        loggedIn[0] = false;
        // A new gate with a new listener; loggedIn was reset so only this login can set it.
        AccountActivity b = openGate();
        login(b, "wang@example.com", "wrong999");
        // A refusal never calls onSuccess, so the test waits for the toast instead.
        waitUntil("refused", () -> "账号或密码错误".equals(toast()));
        assertFalse(Common.getLoginState());
        // The same screen b stays open after the refusal and accepts the second attempt.
        login(b, "wang@example.com", "wang1234");
        waitUntil("logged in", () -> loggedIn[0]);
        assertEquals(user.get("id").getAsString(), Common._AccountInfo.getUid());

        // a restart restores the login from the preferences
        Common.setLoginState(false);
        Common._AccountInfo = null;
        // Common was cleared above, so the restored state can only come from the saved
        // preferences.
        app.updateUserInfo();
        assertTrue(Common.getLoginState());
        assertEquals(user.get("id").getAsString(), Common._AccountInfo.getUid());
        // and the token saved with it is the server's login of this user
        String token = app.getSharedPreferences("YwBasePre", Context.MODE_PRIVATE).getString("user_token", null);
        // The saved token must map to the same stored user as the login.
        assertEquals(user, server.store().userByToken(token));
    }

    @Test
    public void aTakenAccountIsRefused() {
        AccountActivity a = openGate();
        View reg = page(a, R.id.reg);
        type(reg, R.id.nameEdit, "lin@example.com");
        type(reg, R.id.passwordEdit, "other1234");
        reg.findViewById(R.id.reg).performClick();
        waitUntil("refused", () -> "该账号已被注册".equals(toast()));
        assertFalse(Common.getLoginState());
        // The account already in the store keeps its password, so the refused registration wrote
        // nothing.
        assertEquals("lin123456", server.store().find("users", "account", "lin@example.com").get("password").getAsString());
    }

    @Test
    public void registerWithAMobileNumberAfterTheSmsCode() {
        AccountActivity a = openGate();
        View reg = page(a, R.id.reg);
        type(reg, R.id.nameEdit, "13900000009");
        // isShown also requires every ancestor to be visible, so the code row is really on screen
        // for a mobile number.
        assertTrue(reg.findViewById(R.id.yanzhengmaLayout).isShown());
        reg.findViewById(R.id.yanzhengmaBtn).performClick();
        // One second of looper time advances the countdown by one step, to "59秒".
        idleFor(1000);
        assertEquals("59秒", ((TextView) reg.findViewById(R.id.yanzhengmaBtn)).getText().toString());
        String code = SMSSDK.getLastCode("13900000009");
        type(reg, R.id.passwordEdit, "phone1234");
        // The wrong code is chosen to differ from the real one: 1111 if the code is 0000,
        // otherwise 0000.
        type(reg, R.id.yanzhengmaEdit, code.equals("0000") ? "1111" : "0000");
        reg.findViewById(R.id.reg).performClick();
        // A wait dialog appears as soon as the click starts verification.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("wrong code", () -> "验证失败，请重试".equals(toast()));
        // the wait dialog closes with the refusal
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No user is created after a failed verification.
        assertNull(server.store().find("users", "account", "13900000009"));

        // The retry on the same page uses the real code and completes the registration.
        type(reg, R.id.yanzhengmaEdit, code);
        reg.findViewById(R.id.reg).performClick();
        waitUntil("registered", () -> loggedIn[0]);
        assertEquals("phone1234", server.store().find("users", "account", "13900000009").get("password").getAsString());
    }

    @Test
    public void logInWithQqAndWeibo() {
        AccountActivity a = openGate();
        a.findViewById(R.id.account_qq_login).performClick();
        waitUntil("QQ login", () -> loggedIn[0]);
        assertEquals("登录成功", toast());
        // Each third-party login creates or finds a user under the "third" key the server stores;
        // here it is looked up for QQ, and for Weibo below.
        JsonObject qq = server.store().find("users", "third", "2:qq_uid");
        assertEquals("qq user", qq.get("uname").getAsString());
        assertEquals(qq.get("id").getAsString(), Common._AccountInfo.getUid());

        loggedIn[0] = false;
        AccountActivity b = openGate();
        b.findViewById(R.id.account_weibo_login).performClick();
        waitUntil("Weibo login", () -> loggedIn[0]);
        assertEquals(server.store().find("users", "third", "1:sina_uid").get("id").getAsString(), Common._AccountInfo.getUid());
    }

    @Test
    public void inputChecks() {
        AccountActivity a = openGate();
        View reg = page(a, R.id.reg);
        View regBtn = reg.findViewById(R.id.reg);
        // Each click toasts only the first failing check, in this order: empty account, empty
        // password, account neither mail nor mobile, then length. For example "abc" (3) and a
        // 17-character password both fail the 4 to 16 rule.
        regBtn.performClick();
        assertEquals("账号不能为空", toast());
        type(reg, R.id.nameEdit, "someone");
        regBtn.performClick();
        assertEquals("密码不能为空", toast());
        type(reg, R.id.passwordEdit, "abc12");
        regBtn.performClick();
        assertEquals("请输入邮箱或手机号作为账号", toast());
        type(reg, R.id.nameEdit, "someone@example.com");
        type(reg, R.id.passwordEdit, "abc");
        regBtn.performClick();
        assertEquals("密码的长度限制为4至16字符", toast());
        type(reg, R.id.passwordEdit, "abcdefghijklmnopq");
        regBtn.performClick();
        assertEquals("密码的长度限制为4至16字符", toast());
        type(reg, R.id.nameEdit, "13900000009");
        type(reg, R.id.passwordEdit, "abcd1234");
        regBtn.performClick();
        assertEquals("验证码不能为空", toast());

        // The login page gives a single toast whether the account or the password is empty.
        login(a, "", "abc");
        assertEquals("账号或密码不能为空", toast());
        login(a, "lin@example.com", "");
        assertEquals("账号或密码不能为空", toast());
        // Half a second of looper time lets any request that was sent reach the server. The store
        // still holds its 3 users, so none of these clicks registered anyone.
        idleFor(500);
        assertEquals(3, server.store().all("users").size());
        assertFalse(Common.getLoginState());
    }

    @Test
    public void theGateOfAScreenGoesOnAfterTheLogin() {
        // MainActivity: photos picked while logged out (request 2) open the note editor after the login
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty intent with request code 2 stands in for the photo pick. The result then
        // arrives with a "select" array of paths.
        Intent pick = new Intent();
        main.startActivityForResult(pick, 2);
        // Takes the pick intent off the queue, so the next read returns what the result itself
        // started.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select", new String[] {"/sdcard/a.jpg"}));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        login(a, "13800000002", "mei123456");
        waitUntil("the editor", () -> {
            // peek leaves the intent queued while the test polls for the note editor.
            Intent i = shadowOf(main).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(NewNoteEditActivity.class.getName());
        });
        assertTrue(Common.getLoginState());
        // The login used is the seeded account whose uid is "2".
        assertEquals("2", Common._AccountInfo.getUid());
    }
}
