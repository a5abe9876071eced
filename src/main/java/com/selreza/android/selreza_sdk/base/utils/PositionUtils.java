/*
 * Hit-tests a raw screen point against a view's on-screen rectangle with edges included, so a
 * point exactly at left + width still counts as inside.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.view.View;

/**
 * 触摸位置判断
 */
public class PositionUtils {

	/**
	 * (x, y)为屏幕坐标（getRawX/getRawY），落在v当前的屏幕区域内时返回true
	 */
	public static boolean checkPositionInView(View v, float x, float y) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		return x >= location[0] && x <= location[0] + v.getWidth()
				&& y >= location[1] && y <= location[1] + v.getHeight();
	}
}
