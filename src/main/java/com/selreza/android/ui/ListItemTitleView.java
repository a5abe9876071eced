/*
 * Draws a nine-patch shadow across the whole view and stacks a white title and a smaller
 * translucent subtitle at its bottom left. Setting any text resets the shadow alpha to 0 and
 * repaints, so a caller who wants the shadow visible must call setAlpha again afterwards.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.selreza.android.R;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

public class ListItemTitleView extends View {
	private String title;
	private Paint titlePaint;
	private String subtitle;
	private Paint subtitlePaint;
	private Paint backgroundPaint;
	private NinePatchDrawable shadowBackground;

	public void setText(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
		setAlpha(0);
	}
	
	/**
	 * This overloads View.setAlpha(float) with an int in the 0 to 255 Drawable range; it changes
	 * only the shadow, not the text.
	 */
	public void setAlpha(int alpha) {
		shadowBackground.setAlpha(alpha);
		invalidate();
	}

	public ListItemTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ListItemTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListItemTitleView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		if (shadowBackground == null) {
			shadowBackground = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.text_shadow);
		}

		titlePaint = new Paint();
		titlePaint.setColor(0xFFFFFFFF);
		titlePaint.setTextSize(DPIUtil.dip2px(15));
		titlePaint.setAntiAlias(true);

		subtitlePaint = new Paint();
		subtitlePaint.setColor(Color.parseColor("#b4FFFFFF"));
		subtitlePaint.setTextSize(DPIUtil.dip2px(10));
		subtitlePaint.setAntiAlias(true);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int mHeight = canvas.getClipBounds().height();
		int mWidth = canvas.getClipBounds().width();
		// Text baselines start at the bottom padding and move upward.
		int startY = mHeight - getPaddingBottom();
		shadowBackground.setBounds(0, 0, mWidth, mHeight);
		shadowBackground.draw(canvas);
		if (!TextUtils.isEmpty(subtitle)) {
			canvas.drawText(subtitle, getPaddingLeft(), startY, subtitlePaint);
			// With height 100, bottom padding 10, a 30px subtitle size and 5dp equal to 15px, the
			// subtitle baseline is 90 and the title baseline is 90 - 45 = 45.
			startY = (int) (startY - (subtitlePaint.getTextSize() + DPIUtil.dip2px(5)));
		}
		// Without a subtitle, the title takes the bottom baseline itself.
		if (!TextUtils.isEmpty(title)) {
			canvas.drawText(title, getPaddingLeft(), startY, titlePaint);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		setAlpha(0);
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		setAlpha(0);
	}
}
