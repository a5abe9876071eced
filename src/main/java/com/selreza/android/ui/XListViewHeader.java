/*
 * Pull-down header that an owning list resizes with setVisibleHeight and moves through setState.
 * The state switch picks the hint text and turns the arrow with 180 ms rotations. The arrow flips
 * up on ready and turns back down only when going from ready to normal; refreshing hides it. When
 * the header first opens from height 0, it shows the time since the last refreshDone, or hides
 * that line if no refresh has finished yet.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selreza.android.R;
import com.selreza.android.selreza_sdk.base.utils.DateTimeUtils;

/**
 * Pull-down header of XListView. Its visible height grows with the pull; the content is pinned to
 * the bottom, so it slides in from above.
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	/**
	 * Rotation length in ms for the arrow flip in either direction.
	 */
	private static final int ROTATE_DURATION = 180;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private android.widget.TextView mHintTextView;
	private android.widget.TextView mTimeTextView;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;
	private int mState = STATE_NORMAL;
	// 上次刷新完成的时间，0 表示还没有刷新过
	private long mLastRefreshTime;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始时高度为 0，拉动时由 setVisibleHeight 撑开
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Bottom gravity keeps the content at the lower edge as the container grows.
		setGravity(Gravity.BOTTOM);

		// The ids are found through this view after addView, since the inflated container is now
		// its child.
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (android.widget.TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (android.widget.TextView) findViewById(R.id.xlistview_header_time);

		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_DURATION);
		// Fill-after keeps the arrow at its end angle once the animation stops, since the view
		// itself is never rotated.
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so the arrow does not replay its animation on
		// every move.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
		}
		switch (state) {
			case STATE_NORMAL:
				// The down rotation plays only when coming from ready, where the arrow was left
				// pointing up; from any other state the arrow just resets.
				if (mState == STATE_READY) {
					mArrowImageView.startAnimation(mRotateDownAnim);
				} else {
					mArrowImageView.clearAnimation();
				}
				mHintTextView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
				break;
			case STATE_REFRESHING:
				mHintTextView.setText(R.string.xlistview_header_hint_loading);
				break;
		}
		// Recorded last, so the checks above compare against the previous state.
		mState = state;
	}

	public int getState() {
		return mState;
	}

	/**
	 * Records the end of a refresh; the next pull shows how long ago it was.
	 */
	public void refreshDone() {
		mLastRefreshTime = System.currentTimeMillis();
	}

	public void setVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		// 刚开始露出时更新上次刷新时间
		if (getVisibleHeight() == 0 && height > 0) {
			if (mLastRefreshTime > 0) {
				mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time)
						+ DateTimeUtils.getRefreshTimeText(mLastRefreshTime));
				mTimeTextView.setVisibility(View.VISIBLE);
			} else {
				mTimeTextView.setVisibility(View.GONE);
			}
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// The container's params height, which is whatever setVisibleHeight last set; it starts at
		// 0.
		return mContainer.getLayoutParams().height;
	}

	/**
	 * Height of the content, which is the pull distance needed before releasing refreshes.
	 */
	public int getContentHeight() {
		// Returns the height declared in the layout params, not a measured height.
		return findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}
}
