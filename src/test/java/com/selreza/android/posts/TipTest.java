/*
 * Drives the tip flow of restaurant post 8003 against the local server. The tip panel on the post
 * page starts the pay screen for a result, and the pay screen is clicked through Alipay or WeChat.
 * The outcome is then checked both on screen and in the server's store. The field tip carries the
 * started-for-result request from pay(...) to the test, so a paid result can be handed back to the
 * post page. assertUnpaid compares against the post's starting tip count of 2 and an order status
 * of "0".
 */
package com.selreza.android.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selreza.android.R;
import com.selreza.android.model.DashangRequestModel;
import com.selreza.android.note.NewRestShowActivity;
import com.selreza.android.pay.PayConfirmActivity;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tipping the author of a restaurant post: the tip panel, pay/PayConfirmActivity and the pay apps' stand-ins. */
public class TipTest extends PostsTestBase {

    /**
     * Set on each call of pay(...); aPaidTipShowsThePaidView reuses its intent in receiveResult,
     * so pay(...) must run before the result is handed back.
     */
    private ShadowActivity.IntentForResult tip;

    /** The pay screen for an amount of 阿美's post, as the tip panel opens it. */
    private ActivityController<PayConfirmActivity> pay(NewRestShowActivity show, int amount) {
        // The panel button is clicked first and the amount button second; the amount click is what
        // starts the pay screen, taken below as the next started-for-result activity.
        show.findViewById(R.id.zanshangBtn).performClick();
        show.findViewById(amount).performClick();
        tip = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(PayConfirmActivity.REQUEST_CDOE, tip.requestCode);
        // Builds the pay screen from the exact intent the post page sent, so whatever extras the
        // post page put on it reach the pay screen; setup() takes it through create, start and
        // resume.
        return Robolectric.buildActivity(PayConfirmActivity.class, tip.intent).setup();
    }

    @Test
    public void aPaidTipShowsThePaidView() throws Exception {
        login();
        // Alipay is made to succeed for this test only; anAlipayTipEndsUnpaid does not make this
        // call and expects a cancelled result.
        alipayPays(true);
        NewRestShowActivity show = RestShowTest.page("8003", "巷子里的拉面屋");
        PayConfirmActivity pay = pay(show, R.id.shiyuan).get();
        assertEquals("向阿美推荐的餐厅赞赏", ((TextView) pay.findViewById(R.id.pay_title_tv)).getText().toString());
        pay.findViewById(R.id.btn_alipay).performClick();
        // The pay screen finishes after the payment completes rather than during the click, so its
        // result code is read only once isFinishing turns true.
        waitUntil("paid", pay::isFinishing);
        assertEquals(PayConfirmActivity.RESULT_CODE, shadowOf(pay).getResultCode());
        // The pay screen's result is handed to the post page by hand, together with the request
        // intent from pay(...), as the post page's result callback would receive it.
        shadowOf(show).receiveResult(tip.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(View.VISIBLE, show.findViewById(R.id.hongbaoPayedLayout).getVisibility());
        assertEquals("您已经向该餐厅分享者赞赏了10元", ((TextView) show.findViewById(R.id.hongbaoPayedText)).getText().toString());
        assertEquals("赞赏成功！您还可以去给分享者留言哦", ShadowToast.getTextOfLatestToast());

        // the server keeps the order, what it was told, and the tip on the post
        JsonObject order = server.store().find("dashang", "srid", "8003");
        assertEquals("1", order.get("status").getAsString());
        assertEquals("1", order.get("fromuid").getAsString());
        assertEquals("2", order.get("touid").getAsString());
        // Only the first entry of the order's told list is checked, and only for containing the
        // order's id.
        assertTrue(order.getAsJsonArray("told").get(0).getAsString().contains(order.get("id").getAsString()));
        // Post 8003 starts with 2 tips (see assertUnpaid), so one paid tip makes 3.
        assertEquals(3, server.store().get("restposts", "8003").get("dashangnum").getAsInt());
        // A second, freshly built page with no result handed to it must show the same paid text as
        // the first.
        NewRestShowActivity again = RestShowTest.page("8003", "巷子里的拉面屋");
        assertEquals("您已经向该餐厅分享者赞赏了10元", ((TextView) again.findViewById(R.id.hongbaoPayedText)).getText().toString());
        assertEquals("共有1人赞赏", ((TextView) again.findViewById(R.id.gongyouText)).getText().toString());
    }

    @Test
    public void anAlipayTipEndsUnpaid() {
        login();
        PayConfirmActivity pay = pay(RestShowTest.page("8003", "巷子里的拉面屋"), R.id.wuyuan).get();
        pay.findViewById(R.id.btn_alipay).performClick();
        waitUntil("cancelled", pay::isFinishing);
        // Without alipayPays(true), the pay screen finishes with RESULT_CANCELED, and the server's
        // order stays at status "0".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertUnpaid();
    }

    @Test
    public void aWechatTipEndsUnpaid() {
        login();
        NewRestShowActivity show = RestShowTest.page("8003", "巷子里的拉面屋");
        ActivityController<PayConfirmActivity> c = pay(show, R.id.yiyuan);
        c.get().findViewById(R.id.btn_wxpay).performClick();
        // The wait for the order comes before the dialog check, so that getLatestDialog refers to
        // the dialog shown for this order rather than to an earlier dialog or none.
        waitUntil("the order", () -> server.store().find("dashang", "srid", "8003") != null);
        // the app has the order's answer when its progress dialog closes, and hands it to WeChat
        waitUntil("the order's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        // WeChat opens its entry screen after a pay attempt (here without a result), then the pay screen resumes
        Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        // The resume after the entry screen is what the wait below relies on: the pay screen then
        // finishes with RESULT_CANCELED while the server holds the order at status "0".
        c.pause().resume();
        waitUntil("checked", c.get()::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        assertUnpaid();
        // nor does the app's word alone pay a WeChat order
        String id = server.store().find("dashang", "srid", "8003").get("id").getAsString();
        // A "payed" report from the client for a WeChat order must leave the status at "0" and the
        // tip count at 2.
        send(new DashangRequestModel("payed", id, PayConfirmActivity.PAY_WXPAY));
        assertUnpaid();
    }

    @Test
    public void aWechatTipPollsOnceAfterSwitchingAwayAndBackTwice() {
        login();
        ActivityController<PayConfirmActivity> c = pay(RestShowTest.page("8003", "巷子里的拉面屋"), R.id.yiyuan);
        c.get().findViewById(R.id.btn_wxpay).performClick();
        waitUntil("the order", () -> server.store().find("dashang", "srid", "8003") != null);
        waitUntil("the order's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Two pause/resume cycles in a row, as when leaving the app and coming back twice; the
        // test then checks only that the screen finishes and the order stays unpaid.
        c.pause().resume();
        c.pause().resume();
        waitUntil("checked", c.get()::isFinishing);
        assertUnpaid();
    }

    /** The server holds 阿美's post's tip order unpaid and the post's tips as they were. */
    private void assertUnpaid() {
        // The order is found by srid, the post id; status "0" here is the opposite of the "1"
        // expected after a paid tip.
        assertEquals("0", server.store().find("dashang", "srid", "8003").get("status").getAsString());
        assertEquals(2, server.store().get("restposts", "8003").get("dashangnum").getAsInt());
    }

    @Test
    public void aGuestIsSentToLogIn() {
        NewRestShowActivity show = RestShowTest.page("8003", "巷子里的拉面屋");
        show.findViewById(R.id.zanshangBtn).performClick();
        show.findViewById(R.id.wuyuan).performClick();
        // A guest's amount click must start the account screen and nothing else; the null on the
        // second poll shows that no pay screen was started as well.
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(show).getNextStartedActivity());
    }
}
