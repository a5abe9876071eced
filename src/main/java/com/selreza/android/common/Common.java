/*
 * Process-wide static state shared across screens. It holds storage paths under PATH_ROOT, the
 * login flag and account, server parameters, the current location and local city, and refresh
 * flags that one screen sets and another reads. Static fields last only as long as the process,
 * and MainApplication restores the login from preferences at start.
 */
package com.selreza.android.common;

import com.selreza.android.model.Item.BasicParamsModelItem;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.selreza_sdk.base.common.YWCommon;

/**
 * 项目的全局数据。屏幕、版本、渠道及授权信息继承自YWCommon。
 */
public class Common extends YWCommon {

	/**
	 * 目录(都以"/"结尾，PATH_APK_FILE除外)
	 */
	public static final String PATH_CACHE = PATH_ROOT + ".cache/";// 临时文件目录
	/**
	 * Directory paths end with "/" so a file name can be appended directly, as in PATH_APK +
	 * "selreza.apk".
	 */
	public static final String PATH_IMAGE_CACHE = PATH_ROOT + ".imageCache/";// 图片缓存目录
	public static final String PATH_CITYINFO = PATH_ROOT + ".cityInfo/";// 离线城市目录，下面每个城市一个子目录
	public static final String PATH_LISTINFO = PATH_ROOT + ".listInfo/";// 离线清单目录
	public static final String PATH_HOME_CITY = PATH_ROOT + ".homeCity/";// 上次定位城市
	public static final String PATH_APK = PATH_ROOT + "apk/";// 升级包目录
	public static final String PATH_APK_FILE = PATH_APK + "selreza.apk";// 升级包文件

	/**
	 * 认证信息
	 */
	private static final String OAUTH_CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String OAUTH_CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	public static String getOauthConsumerKey() {
		return OAUTH_CONSUMER_KEY;
	}

	public static String getOauthConsumerSecret() {
		return OAUTH_CONSUMER_SECRET;
	}

	/**
	 * 登录相关，_AccountInfo未登录时为null
	 */
	private static boolean _LoginState = false;
	/**
	 * Filled by MainApplication.updateUserInfo from saved preferences.
	 */
	public static AccountModelItem _AccountInfo;

	public static boolean getLoginState() {
		return _LoginState;
	}

	public static void setLoginState(boolean loginState) {
		_LoginState = loginState;
	}

	// 服务器下发的基础参数
	public static BasicParamsModelItem _BasicParams;

	/**
	 * 定位，0表示还没有位置
	 */
	public static double LAT;
	public static double LNG;
	public static boolean isLocate = false;// 当前城市是否为定位所得
	public static String LocalId;// 本地页当前城市
	public static String LocalName;

	public static String finalname;// 清单所在城市或国家名
	public static boolean isCreateNew = false;// 新建了食记，相机页需刷新
	public static boolean isRefresh = false;// 食记列表需刷新

	/**
	 * Set once by SelrezaBaseActivity.onCreate and 0 until then.
	 */
	public static int STATUS_BAR_HEIGHT;// 状态栏高度(px)

}
