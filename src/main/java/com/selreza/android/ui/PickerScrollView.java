package com.selreza.android.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker drawn on the canvas. The selected item sits in the middle in the largest, darkest
 * text; items above and below shrink and fade with their distance. Dragging moves the wheel, and
 * on release it settles on the nearest item and reports it through onSelectListener.
 */
public class PickerScrollView extends View {

	public interface onSelectListener {
		void onSelect(Picker picker);
	}

	private static final int MAX_ALPHA = 255;
	private static final int MIN_ALPHA = 80;
	private static final int SETTLE_DURATION = 200;

	private List<Picker> mDataList = new ArrayList<Picker>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize;
	private float mMinTextSize;
	// Distance between the centres of two neighbouring items.
	private float mItemSpace;
	private int mViewHeight;
	private int mViewWidth;
	private float mLastDownY;
	// Offset of the whole wheel from its resting place, positive when dragged down.
	private float mMoveLen;
	private ValueAnimator mSettleAnimator;
	private onSelectListener mSelectListener;

	public PickerScrollView(Context context) {
		super(context);
		init();
	}

	public PickerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.parseColor("#333333"));
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<Picker> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * Moves the wheel to index without reporting it to the listener.
	 */
	public void setSelected(int index) {
		mCurrentSelected = index;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mViewHeight = h;
		mViewWidth = w;
		// Five items fit the height.
		mItemSpace = mViewHeight / 5f;
		mMaxTextSize = mItemSpace * 0.6f;
		mMinTextSize = mMaxTextSize / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < mDataList.size(); i++) {
			float offset = (i - mCurrentSelected) * mItemSpace + mMoveLen;
			if (Math.abs(offset) > mViewHeight / 2f + mItemSpace) {
				continue;
			}
			// 1 in the middle, falling to 0 at the top and bottom edges.
			float scale = Math.max(0, 1 - Math.abs(offset) / (mViewHeight / 2f));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * scale));
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float baseline = mViewHeight / 2f + offset - (fm.bottom + fm.top) / 2f;
			canvas.drawText(mDataList.get(i).getShowConetnt(), mViewWidth / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mSettleAnimator != null) {
				mSettleAnimator.removeAllListeners();
				mSettleAnimator.cancel();
			}
			mLastDownY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// The item nearest the middle becomes the current one; the wheel stops half an item
			// past either end.
			while (mMoveLen > mItemSpace / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemSpace;
			}
			while (mMoveLen < -mItemSpace / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemSpace;
			}
			mMoveLen = Math.max(-mItemSpace / 2, Math.min(mItemSpace / 2, mMoveLen));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle();
			break;
		}
		return true;
	}

	/**
	 * Slides the current item back to the middle, then reports it.
	 */
	private void settle() {
		mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
		mSettleAnimator.setDuration(SETTLE_DURATION);
		mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mMoveLen = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mSettleAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mMoveLen = 0;
				invalidate();
				if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
					mSelectListener.onSelect(mDataList.get(mCurrentSelected));
				}
			}
		});
		mSettleAnimator.start();
	}
}
