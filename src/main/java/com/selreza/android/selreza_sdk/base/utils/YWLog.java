/*
 * Wraps android.util.Log so that each call does nothing unless YWCommon.DEBUG is true.
 * String.valueOf lets a null message print as "null".
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.util.Log;

import com.selreza.android.selreza_sdk.base.common.YWCommon;

/**
 * 日志工具，只在YWCommon.DEBUG为true时输出
 */
public class YWLog {

	public static void d(String tag, String msg) {
		if (YWCommon.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (YWCommon.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (YWCommon.DEBUG) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	public static void w(String tag, String msg) {
		if (YWCommon.DEBUG) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	/**
	 * msg按String.format格式化，例如 w(TAG, "clear file>> %s", file)
	 */
	public static void w(String tag, String format, Object... args) {
		if (YWCommon.DEBUG) {
			// Formatting happens only inside the DEBUG check. Disabled logs therefore cost no
			// formatting, and a bad pattern can throw only when logging is on.
			Log.w(tag, String.format(format, args));
		}
	}
}
