package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.selreza.android.R;

import java.util.List;

/**
 * Shows one row at a time and flips to the next row every few seconds, sliding the old row up and
 * the new one in from below. A tap on the view reports the index of the row on screen, in the
 * order of the list given to setViews.
 */
public class YWMarqueeView extends ViewFlipper implements View.OnClickListener {

	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	private static final int FLIP_INTERVAL = 3000;

	private OnItemClickListener onItemClickListener;

	public YWMarqueeView(Context context) {
		super(context);
		init(context);
	}

	public YWMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setFlipInterval(FLIP_INTERVAL);
		setInAnimation(context, R.anim.anim_marquee_in);
		setOutAnimation(context, R.anim.anim_marquee_out);
		setOnClickListener(this);
	}

	/**
	 * Replaces all rows with views. Flipping only runs with two rows or more.
	 */
	public void setViews(List<View> views) {
		stopFlipping();
		removeAllViews();
		for (View view : views) {
			addView(view);
		}
		if (views.size() > 1) {
			startFlipping();
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null && getChildCount() > 0) {
			onItemClickListener.onItemClick(getDisplayedChild(), getCurrentView());
		}
	}
}
