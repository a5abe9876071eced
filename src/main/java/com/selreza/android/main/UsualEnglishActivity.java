/*
 * Shows a menu whose four category buttons each open UsualListActivity with a fixed numeric type
 * and a display title, and whose back button closes the screen. onCreate calls init() right after
 * the base class setup, and init() builds the layout and attaches every listener.
 */
package com.selreza.android.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;

public class UsualEnglishActivity extends SelrezaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Static entry point, so callers need no Intent details. The Context passed in must be able to
     * start an activity.
     */
    public static void open(Context mContext) {
        Intent intent = new Intent(mContext, UsualEnglishActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * setContentView must run before the findViewById calls below, or they find no views. Each
     * handler reports the click to VdsAgent before it acts.
     */
    public void init() {
        setContentView(R.layout.usual_english_layout);
        findViewById(R.id.changyongyuju).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UsualListActivity.open(UsualEnglishActivity.this,0,"常用语句");
            }
        });
        findViewById(R.id.shiwu).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UsualListActivity.open(UsualEnglishActivity.this,1,"食物");
            }
        });
        findViewById(R.id.tongyong).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The type values do not follow the order in which the buttons are registered:
                // tongyong sends 3, while jiushui, registered after it, sends 2.
                UsualListActivity.open(UsualEnglishActivity.this, 3, "通用");
            }
        });

        findViewById(R.id.jiushui).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                UsualListActivity.open(UsualEnglishActivity.this, 2, "酒水");
            }
        });
        findViewById(R.id.usual_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }
}
