/*
 * Confirms and carries out a tip payment through WeChat Pay or Alipay. Parameters arrive in the
 * intent built by openForDashang, and each button sends a "newpay" request whose reply hands the
 * order to AlipayUtils or WxpayUtils, with payListenser as the callback. A reported SDK success
 * triggers a "payed" verification request, and for WeChat the activity also polls "checkpayed" on
 * a timer after it resumes. Both kinds of verification reply go through payResultDeal, which
 * accepts the first success, returns fee and payok to the caller, and finishes; failures finish
 * without a result.
 */
package com.selreza.android.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.DashangRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.ui.YWProgressDialog;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayConfirmActivity extends SelrezaBaseActivity {

    public final static String PAY_ALIPAY = "alipay";
    public final static String PAY_WXPAY = "wxpay";
    public final static int REQUEST_CDOE = 100;
    public final static int RESULT_CODE = 10;

    private YWProgressDialog progressDialog;
    private String busi;
    private String fromuid;
    private String touid;
    private String srid;
    private double fee;
    private String title;
    /**
     * payType and orderid are written when a payment starts and when its order is created. The
     * WeChat success path and the polling task both depend on orderid.
     */
    private String payType;
    private String orderid;
    /**
     * True from payWithType until the first handled verification result; onResume reads it to
     * decide whether to start polling.
     */
    private boolean waitPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        // Runs before the views are filled so that title and fee are ready for them.
        // progressDialog must exist before any button can call showProgressView.
        initParams();
        progressDialog = new YWProgressDialog(this);
        findViewById(R.id.btn_wxpay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                payWithType(PAY_WXPAY);
            }
        });
        findViewById(R.id.btn_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                payWithType(PAY_ALIPAY);
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        ((TextView) findViewById(R.id.pay_title_tv)).setText(title);
        ((TextView) findViewById(R.id.pay_fee_tv)).setText(fee + "元");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // waitPay is set when a payment starts and cleared once a verification result is handled.
        // Polling therefore starts only on the first resume in between, and only for WeChat.
        if (waitPay) {
            if (payType.equals(PAY_WXPAY) && !timerStarted) {
                timerStarted = true;
                // The first check runs after 2000 ms, then one every 2000 ms. A TimerTask can be
                // scheduled only once, so timerStarted stops a later resume from scheduling it
                // again.
                timer.schedule(timerTask, 2000, 2000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further polling requests once the activity is being destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void initParams() {
        Intent intent = getIntent();
        busi = intent.getStringExtra("busi");
        fromuid = intent.getStringExtra("fromuid");
        touid = intent.getStringExtra("touid");
        srid = intent.getStringExtra("srid");
        // A missing fee defaults to 0. It is shown as the double followed by the currency suffix,
        // so 5.0 becomes "5.0元".
        fee = intent.getDoubleExtra("fee", 0);
        title = intent.getStringExtra("title");
    }

    private void payWithType(String type) {
        showProgressView("正在处理支付请求...");
        waitPay = true;
        payType = type;
        // The "newpay" request carries the fee, both user ids, the article id and the chosen type;
        // its reply arrives in handleDataRequestTaskMessage.
        RequestController.requestData(new DashangRequestModel("newpay", fee, fromuid, touid, srid, type),
                RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
    }

    /**
     * 从启动点启动该activity
     *
     * @param context
     * @param touid   文章作者uid
     * @param srid    文章id
     */
    public static void openForDashang(Context context, String fromuid, String touid, String srid,
                                      double cash, String title) {
        // context is cast to Activity, so callers must pass an Activity. On success they receive
        // RESULT_CODE with the fee and payok extras, under request code REQUEST_CDOE.
        Intent intent = new Intent(context, PayConfirmActivity.class);
        intent.putExtra("fromuid", fromuid);
        intent.putExtra("touid", touid);
        intent.putExtra("srid", srid);
        intent.putExtra("fee", cash);
        intent.putExtra("busi", "dashang");
        intent.putExtra("title", title);
        ((Activity)context).startActivityForResult(intent,REQUEST_CDOE);
    }

    @Override
    protected void handleDataRequestTaskMessage(int msg, DataRequestTask mTask) {
        // Only DashangRequestModel replies are handled, and the model's act selects the step.
        // Message 2 parses the response, while 3 and 4 are both treated as a network failure that
        // closes the screen.
        RequestModel model = mTask.getModel();
        if (model instanceof DashangRequestModel) {
            DashangRequestModel dsModel = (DashangRequestModel) model;
            switch (msg) {
                case 2: {
                    try {
                        // Any exception while parsing or launching the payment SDK only hides the
                        // progress dialog and prints the stack trace, leaving the screen open for
                        // another attempt.
                        dsModel.parseJson(new String(mTask.getResponse()), mTask);
                        String result = dsModel.getResult();
                        if (dsModel.getAct().equals("newpay")) {
                            hideProgressView();
                            JSONObject obj = new JSONObject(result);
                            if (dsModel.getType().equals(PAY_ALIPAY)) {
                                String orderInfo = obj.optString("orderInfo");
                                // orderid is kept for both payment types: a WeChat success sends
                                // it as the verification parameter, and the polling task queries
                                // it.
                                orderid = obj.optString("orderid");
                                new AlipayUtils().requestPay(this, orderInfo, payListenser);
                            } else if (dsModel.getType().equals(PAY_WXPAY)) {
                                orderid = obj.optString("orderid");
                                String info = obj.optString("result");
                                new WxpayUtils().requestPay(this, info, payListenser);
                            }
                        } else if (dsModel.getAct().equals("payed")) {
                            hideProgressView();
                            payResultDeal(result);
                        } else if (dsModel.getAct().equals("checkpayed")) {
                            hideProgressView();
                            payResultDeal(result);
                        }
                    } catch (Exception ex) {
                        hideProgressView();
                        ex.printStackTrace();
                    }
                }
                break;
                case 3:
                case 4: {
                    hideProgressView();
                    payFailed("网络错误");
                }
            }
        }

    }

    private void authPay(String type, String param) {
        RequestController.requestData(new DashangRequestModel("payed", param, type), RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
    }

    /**
     * Shared by both payment helpers. The verification parameter differs by type: Alipay passes
     * its SDK result string, and WeChat passes the orderid saved from the newpay reply.
     */
    public PayListenser payListenser = new PayListenser() {

        @Override
        public void paySuccess(Object result, String type) {
            showProgressView("正在处理支付结果");
            String param = "";
            if (type.equals(PAY_ALIPAY)) {
                param = (String) result;
            } else if (type.equals(PAY_WXPAY)) {
                param = orderid;
            }
            authPay(type, param);
        }

        @Override
        public void payFailed(String msg, String type) {
            // A failure reported by the SDK ends the activity at once, without any verification
            // request.
            PayConfirmActivity.this.payFailed(msg);
        }
    };

    /**
     * Set once a verification reply reports suc equal to "1". It blocks duplicate success handling
     * and also makes the polling task cancel the timer.
     */
    private boolean payAuthed;

    private void payResultDeal(String result) {
        // For example, if polling and the payed request both return suc "1", the first sets
        // payAuthed and finishes with a result, and the second is ignored. Empty, unparsable or
        // non-"1" replies report failure.
        if (!payAuthed) {
            waitPay = false;
            if (TextUtils.isEmpty(result)) {
                payFailed("未知错误");
            } else {
                try {
                    JSONObject obj = new JSONObject(result);
                    String suc = obj.optString("suc");
                    if (suc != null && suc.equals("1")) {
                        payAuthed = true;
                        paySuccess();
                    } else {
                        payFailed("未知错误");
                    }
                } catch (Exception ex) {
                    payFailed("未知错误");
                }
            }
        }
    }


    /**
     * Finishes without calling setResult, so the caller gets the default cancelled result and no
     * payok extra.
     */
    private void payFailed(String msg) {
        Log.e("selreza_pay", "error:" + msg);
        finish();
    }

    private void paySuccess() {
        Log.e("selreza_pay", "success");

        // The result has to be set before finish so that it reaches the caller's onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("fee", fee);
        intent.putExtra("payok", true);
        setResult(RESULT_CODE, intent);

        finish();
    }

    private void showProgressView(String msg) {
        progressDialog.show(msg);
    }

    private void hideProgressView() {
        progressDialog.hide();
    }

    /**
     * Counts polling ticks, including ticks that sent nothing because orderid was still empty.
     */
    private int repeatCount = 0;
    private Timer timer = new Timer();
    private boolean timerStarted;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Stops after seven ticks. Ticks with repeatCount 0 through 6 each increment the count
            // and may query, which covers roughly 2 s to 14 s after scheduling; the next tick sees
            // 7 and cancels the timer. A confirmed payment cancels it earlier.
            if (repeatCount > 6 || payAuthed) {
                timer.cancel();
                return;
            }
            repeatCount++;
            // Runs on the Timer's own thread. Without an orderid from the newpay reply there is
            // nothing to check, but the tick has already been counted.
            if (!payAuthed && !TextUtils.isEmpty(orderid)) {
                RequestController.requestData(new DashangRequestModel("checkpayed", orderid), RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
            }
        }
    };
}
