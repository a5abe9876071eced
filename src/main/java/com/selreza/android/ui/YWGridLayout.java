/*
 * Three-column grid whose cells are views taken from a GridAdatper by index. onMeasure gives each
 * child an exact width, a third of the inner width minus two gaps, and lets it pick its own
 * height; each row is as tall as its tallest cell. onLayout walks the children in the same order
 * and starts a new row after every third one.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

/**
 * Grid of three columns filled from a GridAdatper. Cells are spaced 4dp apart in both
 * directions; each column gets a third of the width that remains.
 */
public class YWGridLayout extends ViewGroup {
	private static final int COLUMNS = 3;
	private int gap = DPIUtil.dip2px(4);

	public YWGridLayout(Context context) {
		super(context);
	}

	public YWGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YWGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces all cells with the adapter's views.
	 */
	public void setGridAdapter(GridAdatper adapter) {
		// Views are added in adapter order, and that order sets their grid positions.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i));
		}
	}

	private int getCellWidth(int width) {
		// E.g. 340 px wide, with 10 px of padding on each side and a gap of 8 px: (340 - 20 - 16)
		// / 3 = 101 px per cell, with any remainder dropped.
		return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int cellWidthSpec = MeasureSpec.makeMeasureSpec(getCellWidth(width), MeasureSpec.EXACTLY);
		int height = getPaddingTop() + getPaddingBottom();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
				// A gap is added above each row after the first, and a short last row still adds
				// its height.
				height += rowHeight + (i >= COLUMNS ? gap : 0);
				rowHeight = 0;
			}
		}
		// The width is taken straight from the spec.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = getCellWidth(r - l);
		int top = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + (i % COLUMNS) * (cellWidth + gap);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			if (i % COLUMNS == COLUMNS - 1) {
				// Rows advance only after a full set of three; a short last row needs no advance.
				top += rowHeight + gap;
				rowHeight = 0;
			}
		}
	}

	public interface GridAdatper {
		View getView(int index);

		int getCount();
	}
}
