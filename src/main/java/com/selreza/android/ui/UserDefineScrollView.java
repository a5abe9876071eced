package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * Scroll view that can be pulled past its ends. Past the bottom the content follows the finger at
 * half speed, and MoveListener gets the offset (negative when pulled up, positive when pulled down
 * past the top). On release the listener gets the last offset and the content slides back.
 */
public class UserDefineScrollView extends ScrollView {

	public interface MoveListener {
		void onMove(int deltaY);

		void onUp(int deltaY);

		void onTouchDown();
	}

	private static final long BACK_DURATION = 200;

	private View inner;
	private MoveListener moveListener;
	// Where the content lies when it is not pulled.
	private Rect normal = new Rect();
	private float lastY;
	private boolean tracking;
	// Current pull in pixels; kept as a float so slow drags add up.
	private float pull;

	public UserDefineScrollView(Context context) {
		super(context);
	}

	public UserDefineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserDefineScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMoveListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && moveListener != null) {
			moveListener.onTouchDown();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (inner == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			if (!tracking) {
				tracking = true;
				lastY = y;
			}
			float dy = y - lastY;
			lastY = y;
			if (pull != 0 || isPullingPastEnd(dy)) {
				if (pull == 0) {
					normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
				}
				float newPull = pull + dy / 2;
				// Crossing back over the resting place hands the drag back to normal scrolling.
				if (pull != 0 && (newPull > 0) != (pull > 0)) {
					newPull = 0;
				}
				pull = newPull;
				int deltaY = (int) pull;
				inner.layout(normal.left, normal.top + deltaY, normal.right, normal.bottom + deltaY);
				if (moveListener != null) {
					moveListener.onMove(deltaY);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (moveListener != null) {
				moveListener.onUp((int) pull);
			}
			if (pull != 0) {
				TranslateAnimation animation = new TranslateAnimation(0, 0, pull, 0);
				animation.setDuration(BACK_DURATION);
				inner.startAnimation(animation);
				setback();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isPullingPastEnd(float dy) {
		int maxScroll = inner.getMeasuredHeight() - getHeight();
		return (dy < 0 && getScrollY() >= maxScroll) || (dy > 0 && getScrollY() <= 0);
	}

	/**
	 * Puts the content back at its resting place at once and clears the pull.
	 */
	public void setback() {
		if (pull != 0) {
			inner.layout(normal.left, normal.top, normal.right, normal.bottom);
			pull = 0;
		}
	}
}
