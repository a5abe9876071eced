/*
 * Runs the splash screen: it fades in two images, shows a channel logo, asks LogoController for an
 * image and then opens MainActivity through goNext. A 5000 ms fallback posted on handler opens the
 * main screen if no logo answer comes. A successful logo shows the second image no earlier than
 * 1500 ms after start, then moves on 1500 ms later unless the image is tapped. A failed logo moves
 * on no earlier than 2000 ms after start, with startTime and the shared callbacks runnable tying
 * these timers together.
 */
package com.selreza.android.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.MainActivity;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.logo.LogoController;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;

public class StartActivity extends SelrezaBaseActivity implements LogoController.OnImageLoadListener {

    final boolean firstStart = ConfigUtility.getBoolean("first_begin_2015918", true);
    /**
     * handler carries only the 5000 ms fallback and handler2 only the post-logo advance, so each
     * removeCallbacks cancels just the timer on its own handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Left empty so the back key does nothing while the splash is shown.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Posted on both handlers, and each posting ends in goNext.
     */
    private Runnable callbacks = new Runnable() {

        @Override
        public void run() {
            goNext();
        }
    };

    /**
     * 启动页面跳转
     */
    public void goNext() {
        // A logo answer that comes after the splash has moved on opens no second main screen.
        LogoController.getInstance().setOnImageSuccessListener(null);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finishWithoutAnim();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_1);
        final Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.fade_in_2);
        // The second image fades in at 900 ms, after the first one, which starts at 200 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.start_lvtu).startAnimation(animation2);
                findViewById(R.id.start_lvtu).setVisibility(View.VISIBLE);
            }
        }, 900);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                findViewById(R.id.start_biqu).setVisibility(View.VISIBLE);
                findViewById(R.id.start_biqu).startAnimation(animation);
            }
        }, 200);
        // Fallback that opens the main screen after 5000 ms unless a logo callback removes it.
        handler.postDelayed(callbacks, 5000);
        // Recorded before the listener is set, so the callbacks always measure elapsed time from a
        // set value.
        startTime = System.currentTimeMillis();
        // The listener is registered before requestLogo so that an answer reported during the
        // request is not missed.
        LogoController.getInstance().setOnImageSuccessListener(this);
        LogoController.getInstance().requestLogo();

        init3rdLogo(findViewById(R.id.logo_3rd));
    }

    private void init3rdLogo(View logo3rd) {
        try {
            ImageView logo = (ImageView) logo3rd;
            // Channels are compared one by one and each name matches at most one check; any
            // exception, for example from a null channel, leaves the layout's default logo.
            if (Common._Channel.equals("sougou"))
                logo.setImageResource(R.drawable.sougou_logo1);
            if (Common._Channel.equals("ppzhushou") || Common._Channel.equals("wandoujia"))
                logo.setImageResource(R.drawable.ppzhushou);
            if (Common._Channel.equals("sll"))
                logo.setImageResource(R.drawable.sll_logo);
            if (Common._Channel.equals("lianxiang")) {
                logo.setImageResource(R.drawable.le_logo_2);
            }
            // The huawei channel shows a separate view instead of changing the logo image.
            if (Common._Channel.equals("huawei")) {
                findViewById(R.id.huawei).setVisibility(View.VISIBLE);
            }

            if (Common._Channel.equals("taobao")) {
                logo.setImageResource(R.drawable.taobao_uc_pp_logo);
            }
            if(Common._Channel.equals("yingyongbao")){
                logo.setImageResource(R.drawable.logo_yingyongbao_shoufa5);
            }
            if(Common._Channel.equals("baidu")){
                logo.setImageResource(R.drawable.logo_baidu);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onImageStart(LogoController mImageLoad) {

    }

    private long startTime;

    @Override
    public void onImageSuccess(LogoController mImageLoad) {
        // Cancels the 5000 ms fallback so that only the post-logo timer can advance.
        handler.removeCallbacks(callbacks);
        showNum2Shanping(mImageLoad);
    }

    public void showDetail(final LogoController mImageLoad) {
        // After the second image appears, goNext runs 1500 ms later unless a tap removes this
        // posting.
        handler2.postDelayed(callbacks, 1500);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out_exit);
        findViewById(R.id.shanping1).startAnimation(animation);
        // The first splash image fades out and is hidden, leaving the second image in view.
        findViewById(R.id.shanping1).setVisibility(View.GONE);

        ImageView shanping2 = (ImageView) findViewById(R.id.shanping2);
        shanping2.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps do nothing without a connect URL; with one, the pending advance is
                // cancelled so MainActivity is not opened twice, and the URL goes along as the
                // connecturl extra.
                if (!TextUtils.isEmpty(mImageLoad.getConnectUrl())) {
                    handler2.removeCallbacks(callbacks);
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    intent.putExtra("connecturl", mImageLoad.getConnectUrl());
                    startActivity(intent);

                    finishWithoutAnim();
                }
            }
        });

        shanping2.setImageBitmap(mImageLoad.getmBitmap());
    }

    public void showNum2Shanping(final LogoController mImageLoad) {
        long endTime = System.currentTimeMillis();
        // Delays the second image to the 1500 ms mark, so a logo arriving at 600 ms waits 1500 -
        // 600 = 900 ms more.
        if (endTime - startTime < 1500) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    showDetail(mImageLoad);
                }
            }, 1500 - endTime + startTime);
        } else {
            showDetail(mImageLoad);
        }
    }

    @Override
    public void onImageRequestProgress(String progressUrl, int progressPrecent, int totalCount) {

    }

    @Override
    public void onImageFailed(LogoController mImageLoad) {
        handler.removeCallbacks(callbacks);
        long endTime = System.currentTimeMillis();
        // Keeps the splash up for at least 2000 ms, so a failure at 500 ms waits another 1500 ms
        // before goNext.
        if (endTime - startTime < 2000) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    goNext();
                }
            }, 2000 - endTime + startTime);
        } else {
            goNext();
        }

    }

    @Override
    public void onImageResponseProgress(String progressUrl, int progressPrecent, int totalCount) {

    }
}
