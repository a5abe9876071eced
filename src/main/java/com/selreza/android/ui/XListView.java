/*
 * Pull-to-refresh list. onTouchEvent turns drags at the top into header height and drags at the
 * bottom into footer bottom margin, divided by OFFSET_RADIO. On release it starts refresh or
 * load-more past a threshold, then hands the springback to a Scroller that computeScroll steps,
 * with mScrollBack choosing header or footer. Refresh and load-more stay busy until the caller
 * calls stopRefresh or stopLoadMore. The view is its own scroll listener so it learns the total
 * item count, and it forwards scroll events to the outside listener.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with pull-down refresh and pull-up (or tap) load-more. The header is the first header
 * view and the footer the last footer view, so item positions from click listeners count the
 * header.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	// 上拉超过这个距离松手即加载更多
	private final static int PULL_LOAD_MORE_DELTA = 50;
	// 拉动距离与手指移动距离之比
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * -1 marks that no gesture is under way; the first event of a gesture seeds it, so a MOVE
	 * without a prior DOWN gives a delta of 0.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * Counts header and footer rows, so last visible position total-1 means the footer row is in
	 * view.
	 */
	private int mTotalItemCount;
	/**
	 * SCROLLBACK_HEADER or SCROLLBACK_FOOTER; tells computeScroll which view the Scroller's y
	 * drives.
	 */
	private int mScrollBack;
	private boolean mHandleMeasure;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	protected void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly, because the override below only stores an outside listener.
		super.setOnScrollListener(this);

		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView);

		mFooterView = new XListViewFooter(context);
		// Tapping the footer works like pulling up; startLoadMore ignores it while disabled or
		// already loading.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 默认不能加载更多，等调用方根据是否有下一页打开
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 页脚只加一次，并且要在 setAdapter 之前加上
		if (!mIsFooterReady) {
			// The flag makes repeated setAdapter calls add the footer only once.
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * When set, a list measured without a height limit (inside a ScrollView) takes the full height
	 * of its rows instead of one row.
	 */
	public void setHandleMeasure(boolean handleMeasure) {
		mHandleMeasure = handleMeasure;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mHandleMeasure && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// AT_MOST with a huge size makes ListView measure every row; shifting by two keeps the
			// size within MeasureSpec's size bits.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// While a refresh runs, the header stays shown until stopRefresh collapses it.
		if (!enable && !mPullRefreshing) {
			mHeaderView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setClickable(false);
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setClickable(true);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.refreshDone();
			// mPullRefreshing is already false here, so resetHeaderHeight scrolls the header down
			// to 0.
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setXScrollListener(OnXScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// 自己要收滚动事件，外部的监听由 onScroll 转发
		mScrollListener = l;
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Pulled beyond its full content height means ready, and releasing in that state
			// starts a refresh.
			if (mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Pins the list to its top so the growing header stays in view instead of items scrolling.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且只露出一部分时不动
		if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
			return;
		}
		// Example: refreshing with 150 visible and content 100 animates 150 to 100; when not
		// refreshing, the target is 0.
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
			finalHeight = mHeaderView.getContentHeight();
		}
		mScrollBack = SCROLLBACK_HEADER;
		// Only the y value is used; computeScroll reads getCurrY as the height or margin.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// Example: a 100 px move up gives a margin step of 100/1.8, truncated to 55, which
			// passes 50 and means ready.
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		// A margin of 0 needs no springback.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Makes taps and pulls during a load, or while disabled, no-ops.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Checked first, so on a short list showing both ends the header branch wins. A
				// positive deltaY means the finger moved down.
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉，或者页头已露出时拉动页头
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					invokeOnScrolling();
				} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
						&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
					// 在底部上拉
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
				break;
			default:
				// ACTION_UP / ACTION_CANCEL
				mLastY = -1;
				if (getFirstVisiblePosition() == 0) {
					// startRefresh runs before resetHeaderHeight, so the reset parks the header at
					// its content height instead of 0.
					if (mEnablePullRefresh && !mPullRefreshing
							&& mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
						startRefresh();
					}
					resetHeaderHeight();
				}
				if (getLastVisiblePosition() == mTotalItemCount - 1) {
					if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// super always gets the event, so ordinary list scrolling goes on alongside.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// True while a springback runs; postInvalidate brings the next frame, which calls
		// computeScroll again.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding, for the bottom checks in onTouchEvent.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Also gets onXScrolling while the header or footer moves.
	 */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called on each header drag step and on each springback frame, for header or footer.
		 */
		void onXScrolling(View view);
	}

	/**
	 * Each is called once per start; the caller ends it with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
