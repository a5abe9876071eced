/*
 * An abstract Application that, in the app's main process only, fills the static fields of
 * YWCommon at startup with package, version, channel, device, screen, cookie and token data, then
 * hands off to the subclass through updateUserInfo. onCreate stores the single instance that
 * getInstance returns to the rest of the code. Fragments add themselves to a shared list when they
 * attach, and release asks each one to release its resources. The OAuth token and secret live in
 * the SharedPreferences file "YwBasePre", with the secret passed through DesUtils before it is
 * written and after it is read.
 */
package com.selreza.android.selreza_sdk.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.openuid.OpenUDID;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;
import com.selreza.android.selreza_sdk.base.utils.DesUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.ArrayList;

public abstract class YWBaseApplication extends Application {
	
	private final static String TAG = "YWBaseApplication";
	/**
	 * Set once in onCreate; getInstance throws a RuntimeException for any call made before that.
	 */
	private static YWBaseApplication instance = null;
	
	/**
	 * Protected and static so that subclasses can skip their own setup in secondary processes; it
	 * is false until onCreate runs.
	 */
	protected static boolean needInit = false;// 是否需要初始化的判断
	
	private ArrayList<YWBaseFragment> fragments = new ArrayList<YWBaseFragment>();
	
	public static YWBaseApplication getInstance() {
		if (instance == null)
			throw new RuntimeException("YWBaseApplication has not initialed but how could you call me!!");
		return instance;
	}
	
	/**
	 * contains compares by equals, so a fragment that attaches again is not added twice.
	 */
	public void registerFragments(YWBaseFragment fragment){
		if(!fragments.contains(fragment)){
			fragments.add(fragment);
		}
	}
	
	public void removeFragments(YWBaseFragment fragment){
		fragments.remove(fragment);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		needInit = checkNeedInit(this);// this代表全局的application
		// Assigned before initCommonData so that updateUserInfo and any code it calls can already
		// use getInstance.
		instance = this;
		if (needInit) {
			initCommonData();
		}
	}
	
	/**
	 * 判断当前进程是否为主进程，只有主进程需要初始化
	 * @return
	 */
	private boolean checkNeedInit(Context context) {
		// Finds this process's name by matching its pid against the running processes. Only the
		// main process is named exactly after the package, so a process named "pkg:remote" returns
		// false, and so does a pid with no match, since the name stays "".
		if (context != null) {
			int pid = android.os.Process.myPid();
			String process = "";
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
					.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					process = appProcess.processName;
				}
			}
			return getPackageName().equals(process);
		}
		return false;
	}
	
	/**
	 * 初始化公用使用的数据一部分放在这个文件下面
	 */
	private void initCommonData() {
		YWCommon._AppCode = this.getPackageName();// 当前项目包名
		
		// If the lookup fails, packageInfo stays null, and each try below catches the resulting
		// NullPointerException and stores its fallback ("0", 0 or "").
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		try {
			YWCommon._AppVerName = packageInfo.versionName;
		} catch (Exception e) {
			YWCommon._AppVerName = "0";
		}
		try {
			YWCommon._AppVerCode = packageInfo.versionCode;
		} catch (Exception e) {
			YWCommon._AppVerCode = 0;
		}
		try {
			YWCommon.appDir = packageInfo.applicationInfo.sourceDir;
		} catch (Exception e) {
			YWCommon.appDir = "";
		}
		
		try {
			// Falls back to "UnKnown" only when a call throws, such as when the manifest has no
			// meta-data bundle. A bundle that lacks the UMENG_CHANNEL key gives null instead.
			YWCommon._Channel = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			YWCommon._Channel = "UnKnown";
		}

		OpenUDID.syncContext(this);
		YWCommon._OpenUuid = OpenUDID.getOpenUDIDInContext();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		YWCommon._ScreenWidth = dm.widthPixels;
		YWCommon._ScreenHeight = dm.heightPixels;
		YWCommon._Density = dm.density;
		if (YWCommon.DEBUG) YWLog.d("YwBaseApplication", "initCommonData YWCommon._Density = "+YWCommon._Density);
		
		YWCommon._SysVer = Build.VERSION.RELEASE;  // 获取系统版本          
		// Restores the uuid cookie saved under KEY_YW_UUID through ConfigUtility.
		YWCommon.COOKIE_YW_UUID = ConfigUtility.getString(YWCommon.KEY_YW_UUID);

		// The saved token is loaded before updateUserInfo, so the subclass sees the restored login
		// state.
		loadTokenSecret();
		
		updateUserInfo();
	}
	
	/**
	 * 加载之前的accessToken
	 */
	protected void loadTokenSecret() {
		// A missing user_token sets the OAuth token to null, not to YWCommon's default "". Any
		// exception is swallowed, leaving whatever was set before it.
		try {
			YWCommon.setOauthToken(getSharedPreferences("YwBasePre", 0)
					.getString("user_token", null));
			String token_secret = getSharedPreferences("YwBasePre", 0)
					.getString("token_secret", null);
			if (token_secret != null) {
				YWCommon.setTokenSecret(DesUtils.desCryptos(token_secret,
						"ywsecretpassword"));
			}
		} catch (Exception e) {
		}
	}
	
	public void saveTokenSecret(String oauthToken, String tokenSecret) {
		// With a null secret nothing is set or saved, not even oauthToken. commit writes
		// synchronously before returning.
		if(tokenSecret != null){
			try {
				YWCommon.setOauthToken(oauthToken);
				YWCommon.setTokenSecret(tokenSecret);
				// token_secret进行基于des的加密算法
				String token_secret = DesUtils.crypto(tokenSecret,
						"ywsecretpassword");
				SharedPreferences.Editor edit = getSharedPreferences("YwBasePre", 0).edit();
				edit.putString("token_secret", token_secret);
				edit.putString("user_token", oauthToken);
				edit.commit();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Clears only the stored copies; the token and secret held in YWCommon stay as they were until
	 * they are set again.
	 */
	public void clearTokenSecret() {
		try {
			SharedPreferences.Editor edit = getSharedPreferences("YwBasePre", 0).edit();
			edit.remove("token_secret");
			edit.remove("user_token");
			edit.commit();
		} catch (Exception e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void release(){
		// Calls releaseResource on every registered fragment, then empties the list, so a second
		// call does nothing.
		for(YWBaseFragment f : fragments){
			f.releaseResource();
		}
		fragments.clear();
	}
	
	/**
	 * 更新用户相关信息
	 */
	public abstract void updateUserInfo();
	
	/**
	 * 获取本地的macAddress
	 * @return String,macAddress
	 */
	public String getLocalMacAddress() {
		// Reads the MAC address of the current Wi-Fi connection through the application context.
		WifiManager wifi = (WifiManager) getInstance().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 重载项目中缓存图片路径
	 */
	public abstract void setImageCachePath();
	
	/**
	 * 获取项目的根目录
	 * @return
	 */
	public abstract String getRootPath();

}
