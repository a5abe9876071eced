// Stand-in for the Umeng social SDK's com.umeng.socialize.media.UMImage (an image to share, from a
// bitmap or a url); it only holds what it was given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	private Bitmap bitmap;
	private String url;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
