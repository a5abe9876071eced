/*
 * A RelativeLayout that reports every size change to one registered listener after the superclass
 * has handled it. Setting a new listener replaces the old one, and null stops the reports.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可以监听尺寸变化的根布局，用于判断软键盘的弹出与收起（高度变小即键盘弹出）
 */
public class YWLayout extends RelativeLayout {

	public interface OnResizeListener {
		public void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener mListener;

	public YWLayout(Context context) {
		super(context);
	}

	public YWLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YWLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// This also fires on first layout, when oldw and oldh are 0, so listeners should not read
		// that call as a keyboard change.
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
