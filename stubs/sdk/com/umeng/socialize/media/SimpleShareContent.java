// Stand-in for the Umeng social SDK's com.umeng.socialize.media.SimpleShareContent (common base of the
// platform share contents, taken by UMSocialService.setShareMedia).
package com.umeng.socialize.media;

public class SimpleShareContent {

	private String shareContent;
	private UMImage shareImage;

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setShareImage(UMImage image) {
		shareImage = image;
	}
}
