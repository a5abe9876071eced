/*
 * Draws a crop frame over a photo. The frame spans the full width, is width times clipRatio tall,
 * and is centred vertically in the space below customTopBarHeight. onDraw recomputes the frame's
 * four fields on every draw and then calls the single registered listener. The getters therefore
 * hold real values only after a draw, so callers should read them from that callback.
 */
package com.selreza.android.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

/**
 * 裁剪框：铺满宽度、在顶栏以下区域垂直居中的矩形，框外部分半透明遮住。
 * 框的位置在第一次绘制时才确定，之后回调OnDrawListenerComplete。
 */
public class ClipView extends View {

	private Paint maskPaint = new Paint();
	private Paint borderPaint = new Paint();
	/** 高宽比，1为正方形 */
	private float clipRatio = 1f;
	private int customTopBarHeight = 0;
	private int clipLeftMargin, clipTopMargin, clipWidth, clipHeight;
	private OnDrawListenerComplete listenerComplete;

	public ClipView(Context context) {
		super(context);
		maskPaint.setColor(0xaa000000);
		borderPaint.setColor(0xffffffff);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(DPIUtil.dip2px(1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		clipLeftMargin = 0;
		clipWidth = width;
		// Worked example: width 1080, height 1920, top bar 150 and ratio 1 give clipHeight 1080
		// and clipTopMargin 150 + (1920 - 150 - 1080) / 2 = 495, so the frame runs from 495 to
		// 1575.
		clipHeight = (int) (width * clipRatio);
		clipTopMargin = customTopBarHeight + (height - customTopBarHeight - clipHeight) / 2;

		int clipBottom = clipTopMargin + clipHeight;
		// Only the strips above and below the frame are masked, and the top strip also covers the
		// top-bar area.
		canvas.drawRect(0, 0, width, clipTopMargin, maskPaint);
		canvas.drawRect(0, clipBottom, width, height, maskPaint);
		canvas.drawRect(clipLeftMargin, clipTopMargin, clipLeftMargin + clipWidth, clipBottom, borderPaint);

		if (listenerComplete != null) {
			listenerComplete.onDrawCompelete();
		}
	}

	public void setClipRatio(float clipRatio) {
		this.clipRatio = clipRatio;
	}

	public void setCustomTopBarHeight(int customTopBarHeight) {
		this.customTopBarHeight = customTopBarHeight;
	}

	public int getCustomTopBarHeight() {
		return customTopBarHeight;
	}

	public int getClipLeftMargin() {
		return clipLeftMargin;
	}

	public int getClipTopMargin() {
		return clipTopMargin;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	/**
	 * Only one listener is held; adding another replaces the previous one.
	 */
	public void addOnDrawCompleteListener(OnDrawListenerComplete listener) {
		this.listenerComplete = listener;
	}

	public void removeOnDrawCompleteListener() {
		this.listenerComplete = null;
	}

	public interface OnDrawListenerComplete {
		void onDrawCompelete();
	}
}
