/*
 * Runs an Alipay payment for a server-supplied order string and reports the outcome to a
 * PayListenser. requestPay stores the listener, calls PayTask.payV2 on a new thread, and posts the
 * result map back through mHandler. The handler then calls paySuccess or payFailed, tagged with
 * PAY_ALIPAY.
 */
package com.selreza.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayUtils {
    private static final int SDK_PAY_FLAG = 1;
    private PayListenser payListenser;
    private Activity activity;

    /**
     * Created with the no-argument constructor, the handler binds to the looper of the thread that
     * constructs this object. The listener therefore runs on that thread rather than on the
     * payment worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String resultStatus = result.get("resultStatus");
                    // Only status "9000" is routed to paySuccess, together with the "result"
                    // string. Any other or missing status calls payFailed with the "memo" text.
                    if (resultStatus != null && resultStatus.equals("9000")) {
                        String resultStr = result.get("result");
                        if (payListenser != null) {
                            payListenser.paySuccess(resultStr, PayConfirmActivity.PAY_ALIPAY);
                        }
                    } else {
                        if (payListenser != null) {
                            String errormsg = result.get("memo");
                            payListenser.payFailed(errormsg, PayConfirmActivity.PAY_ALIPAY);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    public void requestPay(Activity act, final String orderInfo, PayListenser listenser) {
        this.activity = act;
        this.payListenser = listenser;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 returns its result map only when the payment flow ends, which is why it
                // runs on payThread rather than on the caller's thread.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
