/*
 * Holds process-wide static state for the SDK: constants, device and app details written by
 * YWBaseApplication.initCommonData, login tokens and cookies, and settings read from a
 * config.properties file on the classpath. The properties load in a static block when the class is
 * loaded. The typed getters fall back to their defaults when the file, the key or a parsable value
 * is missing. None of the mutable fields is synchronized, and each setter just replaces the field.
 */
package com.selreza.android.selreza_sdk.base.common;

import android.location.Location;
import android.os.Environment;

import java.io.InputStream;
import java.util.Properties;

public class YWCommon {
	public static final boolean TEST_MODE = false;
	public static final boolean DEBUG_DATA = false; // 当前应用启动后默认的数据

	public static final String SDK_VERSION = "20140507"; // SDK Release Version
	public static final String DEVICE_TYPE = "android";

	public static final String OAUTH_METHOD = "HMAC-SHA1"; // OAuth Method
	public static final String OAUTH_VERSION = "1.0"; // OAuth Version
	public static final String X_AUTH_MODE = "client_auth"; // OAuth
	// Client Auth
	// Type

	/**
	 * 相关信息
	 */
	public static final String VERSION = "7";// API版本
	public static int _AppVerCode;// 版本号
	public static String _AppVerName;// 版本名称
	public static String _SysVer;// 移动设备系统版本
	public static String _AppCode;// 包名称
	public static String _Channel;// 渠道
	public static String _OpenUuid;// 设备号
	public static String DEVICE_ID;
	public static String appDir;
	public static int _ScreenWidth;// 屏幕宽度
	public static int _ScreenHeight;// 屏幕高度
	/**
	 * Computed once at class load from the external storage directory, so the folders built from
	 * it are fixed for the life of the process.
	 */
	public static final String PATH_ROOT = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/.selreza/";// 根目录
	public static final String PATH_CHAT_IMG = PATH_ROOT + ".chatImg/";// 聊天图片目录
	public static final String PATH_LOCAL_IMG = PATH_ROOT + ".localImg/";// 拍照图片目录

	/**
	 * 认证信息
	 */
	private static String _TokenSecret = "";
	private static String _OauthToken = "";
	private static String _GuestToken = "GUEST_TOKEN_PLACEHOLDER"; // Guest
																// Token
	private static String _GuestTokenSecret = "GUEST_TOKEN_SECRET_PLACEHOLDER"; // Guest
																					// Token
																					// Secret
	public static String _DeviceToken = "";
	private static String _Uid = "";
	public static final int DEFAULT_DENSITY = 2;// 密度
	/**
	 * Stays at 2 until initCommonData replaces it with the real display density.
	 */
	public static float _Density = DEFAULT_DENSITY;

	// 从config.properties加载配置
	private static Properties properties = null;
	static {
		// load properties from properties file
		InputStream in = null;
		// If config.properties is absent, properties stays null, and every getter below returns
		// its default.
		try {
			in = YWCommon.class.getClassLoader()
					.getResourceAsStream("config.properties");
			if (in != null) {
				properties = new Properties();
				properties.load(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Must stay below the static block: static initializers run in source order, so if it were
	 * declared above, properties would still be null and DEBUG would always be false.
	 */
	public static final boolean DEBUG = getBooleanProperty("debug", false);
	public static Location userLocation;

	/************************************** TokenSecret ******************************************/
	public static String getTokenSecret() {
		return _TokenSecret;
	}

	public static void setTokenSecret(String _tokenSecret) {
		_TokenSecret = _tokenSecret;
	}

	public static String getOauthToken() {
		return _OauthToken;
	}

	public static void setOauthToken(String _oauthToken) {
		_OauthToken = _oauthToken;
	}

	/************************************** getGuestTokenSecret ******************************************/
	public static String getGuestTokenSecret() {
		return _GuestTokenSecret;
	}

	public static void setGuestTokenSecret(String _tokenSecret) {
		_GuestTokenSecret = _tokenSecret;
	}

	/************************************** getGuestToken ******************************************/
	public static String getGuestToken() {
		return _GuestToken;
	}

	public static void setGuestToken(String _token) {
		_GuestToken = _token;
	}

	/************************************** 登录相关 ******************************************/
	public static final String KEY_YW_UUID = "yw_uuid";
	// 接口请求需添加的COOKIE内容
	public static String COOKIE_PHPSESSID = null;
	/**
	 * Filled at startup from the value ConfigUtility holds under KEY_YW_UUID.
	 */
	public static String COOKIE_YW_UUID = null;
	public static String COOKIE_YW_UID = null;
	public static boolean useUniLoginSDK = false;

	public static void setUid(String uid) {
		_Uid = uid;
	}

	public static boolean isUniLoginSdkAvailable() {
		return useUniLoginSDK;
	}

	public static void setUseUniLoginSDK(boolean useUniLoginSDK) {
		YWCommon.useUniLoginSDK = useUniLoginSDK;
	}

	/************************************** getProperty ******************************************/
	public static String getProperty(String key) {
		return getProperty(key, null);
	}

	public static String getProperty(String key, String defaultValue) {
		String value = null;
		// Returns defaultValue both when no file was loaded and when the key is absent.
		if (properties != null)
			value = properties.getProperty(key);
		if (value == null)
			value = defaultValue;
		return value;
	}

	public static Integer getIntegerProperty(String key) {
		return getIntegerProperty(key, null);
	}

	public static Properties getProperties() {
		return properties;
	}

	public static Integer getIntegerProperty(String key, Integer defaultValue) {
		String value = getProperty(key);
		if (value != null) {
			// A value that does not parse keeps the default: "42" gives 42, while "abc" or " 42"
			// gives defaultValue.
			try {
				defaultValue = Integer.valueOf(value);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static Long getLongProperty(String key) {
		return getLongProperty(key, null);
	}

	public static Long getLongProperty(String key, Long defaultValue) {
		String value = getProperty(key);
		if (value != null) {
			try {
				defaultValue = Long.valueOf(value);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	public static Boolean getBooleanProperty(String key) {
		return getBooleanProperty(key, null);
	}

	public static Boolean getBooleanProperty(String key, Boolean defaultValue) {
		String value = getProperty(key);
		if (value != null) {
			try {
				// Boolean.valueOf never throws; only "true" in any letter case gives true, so
				// "yes" or "1" gives false rather than the default.
				defaultValue = Boolean.valueOf(value);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}

	/**
	 * Declared after the static block for the same ordering reason as DEBUG.
	 */
	public static final boolean useUniversalImageLoader = getBooleanProperty(
			"useUniversalImageLoader", false);

	/**
	 * 设置了server(config.properties)时, 所有请求都发往该服务器, 路径不变
	 */
	public static String toServerUrl(String url) {
		// Without a "server" key, or with a null url, the url is returned unchanged.
		String server = getProperty("server");
		if (server == null || url == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

}
