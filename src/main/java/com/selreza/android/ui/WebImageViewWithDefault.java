/*
 * Image view that ignores null bitmaps and keeps its current image, and sizes itself by the bitmap
 * it gets: the default bitmap, matched by reference, makes it wrap its content, while any other
 * bitmap makes it fill the parent.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.selreza.android.selreza_sdk.base.widget.WebImageView;

/**
 * 异步加载图片控件 带默认图片
 * 
 */
public class WebImageViewWithDefault extends WebImageView {

	public WebImageViewWithDefault(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebImageViewWithDefault(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm == null) {
			return;
		}
		if (getDefaultBitmap() != null && bm == getDefaultBitmap()) {
			toWrapContent();
		} else {
			toMatchParent();
		}
		super.setImageBitmap(bm);
	}
}
