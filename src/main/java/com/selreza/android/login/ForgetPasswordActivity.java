/*
 * Lets a user reset a forgotten password for an account that is either an email address or a
 * mobile number. The code button sends a verification code: email accounts go through a server
 * request and mobile numbers through SMSSDK, and both start a 60-second countdown that locks the
 * button. The finish button checks the fields and shows a progress dialog. For email it verifies
 * the code on the server and then sends the reset request; for mobile it submits the code to
 * SMSSDK, whose eventHandler sends the same reset request. Server replies come back through
 * handleDataRequestTaskMessage, and all reset requests read the shared uName and password fields.
 */
package com.selreza.android.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.model.ForgetPasswordYzRequestModel;
import com.selreza.android.model.ForgetSendEmailRequestModel;
import com.selreza.android.model.Item.ForgetPasswordRequestModel;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.personal.account.LoginRequestModel;
import com.selreza.android.ui.EditText;
import com.selreza.android.ui.TextView;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends SelrezaBaseActivity implements
        View.OnClickListener {

    private View backBtn;
    private ProgressDialog mProgressDialog;
    private InputMethodManager inputManager;
    private EditText forgetName;
    private EditText forgetPassword;
    private EditText forgetYanzhengma;
    private TextView forgetFinish;
    private TextView yzmBtn;
    private AccountModelItem accountModelItem;
    /**
     * Account text, written by both the code button and the finish button and read whenever a
     * reset request is built.
     */
    private String uName;
    /**
     * New password, written only by the finish button, so a reset request triggered by SMSSDK uses
     * the value captured at the last finish click.
     */
    private String password;
    /**
     * Total 60000 ms with 1000 ms ticks, so the button shows the remaining whole seconds until
     * onFinish re-enables it.
     */
    private TimeCount time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
    /**
     * Receives SMSSDK results. A completed code submission sends the reset request, a completed
     * code request posts message 0, and any incomplete result posts message 1.
     */
    private EventHandler eventHandler = new EventHandler() {
        public void afterEvent(int event, int result, Object data) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 短信验证
                    request(new ForgetPasswordRequestModel(uName, password));
                }else if(event == SMSSDK.EVENT_GET_VERIFICATION_CODE){
                     // The toast is posted through handler, which the no-argument constructor
                     // binds to the thread that built the activity, instead of being shown
                     // directly from this callback.
                     try{
                         handler.sendEmptyMessage(0);
                      }catch(Exception e){
                           e.printStackTrace();
                      }
                }
            } else {
                try{
                    // If data is not a Throwable, the cast throws, message 1 is never sent, and
                    // the exception is swallowed.
                    Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    handler.sendEmptyMessage(1);
                 }catch(Exception e){
                              
                 }
            }
        };
    };
    /**
     * Message 0 confirms the code was sent to the current account text. Message 1 reports a
     * verification failure.
     */
    private Handler handler = new Handler() {
              public void handleMessage(Message msg) {
                    if(msg.what == 0){
                          //验证码已发送
                        Toast.makeText(ForgetPasswordActivity.this,
                          "验证码已发送至"+forgetName.getText(), Toast.LENGTH_LONG).show();
                    }else if(msg.what == 1){
                          //验证失败
                        Toast.makeText(ForgetPasswordActivity.this,
                          "验证失败", Toast.LENGTH_LONG).show();
                        // The progress dialog was opened by the finish button, so a failed SMS
                        // verification must close it here.
                        mProgressDialog.dismiss();
                    }
    
               }

    };

    /**
     * Shows the soft keyboard for the given field.
     */
    private void showIMM(EditText view) {
        inputManager.showSoftInput(view, 0);
    }

    /**
     * Hides the soft keyboard using the field's window token.
     */
    private void hideIMM(EditText view) {
        inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                0);
    }

    /**
     * 登陆
     */
    private void login(String email, String password) {
        request(new LoginRequestModel(email, password));
    }

    /**
     * Static entry point that starts this screen from any caller's context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_layout);
        mProgressDialog = new ProgressDialog(this);
        backBtn = findViewById(R.id.forget_back_button);
        backBtn.setOnClickListener(this);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Registered here so that results of SMSSDK calls made by the buttons reach eventHandler.
        // onDestroy removes it again.
        SMSSDK.registerEventHandler(eventHandler);
        forgetName = (EditText) findViewById(R.id.forgetName);
        forgetPassword = (EditText) findViewById(R.id.forgetPassword);
        forgetYanzhengma = (EditText) findViewById(R.id.forgetYanzhengma);
        forgetFinish = (TextView) findViewById(R.id.forgetFinish);
        forgetFinish.setOnClickListener(this);
        yzmBtn = (TextView) findViewById(R.id.forgetYanzhengmaBtn);
        yzmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The account is tested as an email first, then as a mobile number. Empty or
                // unmatched input only shows a toast and does not start the timer.
                String email = forgetName.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(ForgetPasswordActivity.this, "请输入要找回的账号",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (StringUtils.isEmail(email)) {
                        request(new ForgetSendEmailRequestModel(email));
                        // time.start() locks the button through onTick. uName is stored only once
                        // a code has actually been requested.
                        time.start();
                        uName = email;
                    } else if (StringUtils.isMobile(email)) {
                        // The result arrives later in eventHandler, not in
                        // handleDataRequestTaskMessage.
                        SMSSDK.getVerificationCode("86", email);
                        time.start();
                        uName = email;
                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, "输入的电话或邮箱格式有误",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Chooses the branch by the request model type. Status 2 parses the UTF-8 response into the
     * model, and statuses 3 and 4 show a failure toast. Other statuses are ignored.
     */
    @Override
    protected void handleDataRequestTaskMessage(int status, DataRequestTask task) {
        RequestModel model = task.getModel();
        if (model instanceof ForgetSendEmailRequestModel) {
            ForgetSendEmailRequestModel sendEmailRequestModel = (ForgetSendEmailRequestModel) model;
            switch (status) {
                // 请求成功
                case 2:
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not expected to run.
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e) {
                    }
                    // A non-empty id in the parsed reply is treated as proof that the email code
                    // was sent.
                    if (model != null && !TextUtils.isEmpty(sendEmailRequestModel.getId())) {
                        Toast.makeText(this,
                                "验证码已发送至" + uName, Toast.LENGTH_LONG).show();
                    }
                    break;
                // 请求失败
                case 3:
                case 4:
                    Toast.makeText(this, "验证码发送失败",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        } else if (model instanceof ForgetPasswordYzRequestModel) {
            ForgetPasswordYzRequestModel yzRequestModel = (ForgetPasswordYzRequestModel) model;
            switch (status) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e) {
                    }
                    // A non-empty succ shows the server text and chains the reset request with the
                    // stored uName and password. Otherwise only the dialog closes, and no message
                    // is shown.
                    if (model != null && !TextUtils.isEmpty(yzRequestModel.getSucc())) {
                        Toast.makeText(this, yzRequestModel.getSucc(),
                                Toast.LENGTH_LONG).show();
                        request(new ForgetPasswordRequestModel(uName, password));
                    } else {
                        mProgressDialog.dismiss();
                    }
                    break;
                case 3:
                case 4:
                    Toast.makeText(this, "验证失败",
                            Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                    break;
            }
        } else if (model instanceof ForgetPasswordRequestModel) {
            ForgetPasswordRequestModel resetRequestModel = (ForgetPasswordRequestModel) model;
            switch (status) {
                case 2:
                    try {
                        model.parseJson(new String(task.getResponse(), "UTF-8"), task);
                    } catch (UnsupportedEncodingException e) {
                    }
                    // Only a non-empty succ closes the dialog and finishes the activity.
                    if (model != null && !TextUtils.isEmpty(resetRequestModel.getSucc())) {
                        Toast.makeText(this, resetRequestModel.getSucc(),
                                Toast.LENGTH_LONG).show();
                        mProgressDialog.dismiss();
                        finish();
                    }
                    break;
                case 3:
                case 4:
                    Toast.makeText(this, "密码设置失败",
                            Toast.LENGTH_LONG).show();
                    mProgressDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy() so that later SMSSDK results no longer reach this
        // activity.
        SMSSDK.unregisterEventHandler(eventHandler);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == backBtn) {
            onBackPressed();
        } else if (view == forgetFinish) {
            // Values are re-read on every click, so uName takes whatever the field holds now, even
            // if the code was requested for another account.
            uName = forgetName.getText().toString();
            password = forgetPassword.getText().toString();
            String v = forgetYanzhengma.getText().toString();
            if (TextUtils.isEmpty(uName)) {
                Toast.makeText(this, "请输入您要找回的账号", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(v)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                mProgressDialog.setMessage("正在设置新密码，请稍候……");
                mProgressDialog.show();
                // Only emails go through server verification. Any other account is passed to
                // SMSSDK without the isMobile check the code button uses.
                if (StringUtils.isEmail(uName)) {
                    request(new ForgetPasswordYzRequestModel(uName, v));
                } else {
                    SMSSDK.submitVerificationCode("86", uName, v);
                }
            }
        }
    }

    /**
     * An inner class so that its callbacks can reach yzmBtn and the activity's resources.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            yzmBtn.setClickable(true);
            yzmBtn.setBackgroundResource(R.drawable.forget_yanzhengma);
            yzmBtn.setTextColor(getResources().getColor(R.color.orange));
            yzmBtn.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            // Each tick keeps the button disabled and grey, and onFinish restores the orange
            // style.
            yzmBtn.setClickable(false);
            yzmBtn.setTextColor(getResources().getColor(R.color.fontColor));
            yzmBtn.setBackgroundResource(R.drawable.forget_yanzhengma_grey);
            // For example, 42300 ms left gives 42300 / 1000 = 42, shown as "42秒".
            yzmBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
