/*
 * Sets up app-wide state at process start. It keeps a static instance and points the image cache
 * at Common.PATH_IMAGE_CACHE. When the SDK flag is on, it configures the universal image loader so
 * every network image URI passes through YWCommon.toServerUrl before download. updateUserInfo
 * restores the saved login from the "SelrezaPre" preferences into Common.
 */
package com.selreza.android;

import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.selreza.android.common.Common;
import com.selreza.android.personal.account.AccountModelItem;
import com.selreza.android.selreza_sdk.base.YWBaseApplication;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class MainApplication extends YWBaseApplication {

	public static MainApplication instance;

	@Override
	public void onCreate() {
		// The static instance and the cache path are both set before super.onCreate, so they are
		// already in place when the base class starts up.
		instance = this;
		setImageCachePath();
		super.onCreate();
		if (YWCommon.useUniversalImageLoader) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
					.imageDownloader(new BaseImageDownloader(this) {
						@Override
						protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
							return super.getStreamFromNetwork(YWCommon.toServerUrl(imageUri), extra);
						}
					}).build());
		}
	}

	/**
	 * 恢复上次登录的账户信息(登录时存入SelrezaPre)
	 */
	@Override
	public void updateUserInfo() {
		SharedPreferences prefs = getSharedPreferences("SelrezaPre", MODE_PRIVATE);
		String userinfo = prefs.getString("userinfo", null);
		// Nothing is restored unless the login flag is true and the user json is stored.
		if (!prefs.getBoolean("isLogin", false) || userinfo == null) {
			return;
		}
		try {
			Common._AccountInfo = new AccountModelItem(new JSONObject(userinfo));
			Common.setUid(Common._AccountInfo.getUid());
			// The user is marked logged in last, so if the json fails to parse the user stays
			// logged out.
			Common.setLoginState(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setImageCachePath() {
		ImageCache.setCachePath(Common.PATH_IMAGE_CACHE);
	}

	@Override
	public String getRootPath() {
		return YWCommon.PATH_ROOT;
	}
}
