/*
 * Forwards each onSizeChanged call, after the superclass has handled it, to at most one
 * SizeChangeListener. Setting a new listener replaces the old one, and null stops reporting.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView that reports its size changes to a listener.
 */
public class TextView extends android.widget.TextView {
	private SizeChangeListener sizeChangeListener;

	public TextView(Context context) {
		super(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes pass silently.
		if (sizeChangeListener != null) {
			sizeChangeListener.sizeChanged(w, h, oldw, oldh);
		}
	}

	public interface SizeChangeListener {
		void sizeChanged(int w, int h, int oldw, int oldh);
	}
}
