// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeConfig (returned by
// UMSocialService.getConfig(); the app only calls cleanListeners()). No listeners are kept here.
package com.umeng.socialize.bean;

public class SocializeConfig {

	public void cleanListeners() {
	}
}
