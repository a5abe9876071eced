/*
 * A ListView for chat that owns a pull-down header built in code and tracks pull-up distance at
 * the bottom. onTouchEvent drives both. A move either grows the header by the finger distance
 * divided by 1.8, or adds the upward distance to mPullUp. On release the header either enters the
 * refreshing state and calls onRefresh, or collapses; an mPullUp above 50 calls onLoadMore.
 * Callers end each request with stopRefresh or stopLoadMore, which clear the flags that block a
 * second trigger.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selreza.android.R;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

/**
 * Chat message list. Pulling down at the top loads older messages through onRefresh; pulling up
 * at the bottom calls onLoadMore when that is enabled. It also reports size changes, e.g. when
 * the soft keyboard opens.
 */
public class XListViewForChat extends ListView {
	// 拉动距离与手指移动距离之比
	private final static float OFFSET_RADIO = 1.8f;
	/**
	 * Upward pull in px, already divided by OFFSET_RADIO, that a release must exceed to call
	 * onLoadMore.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no gesture is in progress; the first move after that starts from its own position,
	 * so its delta is 0.
	 */
	private float mLastY = -1;
	private float mPullUp;
	private IXListViewListener mListViewListener;
	private SizeChangeListener mSizeChangeListener;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private ProgressBar mProgressBar;
	private android.widget.TextView mHintView;
	/**
	 * Fixed content height of 50dp; pulling the header taller than this arms the refresh.
	 */
	private int mHeaderHeight;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListViewForChat(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListViewForChat(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListViewForChat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderHeight = DPIUtil.dip2px(50);
		// 页头内容固定高度，外层高度随下拉变化，内容贴底显示
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgressBar.setVisibility(INVISIBLE);
		mHeaderContent.addView(mProgressBar);
		mHintView = new android.widget.TextView(context);
		mHintView.setText(R.string.pull_to_refresh_pull_label);
		mHintView.setPadding(DPIUtil.dip2px(8), 0, 0, 0);
		mHeaderContent.addView(mHintView);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// The header row starts at height 0, so it takes no space until pulled.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent.setVisibility(GONE);
		// Added as an unselectable header with no data, so it is position 0, and
		// getFirstVisiblePosition() == 0 means the header row is on screen.
		addHeaderView(mHeaderView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// While a refresh runs, the header stays open until stopRefresh collapses it.
		if (!enable && !mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears a pending load, so the next pull can trigger again.
		mPullLoading = false;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mProgressBar.setVisibility(INVISIBLE);
			mHintView.setText(R.string.pull_to_refresh_pull_label);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		mPullLoading = false;
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setSizeChangeListener(SizeChangeListener l) {
		mSizeChangeListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangeListener != null) {
			mSizeChangeListener.sizeChanged(w, h, oldw, oldh);
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		// Negative heights from upward drags clamp to 0, and the content is hidden at 0 so the
		// collapsed row shows nothing.
		lp.height = Math.max(height, 0);
		mHeaderContent.setVisibility(lp.height > 0 ? VISIBLE : GONE);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header resizes only at the top of the list, and only when it is already open
				// or the finger moves down. E.g. a 90 px drag down adds 50 px of header.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
					mHintView.setText(getHeaderHeight() > mHeaderHeight ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
					// Pins position 0 to the top while the header resizes.
					setSelection(0);
				} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1) {
					// Upward moves give a negative deltaY, so mPullUp grows; e.g. a 120 px drag up
					// adds about 66.7, which is above the threshold of 50.
					mPullUp -= deltaY / OFFSET_RADIO;
				}
				break;
			default:
				// Any action other than down or move, such as up or cancel, ends the gesture.
				mLastY = -1;
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
					if (getHeaderHeight() > mHeaderHeight) {
						// 松手后显示加载中，加载更早的消息
						mPullRefreshing = true;
						mProgressBar.setVisibility(VISIBLE);
						mHintView.setText(R.string.pull_to_refresh_refreshing_label);
						// Holds the header at its content height while loading.
						setHeaderHeight(mHeaderHeight);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				if (mEnablePullLoad && !mPullLoading && mPullUp > PULL_LOAD_MORE_DELTA) {
					mPullLoading = true;
					if (mListViewListener != null) {
						mListViewListener.onLoadMore();
					}
				}
				mPullUp = 0;
				break;
		}
		// The event is passed on in every case, so normal scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface SizeChangeListener {
		void sizeChanged(int w, int h, int oldw, int oldh);
	}
}
