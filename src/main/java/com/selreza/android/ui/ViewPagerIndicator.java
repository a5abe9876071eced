package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.selreza.android.R;

/**
 * Tab strip for a ViewPager. The tabs are the children of this layout's first child (a row of
 * tab views); the indicator draws the cate_indicator line along its bottom edge under the current
 * tab, following the pager while it scrolls, and keeps the current tab in the middle of the
 * enclosing HorizontalScrollView. Page events are passed on to PageChangeListener.
 */
public class ViewPagerIndicator extends LinearLayout {

	public interface PageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	// Number of tab slots left of the middle one when five are visible.
	private static final int TABS_LEFT_OF_MIDDLE = 2;

	private ViewPager mViewPager;
	private HorizontalScrollView mScrollView;
	private PageChangeListener onPageChangeListener;
	private Drawable mIndicator;
	private int mIndicatorHeight;
	private int mChildWidth;
	private int mPosition;
	private float mOffset;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIndicator = context.getResources().getDrawable(R.drawable.cate_indicator);
		mIndicatorHeight = mIndicator.getIntrinsicHeight();
	}

	public void setChildViewWidth(int width) {
		mChildWidth = width;
	}

	public void setOnPageChangerListener(PageChangeListener listener) {
		onPageChangeListener = listener;
	}

	public void setHorizontalScrollView(HorizontalScrollView scrollView) {
		mScrollView = scrollView;
	}

	private ViewGroup getTabs() {
		return (ViewGroup) getChildAt(0);
	}

	/**
	 * A tap on tab i shows page i.
	 */
	public void setItemClickEvent() {
		ViewGroup tabs = getTabs();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			final int index = i;
			tabs.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
				}
			});
		}
	}

	/**
	 * Follows pager. A pos of 0 or more also shows that page; -1 leaves the page as it is.
	 */
	public void setViewPager(ViewPager pager, int pos) {
		mViewPager = pager;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scroll(position, positionOffset);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				scroll(position, 0);
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null) {
					onPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		if (pos >= 0) {
			mViewPager.setCurrentItem(pos);
			scroll(pos, 0);
		}
	}

	private void scroll(int position, float offset) {
		mPosition = position;
		mOffset = offset;
		invalidate();
		if (mScrollView != null && mChildWidth > 0) {
			mScrollView.scrollTo((int) ((position + offset - TABS_LEFT_OF_MIDDLE) * mChildWidth), 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ViewGroup tabs = getTabs();
		if (tabs == null || mPosition >= tabs.getChildCount()) {
			return;
		}
		View tab = tabs.getChildAt(mPosition);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Between two pages the line slides and stretches from one tab towards the next.
		if (mOffset > 0 && mPosition + 1 < tabs.getChildCount()) {
			View next = tabs.getChildAt(mPosition + 1);
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		mIndicator.setBounds(tabs.getLeft() + (int) left, getHeight() - mIndicatorHeight,
				tabs.getLeft() + (int) right, getHeight());
		mIndicator.draw(canvas);
	}
}
