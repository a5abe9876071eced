package com.selreza.android.wxapi;

import android.os.Bundle;

import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.pay.PayConfirmActivity;
import com.selreza.android.pay.PayListenser;

/**
 * 微信支付回调activity。微信支付结束后由微信客户端打开，把结果交给WxpayUtils设置的监听；
 * 订单是否真的已付，由监听方向服务器("payed"/"checkpayed")确认。
 */
public class WXPayEntryActivity extends SelrezaBaseActivity {

    /**
     * Set by WxpayUtils before each pay request, replacing the earlier one.
     */
    public static PayListenser payListenser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener takes the orderid it already holds, so no result is passed on.
        if (payListenser != null) {
            payListenser.paySuccess(null, PayConfirmActivity.PAY_WXPAY);
        }
        finishWithoutAnim();
    }
}
