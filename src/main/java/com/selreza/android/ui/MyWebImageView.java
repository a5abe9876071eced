/*
 * A WebImageView that gives each new instance a background colour from a fixed cycle of six and
 * can blur incoming bitmaps. Blurring happens in setImageBitmap only while needBlur is set, so
 * setNeedBlur must come before the image arrives.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.selreza.android.selreza_sdk.base.utils.FastBlur;
import com.selreza.android.selreza_sdk.base.widget.WebImageView;

public class MyWebImageView extends WebImageView {
	private boolean needBlur;
	public MyWebImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyWebImageView(Context context) {
		super(context);
		init();
	}

	/**
	 * Static, so the cycle runs across all instances: the seventh view built reuses the first
	 * colour.
	 */
	private static int _bgIndex = 0;
	private int[] bgColors = new int[] { -869456, -3557716, -3555643, -7035238, -860988, -6518893 };

	private void init() {
		this.setBackgroundColor(bgColors[_bgIndex % 6]);
		_bgIndex++;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		try {
			if(needBlur&&null!=bm&&!bm.isRecycled()){
				// The blurred copy is also stored in the parent's mBitmap; if blurring throws, the
				// original bitmap is shown instead.
				bm = FastBlur.fastblur(bm, 12);
				super.mBitmap=bm;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setImageBitmap(bm);
	}

	public void setNeedBlur(boolean needBlur) {
		this.needBlur= needBlur;
	}
}
