/*
 * Converts dp to pixels using the density held in YWCommon.
 */
package com.selreza.android.selreza_sdk.base.utils;

import com.selreza.android.selreza_sdk.base.common.YWCommon;

/**
 * 屏幕密度换算
 */
public class DPIUtil {

	/**
	 * dp转px，按YWCommon._Density（未初始化时为2）四舍五入
	 */
	public static int dip2px(float dp) {
		// Rounds half up, so 1 dp at density 1.5 gives 2.
		return (int) (dp * YWCommon._Density + 0.5f);
	}
}
