// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.media.CircleShareContent
// (WeChat Moments share content).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class CircleShareContent extends SimpleShareContent {

	private String title;
	private String targetUrl;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String url) {
		targetUrl = url;
	}
}
