/*
 * Draws a circular download indicator: a thin ring, a centred icon chosen by the download state,
 * and a progress arc that grows clockwise from the top. Callers push changes through
 * downloadComplete, update, updata and pause, which store the new state or progress and call
 * invalidate so onDraw repaints. onDraw reads state and may overwrite mProgress before turning it
 * into the arc angle. The icon bitmaps, the icon rectangles and two text paints are static, so
 * every instance shares them. setBookId ties the view to one item and clears progress when the
 * item changes.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selreza.android.R;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;

public class DownloadInfoView extends View {
	/**
	 * Shared by all instances and built once, on the first onDraw of any instance, from that
	 * view's size and the STOP_FLAG bitmap size.
	 */
	private static Rect src;
	private static Rect dst;
	private static Rect dst1;
	/**
	 * Each icon is decoded in the first init call that finds it null and then reused by every
	 * later instance.
	 */
	private static Bitmap STOP_FLAG;
	private static Bitmap DOWNLOAD_FLAG;
	private static Bitmap FINISH_FLAG;

	private int state;
	private Paint oCirclePaint = new Paint();
	/**
	 * Static and set up once in the static block; updata measures the percentage text with it.
	 */
	private static Paint progressTextPaint = new Paint();
	/**
	 * Static, so each init call sets it again for all instances.
	 */
	private static Paint updateTextPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint uCirclePaint = new Paint();
	private int red = Color.parseColor("#282828");
	private int circleBordColor = Color.parseColor("#e5e5e5");
	private int updateColor = Color.parseColor("#41c6ad");

	public final static int TOTAL = 100;
	private float sweepAngle = 0;
	private boolean isRunning = false;
	private int mProgress = 0;
	private String rateString = "0%";
	private float textLength;
	private static int textSize;

	static {
		// Runs once when the class loads, so these settings hold for every instance.
		progressTextPaint.setColor(0xFFFF630D);
		textSize = DPIUtil.dip2px(13);
		progressTextPaint.setTextSize(textSize);
		progressTextPaint.setAntiAlias(true);
	}

	// state: 0 = not downloaded, 1 = interrupted, 3 = completed
	public void downloadComplete() {
		// Besides marking completion, this recolours the background ring with updateColor; onDraw
		// then forces mProgress to TOTAL so the arc is full.
		state = 3;
		circlePaint.setColor(updateColor);
		invalidate();
	}

	public void update(int s) {
		// Resets progress to 0 along with the new state.
		updata(0, s);
	}

	public void updata(int process, int s) {
		state = s;

		// Clamps progress into 0..TOTAL: 150 becomes 100 and -5 becomes 0.
		if (process < 0) {
			mProgress = 0;
		} else if (process > TOTAL) {
			mProgress = TOTAL;
		} else {
			mProgress = process;
		}
		rateString = mProgress + "%";
		textLength = progressTextPaint.measureText(rateString);
		invalidate();
	}

	public void pause() {
		// Keeps the current progress and switches to state 1.
		updata(mProgress, 1);
	}

	public DownloadInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DownloadInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DownloadInfoView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		if (STOP_FLAG == null) {
			STOP_FLAG = BitmapFactory.decodeResource(getResources(), R.drawable.icon_download_start);
		}

		if (DOWNLOAD_FLAG == null) {
			DOWNLOAD_FLAG = BitmapFactory.decodeResource(getResources(), R.drawable.icon_download_pause_1);
		}

		if (FINISH_FLAG == null) {
			FINISH_FLAG = BitmapFactory.decodeResource(getResources(), R.drawable.download_city_finish);
		}

		oCirclePaint.setColor(red);
		oCirclePaint.setStyle(Paint.Style.STROKE);
		oCirclePaint.setAntiAlias(true);
		oCirclePaint.setStrokeWidth(DPIUtil.dip2px(1));

		circlePaint.setColor(circleBordColor);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setAntiAlias(true);
		circlePaint.setStrokeWidth(DPIUtil.dip2px(1));

		uCirclePaint.setColor(updateColor);
		uCirclePaint.setStyle(Paint.Style.STROKE);
		uCirclePaint.setAntiAlias(true);
		uCirclePaint.setStrokeWidth(DPIUtil.dip2px(1));

		updateTextPaint.setTextSize(DPIUtil.dip2px(11));
		updateTextPaint.setAntiAlias(true);
		updateTextPaint.setColor(updateColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = canvas.getClipBounds().width();
		int height = canvas.getClipBounds().height();
		// The circle is centred on the clip bounds with a 2dp margin inside half the width.
		int radius = width / 2 - DPIUtil.dip2px(2);
		RectF rectF = new RectF(width / 2 - radius, height / 2 - radius, width / 2 + radius, height / 2 + radius);
		canvas.drawArc(rectF, -90f, 360f, false, circlePaint);
		if (src == null) {
			int bw = STOP_FLAG.getWidth();
			int bh = STOP_FLAG.getHeight();
			// All three icons are drawn through this source rectangle, which takes its size from
			// STOP_FLAG.
			src = new Rect(0, 0, STOP_FLAG.getWidth(), STOP_FLAG.getHeight());
			dst1 = new Rect(getWidth() / 2 - bw / 2 + 10, getHeight() / 2 - bh / 2, getWidth() / 2 + bw / 2, getHeight() / 2 + bh / 2);
			dst = new Rect(getWidth() / 2 - bw / 2, getHeight() / 2 - bh / 2, getWidth() / 2 + bw / 2, getHeight() / 2 + bh / 2);
		}
		if (state == 1) {
			if (null != STOP_FLAG) {
				canvas.drawBitmap(STOP_FLAG, src, dst, circlePaint);
			}
		} else if (state == 0) {
			if (null != DOWNLOAD_FLAG) {
				canvas.drawBitmap(DOWNLOAD_FLAG, src, dst, circlePaint);
			}
			// State 0 discards any stored progress so the arc is empty.
			mProgress = 0;
		} else if (state == 3) {
			if (null != FINISH_FLAG) {
				canvas.drawBitmap(FINISH_FLAG, src, dst, circlePaint);
			}
			mProgress = TOTAL;
		} else {
			// Any other state shows the download icon and leaves mProgress as it is.
			canvas.drawBitmap(DOWNLOAD_FLAG, src, dst, circlePaint);
		}
		// The arithmetic is on ints before the float assignment: progress 37 gives 37*360/100 =
		// 13320/100 = 133 degrees with the fraction dropped, and 100 gives 360.
		sweepAngle = mProgress * 360 / TOTAL;
		// Starts at -90 degrees, which is twelve o'clock, and sweeps clockwise.
		canvas.drawArc(rectF, -90f, sweepAngle, false, oCirclePaint);
	}

	private void onFinish() {

	}

	private void reset() {
		mProgress = 0;
		rateString = "";
		invalidate();
	}

	public boolean isRunning() {
		return isRunning;
	}

	private String bookId;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		// Progress is cleared only when one non-null id is replaced by a different one; the first
		// assignment keeps the existing progress.
		if (this.bookId != null) {
			if (!bookId.equals(this.bookId)) {
				reset();
			}
		}
		this.bookId = bookId;
	}
}
