/*
 * A subclass of the platform EditText that adds no behaviour. FaceRelativeLayout casts
 * et_sendmessage to this type, so that view must use this class.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;

public class EditText extends android.widget.EditText {

	public EditText(Context context) {
		super(context);
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
