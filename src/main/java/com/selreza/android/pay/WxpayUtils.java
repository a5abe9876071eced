/*
 * Starts a WeChat Pay request from the JSON prepay parameters returned by the server. requestPay
 * copies each field of that JSON into a PayReq and sends it through the WeChat API. This class
 * makes no success callback itself; instead, the listener is placed in WXPayEntryActivity's static
 * field.
 */
package com.selreza.android.pay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selreza.android.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

public class WxpayUtils {

    private static final int SDK_PAY_FLAG = 1;
    private PayListenser payListenser;

    public void requestPay(Activity act, String info, PayListenser listenser) {
        payListenser = listenser;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(act, null);
        
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        try {
            // If parsing, building or sending the request throws, payFailed is reported with an
            // empty message and PAY_WXPAY.
            JSONObject jsonObject = new JSONObject(info);
            PayReq req = new PayReq();
            req.appId = jsonObject.optString("appid");
            req.partnerId = jsonObject.optString("partnerid");
            req.prepayId = jsonObject.optString("prepayid");
            req.packageValue = jsonObject.optString("package");
            req.nonceStr = jsonObject.optString("noncestr");
            req.timeStamp = jsonObject.optString("timestamp");
            req.sign = jsonObject.optString("sign");
            // Assigned before sendReq, so the field is already set by the time the request goes
            // out.
            WXPayEntryActivity.payListenser = listenser;
            msgApi.sendReq(req);
        } catch (Exception ex) {
            if (payListenser != null) {
                payListenser.payFailed("", PayConfirmActivity.PAY_WXPAY);
            }
            ex.printStackTrace();
        }
    }


}
