/*
 * Two checks on the active network reported by ConnectivityManager: whether it is Wi-Fi, and
 * whether one exists and is available.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * WIFI网络工具
 * 
 * 
 */
public class WifiUtil {

	public static boolean isWifiConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// With no active network, info is null and the result is false.
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI);
	}
	
    public static boolean hasNetwork(Context context) {
    	ConnectivityManager mConnectivityManager = 
    			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Here a null network also yields false; otherwise the result is isAvailable().
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }
	
}
