/*
 * Builds one view per BaseAdapter item inside a single horizontal LinearLayout, then reports taps
 * and the leftmost item that starts within view. initDatas must run first, because onScrollChanged
 * does nothing until the container exists. mCurrentIndex is shared by initDatas, onScrollChanged
 * and notifyCurrent, so the listener fires only when that index changes.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip holding one view per adapter item in a row. A tap on an item reports its view
 * and position; scrolling reports the first item that is fully in view.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	/**
	 * Kept across initDatas calls. If the view already has a child, that first child is used and
	 * must be a LinearLayout.
	 */
	private LinearLayout mContainer;
	private BaseAdapter mAdapter;
	/**
	 * -1 means nothing has been reported yet.
	 */
	private int mCurrentIndex = -1;
	private CurrentImageChangeListener mListener;
	private OnItemClickListener mOnClickListener;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		mListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	/**
	 * Rebuilds the row from adapter, one view per item, and scrolls back to the start.
	 */
	public void initDatas(BaseAdapter adapter) {
		mAdapter = adapter;
		if (mContainer == null) {
			if (getChildCount() > 0) {
				mContainer = (LinearLayout) getChildAt(0);
			} else {
				mContainer = new LinearLayout(getContext());
				mContainer.setOrientation(LinearLayout.HORIZONTAL);
				addView(mContainer);
			}
		}
		mContainer.removeAllViews();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			// convertView is null, so the adapter creates every view anew and all items exist at
			// once, with no recycling.
			View view = mAdapter.getView(i, null, mContainer);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, position);
					}
				}
			});
			mContainer.addView(view);
		}
		scrollTo(0, 0);
		// Reset so that notifyCurrent(0) fires again after a rebuild, even if index 0 was current
		// before.
		mCurrentIndex = -1;
		// notifyCurrent checks the index against the child count, so an empty adapter reports
		// nothing.
		notifyCurrent(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mContainer == null) {
			return;
		}
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			// Picks the first child whose left edge is at or right of the scroll x. For example,
			// with 100 px children and l = 150, child 2 (left 200) is reported. If no left edge is
			// that far right, nothing is reported.
			if (mContainer.getChildAt(i).getLeft() >= l) {
				notifyCurrent(i);
				break;
			}
		}
	}

	private void notifyCurrent(int index) {
		if (index != mCurrentIndex && index < mContainer.getChildCount()) {
			mCurrentIndex = index;
			if (mListener != null) {
				mListener.onCurrentImgChanged(index, mContainer.getChildAt(index));
			}
		}
	}
}
