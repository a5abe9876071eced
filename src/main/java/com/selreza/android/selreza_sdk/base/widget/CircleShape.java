/*
 * Draws an anti-aliased circle with the given paint, sized to fit the canvas clip bounds and
 * placed at their top-left corner.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.RectShape;

public class CircleShape extends RectShape {
	private Context mContext;
	private int mBackgroundColor = 0x33CCCCCC;

	public CircleShape(Context context) {
		mContext = context;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		int width = canvas.getClipBounds().width();
		int height = canvas.getClipBounds().height();
		// The diameter is the shorter clip side: for 120x80 the radius is 40, drawn centred at
		// (40, 40).
		int radius = width > height ? height / 2 : width / 2;
		
		paint.setAntiAlias(true);
		canvas.drawCircle(radius, radius, radius, paint);
	}

}
