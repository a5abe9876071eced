package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator driven by ViewPagerBase: setCount once, then update while scrolling and
 * setSelection when a page settles.
 */
public abstract class Indicator extends View {

	public Indicator(Context context) {
		super(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public abstract void setSelection(int selection);

	public abstract void setCount(int count);

	public abstract void update(float offset, int position);
}
