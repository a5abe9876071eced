/*
 * Draws one sliding bar that marks the current page out of count pages. The bar is one segment
 * wide, getWidth() / count, and covers segment selection; update shifts it by a fractional offset
 * while scrolling. The segment width depends on the laid-out width, so init() computes it lazily
 * from draw or onWindowFocusChanged once the view has a size.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.selreza.android.R;

public class IndicatorView extends Indicator {
	// 进度的颜色
	private int foregroundColor;
	// 空闲部分的颜色
	private int backgroundColor;
	// 空闲部分矩形
	private Rect backgroundRect;

	private Paint backgroundPaint;
	private Paint foregroundPaint;
	// 进度的矩形
	private RectF foregroundRect;

	// 当前位置
	private int selection;
	// 滚动条个数
	private int count = 3;
	// 进度所占用的数值 ，一个str的宽度
	private int foregroundWidth;

	private int offset = 0;
	private int top;
	private int left;

	public IndicatorView(Context context, int totalNum) {
		super(context);
		init(context);
		// Assigned after init(context), which does not read count.
		this.count = totalNum;
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		foregroundColor = context.getResources().getColor(R.color.orange);
		backgroundColor = context.getResources().getColor(R.color.white);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);

		foregroundPaint = new Paint();
		foregroundPaint.setAntiAlias(true);
		foregroundPaint.setColor(foregroundColor);
	}

	@Override
	public void setSelection(int selection) {
		this.selection = selection;
		if (null != foregroundRect) {
			// Until init() runs the rectangle is null, so only the index is stored; init() applies
			// it later.
			foregroundRect.left = foregroundWidth * selection;
			foregroundRect.right = foregroundWidth * (selection + 1);
		}
	}

	@Override
	public void setCount(int num) {
		this.count = num;
		// Only the width is recomputed; the bar keeps its old edges until the next setSelection or
		// update.
		foregroundWidth = getWidth() / count;
	}

	@Override
	public void update(float offsetF, int position) {
		if (null!=foregroundRect) {
			// With width 300 and count 3 the segment is 100, so update(0.5f, 1) sets left 150 and
			// right 250.
			foregroundRect.left= foregroundWidth * (position + offsetF);
			foregroundRect.right = foregroundWidth * (position + 1 + offsetF);
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Covers a draw that runs before setCount or before layout has given the view a width.
		if (foregroundWidth <= 0 || null == foregroundRect) {
			init();
		}
		canvas.drawRect(foregroundRect, foregroundPaint);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus && foregroundWidth <= 0) {
			init();
			invalidate();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	private void init() {
		foregroundWidth = getWidth() / count;
		// Only top and bottom last: setSelection below replaces left and right with the segment
		// edges, and the bar is half the view's height.
		foregroundRect = new RectF(15, 0, foregroundWidth/2, getHeight()/2);
		setSelection(selection);
	}
}
