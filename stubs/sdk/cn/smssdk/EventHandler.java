// Stand-in for the Mob SMS SDK's cn.smssdk.EventHandler (callback for SMSSDK events).
package cn.smssdk;

public class EventHandler {

	/** Called later on the main looper; result is SMSSDK.RESULT_COMPLETE or, on failure, data is a Throwable. */
	public void afterEvent(int event, int result, Object data) {
	}
}
