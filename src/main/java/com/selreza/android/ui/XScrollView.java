/*
 * A ScrollView that holds a marker view (theTitle, or else currentView) from scrolling past a
 * boundary made of the status bar height plus the title view height, and passes vertical drags to
 * an inner ScrollView or ListView once that boundary is reached. onOverScrolled trims each upward
 * scroll so the marker stops at the boundary. dispatchTouchEvent compares the marker position, the
 * drag direction and the inner view's scroll state to decide who moves. When control first passes
 * to the inner view, a move is rewritten as a down event so the inner view starts a fresh gesture.
 * For a ListView, a scroll listener installed by setCurrentView keeps listViewInTop current.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.selreza.android.common.Common;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.PositionUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

public class XScrollView extends ScrollView {
	private View title;
	private View theTitle;
	private float downX;
	private float downY;
	/**
	 * Scroll position recorded on the previous onOverScrolled call; scrolls are detected as upward
	 * by comparing against it.
	 */
	private float curScrollPositionY;
	/**
	 * Raw Y of the previous touch event, so offsetY in dispatchTouchEvent is the step since the
	 * last move, not since the down.
	 */
	private float curMoveY;
	private ScrollViewEventListener eventListener;
	private Context mActivity;
	private boolean disallowInterceptTouchEvent;
	private TouchInterceptor mTouchInterceptor;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mActivity = context;
	}

	private int getTopHeight() {
		// Boundary in screen coordinates: status bar height plus the title height when a title
		// view is set.
		int height = Common.STATUS_BAR_HEIGHT;
		if (title != null) {
			height += title.getHeight();
		}
		return height;
	}

	public void setTouchInterceptor(TouchInterceptor t) {
		mTouchInterceptor = t;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		if (YWCommon.DEBUG) {
			YWLog.d("RoadBookCoverScrollView", "onOverScrolled -->>" + scrollY);
		}
		int mScrollY = scrollY;
		if (eventListener != null) {
			eventListener.onOverScrolled(scrollX, mScrollY, clampedX, clampedY);
		}
		if (scrollY > curScrollPositionY) { // 表示向上滑动
			// Example: marker at 200, boundary 150, previous scroll 220, new scroll 300; temp =
			// 200 - 80 = 120, distance = 30, so the scroll is trimmed to 270 and the marker lands
			// on 150.
			int[] location = getTheTitleLocation();
			if (location[1] <= getTopHeight()) {
				// 已经到达临界点, 则直接返回, 不做任何处理
				return;
			}
			// 否则, 表示尚未到达临界点
			// 获取原滚动位置到此次时移动的距离
			// 下面的算法得到即将要滚动到的位置
			int temp = (int) (location[1] - (mScrollY - curScrollPositionY));
			// 表示这一下滚动后, 将越过临界点, 此时需要调整滚动距离, 使其只滚动到临界点
			if (temp < getTopHeight()) {
				// 获取距离临界点的距离差
				int distance = getTopHeight() - temp;
				// 返回这一下滚动应该滚动到的位置
				mScrollY = mScrollY - distance;
			}
		}
		// 记录当前位置
		curScrollPositionY = mScrollY;
		// Any exception from the superclass call is discarded; the trimmed position has already
		// been recorded either way.
		try {
			super.onOverScrolled(scrollX, mScrollY, clampedX, clampedY);
		} catch (Exception e) {
		}
	}

	private int[] getTheTitleLocation() {
		// Stays {0, 0} if neither theTitle nor currentView is set.
		int[] location = new int[2];
		if (theTitle != null) {
			theTitle.getLocationOnScreen(location);
		} else if (currentView != null) {
			currentView.getLocationOnScreen(location);
		}
		return location;
	}

	private boolean hasDispatchDownEventToSub = true;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;
		int action = ev.getAction();
		// An installed interceptor that returns true takes the whole event, bypassing all the
		// state updates below.
		if (mTouchInterceptor != null && mTouchInterceptor.onTouchEvent(ev)) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				hasDispatchDownEventToSub = false;
				allowDispatchKeyUp = true;
				downY = curMoveY = ev.getRawY();
				downX = ev.getRawX();
				break;
			case MotionEvent.ACTION_MOVE:
				if (YWCommon.DEBUG) {
					YWLog.d("RoadBookCoverScrollView", "dispatchTouchEvent ACTION_MOVE-->>" + ev.getRawY());
				}
				float curY = ev.getRawY();
				int offsetY = (int) (curY - curMoveY);
				int offsetX = (int) (ev.getRawX() - downX);
				curMoveY = curY;
				// Any step larger than 3 px lets the next up event through again, even after a
				// rewritten down had blocked it.
				if (Math.abs(offsetY) > 3) {
					allowDispatchKeyUp = true;
				}
				int[] location = getTheTitleLocation();
				if (eventListener != null) {
					eventListener.eventMove(ev);
				}
				// 按下位置在theTitle内时, 交由本控件处理滑动
				if (theTitle != null && PositionUtils.checkPositionInView(theTitle, downX, downY)) {
					// Evaluated as (at boundary and a downward drag over 30 px that is more
					// vertical than horizontal) or (marker still below boundary); either case
					// hands the drag back to this view.
					if (location[1] <= getTopHeight() && (offsetY > 30 && Math.abs(offsetX) < Math.abs(offsetY))
							|| location[1] > getTopHeight()) {
						hasDispatchDownEventToSub = false;
						requestDisallowInterceptTouchEvent(false);
					}
					break;
				}
				boolean isParentNeedTouchMoveEvent = false;
				if (getCurrentView() instanceof ScrollView) {
					// The inner ScrollView takes the move when it is scrolled down, or when it is
					// at its top and the finger moves up.
					if (getCurrentView().getScrollY() <= 0 && offsetY < 0 || getCurrentView().getScrollY() > 0) {
						isParentNeedTouchMoveEvent = true;
					} else {
						isParentNeedTouchMoveEvent = false;
					}
				} else if (getCurrentView() instanceof ListView && getCurrentView().getVisibility() == View.VISIBLE) {
					// Records, once, the screen top of the list's first child when the marker
					// first reaches the boundary; the scroll listener compares against it to tell
					// whether the list is at its top.
					if (location[1] <= getTopHeight() && -1 == firstVisibleItemTop) {
						int[] location1 = new int[2];
						View view = ((ListView) getCurrentView()).getChildAt(0);
						if (view != null) {
							view.getLocationOnScreen(location1);
							firstVisibleItemTop = location1[1];
						}
					}
					if (listViewInTop && offsetY < 0 || !listViewInTop) {
						isParentNeedTouchMoveEvent = true;
					} else {
						isParentNeedTouchMoveEvent = false;
					}
				}
				// 当前滚动位置到达临界位置
				if (location[1] <= getTopHeight() && isParentNeedTouchMoveEvent) {
					// On the first move that hands control to the inner view, the event is
					// rewritten as a down so the inner view starts its own gesture, and the
					// matching up is held back unless a later step exceeds 3 px.
					if (!hasDispatchDownEventToSub && !disallowInterceptTouchEvent) {
						hasDispatchDownEventToSub = true;
						ev.setAction(MotionEvent.ACTION_DOWN);
						if (YWCommon.DEBUG) {
							YWLog.d("RoadBookCoverScrollView", "dispatchTouchEvent ACTION_MOVE ACTION_DOWN-->>");
						}
						allowDispatchKeyUp = false;
					}
					requestDisallowInterceptTouchEvent(true);
				} else {
					hasDispatchDownEventToSub = false;
					requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (YWCommon.DEBUG) {
					YWLog.d("RoadBookCoverScrollView", "dispatchTouchEvent ACTION_UP allowDispatchKeyUp-->>" + allowDispatchKeyUp);
				}
				// Returns true without forwarding, so the inner view sees no up for a gesture that
				// began with a rewritten down.
				if (!allowDispatchKeyUp) {
					return ret;
				}
				break;
		}
		ret = false;
		try {
			ret = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		return ret;
	}

	private boolean allowDispatchKeyUp = true;

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Remembers the flag so dispatchTouchEvent does not rewrite another down while a child has
		// already disallowed interception.
		disallowInterceptTouchEvent = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	public View getTheTitle() {
		return theTitle;
	}

	// 设置用于判断是否已经滚动到title下方的视图
	public void setTheTitle(View theTitle) {
		this.theTitle = theTitle;
	}

	private View currentView;

	private boolean listViewInTop = true;
	private int firstVisibleItemTop = -1;

	public View getCurrentView() {
		return currentView;
	}

	public void setCurrentView(View currentView) {
		this.currentView = currentView;
		if (currentView instanceof ListView) {
			ListView list = (ListView) currentView;
			// Replaces any scroll listener already on the list; errors such as a missing first
			// child are ignored and leave listViewInTop unchanged.
			list.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { // 记录listView是否处于顶部
					try {
						if (firstVisibleItem == 0) {
							int[] location = new int[2];
							view.getChildAt(0).getLocationOnScreen(location);
							// The list counts as at its top only while item 0 is visible and its
							// top has not moved above the position recorded in dispatchTouchEvent.
							if (location[1] >= firstVisibleItemTop) {
								listViewInTop = true;
							} else {
								listViewInTop = false;
							}
						} else {
							listViewInTop = false;
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	public ScrollViewEventListener getEventListener() {
		return eventListener;
	}

	public void setEventListener(ScrollViewEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public View getTitle() {
		return title;
	}

	public void setTitle(View title) {
		this.title = title;
	}

	public interface ScrollViewEventListener {
		public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

		public void eventMove(MotionEvent ev);
	}

	public interface TouchInterceptor {
		boolean onTouchEvent(MotionEvent ev);
	}
}
