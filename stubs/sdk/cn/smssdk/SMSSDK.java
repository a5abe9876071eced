// Stand-in for the Mob SMS SDK's cn.smssdk.SMSSDK (the SMS gateway that sends verification codes).
// "Sending" a code logs it (tag "SMSSDK") and remembers it per phone; only that code is accepted.
// The registered handlers are told later on the main looper, since AccountActivity's handler toasts
// straight from afterEvent (ForgetPasswordActivity's passes its toasts to a Handler, fine either way).
package cn.smssdk;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterEventHandler(EventHandler handler) {
		handlers.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(phone, code);
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && code.equals(codes.get(phone))) {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
		}
	}

	/** Forgets every registered handler; for tests. */
	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** The last code "sent" to phone, or null; for tests (the app never calls this). */
	public static String getLastCode(String phone) {
		return codes.get(phone);
	}

	private static void fire(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventHandler h : handlers) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
