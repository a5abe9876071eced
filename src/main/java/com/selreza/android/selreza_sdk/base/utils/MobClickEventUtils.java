/*
 * Logs a click event through YWLog.d as its id, plus a space and the attribute map's text when
 * attrs is non-null. Nothing appears unless YWCommon.DEBUG is set.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.content.Context;

import java.util.Map;

/**
 * 点击事件统计。统计SDK不在工程中，事件只写入日志。
 * eventId为ClickCommon中定义的值，attrs可以为null。
 */
public class MobClickEventUtils {
	private static final String LOG_TAG = "MobClickEvent";

	public static void addEvent(Context context, String eventId, Map<String, String> attrs) {
		YWLog.d(LOG_TAG, eventId + (attrs != null ? " " + attrs : ""));
	}
}
