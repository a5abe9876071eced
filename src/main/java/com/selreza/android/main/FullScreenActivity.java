/*
 * Full-screen phrase display. open passes the text in the "english" extra, and onCreate hides the
 * status bar before inflating the layout. A click on the text view reports to the analytics agent
 * and finishes the screen.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;

/**
 * Shows one phrase in large type over the whole screen, to hold up to a waiter. A tap anywhere
 * closes it.
 */
public class FullScreenActivity extends SelrezaBaseActivity {

    public static void open(Context mContext, String english) {
        Intent intent = new Intent(mContext, FullScreenActivity.class);
        // Read back under the same key in onCreate. A missing extra gives null, which the TextView
        // shows as empty.
        intent.putExtra("english", english);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_screen_layout);
        TextView englishTv = (TextView) findViewById(R.id.englishTv);
        englishTv.setText(getIntent().getStringExtra("english"));
        englishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Goes through SelrezaBaseActivity.finish, so the screen leaves with the right-out
                // slide.
                finish();
            }
        });
    }
}
