/*
 * A ViewPager that records an analytics event through MobClickEventUtils whenever the selection
 * moves to the first page, then selects as usual. Each constructor keeps the context for that
 * call.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.util.HashMap;

public class NoteListViewPager extends ViewPager {

	public NoteListViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public NoteListViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	private Context context;
	@Override
	public void setSelection(int position) {
		if(position==0){
			HashMap<String, String> attribute = new HashMap<String, String>();
			// The event's only attribute is the position, so its value here is always "0".
			attribute.put("type", String.valueOf(position));
			MobClickEventUtils.addEvent(context, "no_ts", attribute);
		}
		super.setSelection(position);
	}

	public NoteListViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

}
