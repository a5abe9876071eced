// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (opens the Alipay app to pay an order).
// There is no Alipay here: payV2 answers "6001" (user cancelled), so nothing is ever paid, unless test
// code has set the private field paid; then it answers "9000" with the order string as result.
package com.alipay.sdk.app;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		if (paid) {
			result.put("resultStatus", "9000");
			result.put("result", orderInfo);
			result.put("memo", "");
		} else {
			result.put("resultStatus", "6001");
			result.put("result", "");
			result.put("memo", "用户取消");
		}
		return result;
	}
}
