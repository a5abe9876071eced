/*
 * GridView subclass that only forwards its three constructors and adds no behavior of its own.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class YWGridView extends GridView {

	public YWGridView(Context context) {
		super(context);
	}

	public YWGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YWGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
