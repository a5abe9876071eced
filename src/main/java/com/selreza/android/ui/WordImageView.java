package com.selreza.android.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image button whose art is a placeholder shape: it shows its word (android:text) centred over
 * the image, in android:textColor (black unless set) at android:textSize (12sp unless set).
 * The word goes and comes with the view, whatever its image.
 */
public class WordImageView extends ImageView {

	/** In ascending id order, as obtainStyledAttributes needs. */
	private static final int[] ATTRS = { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ColorStateList colors;
	private final CharSequence word;

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		paint.setTextSize(a.getDimension(0,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
		ColorStateList c = a.getColorStateList(1);
		colors = c != null ? c : ColorStateList.valueOf(0xFF000000);
		word = a.getText(2);
		a.recycle();
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (word != null) {
			paint.setColor(colors.getColorForState(getDrawableState(), colors.getDefaultColor()));
			float x = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
			float y = (getPaddingTop() + getHeight() - getPaddingBottom() - paint.ascent() - paint.descent()) / 2f;
			canvas.drawText(word, 0, word.length(), x, y, paint);
		}
	}
}
