package com.selreza.widget.map.location;

import android.location.Location;

/**
 * 定位监听器
 */

public interface LocListener {
    /**
     * 定位成功时回调
     */
	public void onSuccess(double latitude, double longitude, Location aLocation);
	
	/**
	 * 定位失败时回调
	 */
    public void onFail();
}
