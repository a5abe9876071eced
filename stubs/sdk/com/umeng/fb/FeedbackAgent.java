// Stand-in for the Umeng feedback SDK's com.umeng.fb.FeedbackAgent. The real one opens Umeng's own
// feedback screen talking to Umeng's servers; there is none here, so it says so in the log.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "feedback screen not available");
	}
}
