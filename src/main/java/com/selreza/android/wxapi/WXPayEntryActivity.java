package com.selreza.android.wxapi;

import android.os.Bundle;

import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.pay.PayConfirmActivity;
import com.selreza.android.pay.PayListenser;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调activity。微信支付结束后由微信客户端打开，把结果交给WxpayUtils设置的监听；
 * 订单是否真的已付，由监听方向服务器("payed"/"checkpayed")确认。
 */
public class WXPayEntryActivity extends SelrezaBaseActivity implements IWXAPIEventHandler {

    /**
     * Set by WxpayUtils before each pay request, replacing the earlier one.
     */
    public static PayListenser payListenser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened without a WeChat result, nothing was paid.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this)) {
            onResp(null);
        }
        finishWithoutAnim();
    }

    /**
     * Only errCode 0 is paid. The listener takes the orderid it already holds, so no result is passed on.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (payListenser != null) {
            if (resp != null && resp.errCode == 0) {
                payListenser.paySuccess(null, PayConfirmActivity.PAY_WXPAY);
            } else {
                payListenser.payFailed(null, PayConfirmActivity.PAY_WXPAY);
            }
        }
    }
}
