/*
 * Static helpers over one private preferences file named by PREF_NAME. Every read or write looks
 * the file up again through YWBaseApplication.getInstance().
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selreza.android.selreza_sdk.base.YWBaseApplication;

/**
 * 配置存储（SharedPreferences），通过YWBaseApplication取Context，不需要传入
 */
public class ConfigUtility {

	private static final String PREF_NAME = "YwConfig";

	private static SharedPreferences getPreferences() {
		return YWBaseApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 没有该键时返回null
	 */
	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		// A key stored under another type makes these typed getters throw ClassCastException
		// instead of returning the default.
		return getPreferences().getBoolean(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static void putString(String key, String value) {
		// commit blocks until the write finishes, and its success result is ignored; the other
		// setters and remove behave the same way.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void putLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
