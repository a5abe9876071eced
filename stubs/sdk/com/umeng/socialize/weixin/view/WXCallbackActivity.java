// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity (the activity
// the WeChat app calls back into); no WeChat here, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
