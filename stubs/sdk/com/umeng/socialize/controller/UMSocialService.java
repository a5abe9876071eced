// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService (share and
// third-party login). No network and no platform apps: sharing and authorisation succeed at once, on the
// caller's thread, so the app's own code goes on; the login user is derived from the platform name.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.media.SimpleShareContent;

public class UMSocialService {

	/** StatusCode.ST_CODE_SUCCESSED of the real SDK. */
	private static final int SUCCESS = 200;

	private final SocializeConfig config = new SocializeConfig();
	private SimpleShareContent shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(SimpleShareContent media) {
		shareMedia = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, SUCCESS, new SocializeEntity());
		}
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", uid(platform));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		String name = platform.name().toLowerCase() + " user";
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid(platform));
		info.put("unionid", uid(platform));
		info.put("screen_name", name);
		info.put("nickname", name);
		info.put("gender", platform == SHARE_MEDIA.QQ ? "男" : "1");
		info.put("sex", "1");
		info.put("location", "");
		info.put("province", "");
		info.put("description", "");
		info.put("profile_image_url", "");
		info.put("headimgurl", "");
		listener.onComplete(SUCCESS, info);
	}

	private static String uid(SHARE_MEDIA platform) {
		return platform.name().toLowerCase() + "_uid";
	}
}
