// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (share / login platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
