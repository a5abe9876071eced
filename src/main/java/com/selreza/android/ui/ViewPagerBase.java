/*
 * Abstract vertical LinearLayout that owns a support ViewPager and an Indicator and keeps the two
 * in step. Construction stores the context and inflater and calls initView; a subclass later calls
 * initPager, which creates the pager, wires its page listener and lets setStartPageAndAddView add
 * it to the layout. Scroll offsets drive the indicator, selections go to setSelection, and each
 * event is then passed on to an optional outside listener.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class ViewPagerBase extends LinearLayout {
	protected Context mContext;
	protected LayoutInflater mInflater;

	protected android.support.v4.view.ViewPager viewPager;
	protected int size;
	protected android.support.v4.view.ViewPager.OnPageChangeListener mOnPageChangeListener;
	/**
	 * True while the pager is dragging or settling and false when it is idle; set in
	 * onPageScrollStateChanged.
	 */
	protected boolean modeScroll;

	protected Indicator indicatorView;

	public ViewPagerBase(Context context) {
		super(context);
		init(context);
	}

	public ViewPagerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewPagerBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setOrientation(LinearLayout.VERTICAL);
		// Called from the constructor, so a subclass override runs before that subclass's own
		// fields are initialized.
		initView();
	}

	protected abstract void initView();

	public int getCurrentItem() {
		return viewPager != null ? viewPager.getCurrentItem() : 0;
	}

	protected void initPager() {
		viewPager = new android.support.v4.view.ViewPager(mContext);

		viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// indicatorView must be set before the first scroll callback, so subclasses create
				// it before calling initPager.
				indicatorView.update(positionOffset, position);
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				setSelection(position);
				// While the pager is scrolling, the indicator already follows onPageScrolled, so
				// it is snapped straight to the page only when a selection arrives while the pager
				// is idle.
				if (!modeScroll) {
					indicatorView.setSelection(position);
				}
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
					modeScroll = false;
				} else {
					modeScroll = true;
				}
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});

		setStartPageAndAddView();
	}

	protected abstract void setStartPageAndAddView();

	public abstract void setSelection(int position);

	public void check(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	/**
	 * Needs initPager to have run, because viewPager is null until then; unlike check, this method
	 * and setAdapter do not test for null.
	 */
	public void setOffScreenPageLimit(int limit) {
		viewPager.setOffscreenPageLimit(limit);
	}

	public void setAdapter(PagerAdapter adapter) {
		viewPager.setAdapter(adapter);
	}
}
