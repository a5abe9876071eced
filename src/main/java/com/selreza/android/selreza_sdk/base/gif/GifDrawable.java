/*
 * Drawable that plays a decoded Movie, choosing the frame from elapsed uptime on each draw and
 * then scheduling its own invalidation. Both public constructors decode and then pass the Movie to
 * a private constructor. That constructor rejects a failed or zero-sized decode with IOException.
 * setVisible stops the self-scheduling when the drawable is hidden, and it can reset the clock so
 * playback restarts from the first frame.
 */
package com.selreza.android.selreza_sdk.base.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;

/**
 * 显示GIF动画的Drawable，用android.graphics.Movie解码。
 * 画出一帧后自己安排下一次重绘，动画循环播放，不需要外部start。
 */
public class GifDrawable extends Drawable {
    /** 两次重绘之间的间隔(ms) */
    private static final int FRAME_DELAY = 40;
    private final Movie mMovie;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long mStartTime = 0;

    private final Runnable mInvalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    /**
     * 从文件解码，文件不存在或不是GIF时抛出IOException
     */
    public GifDrawable(String filePath) throws IOException {
        this(Movie.decodeFile(filePath), filePath);
    }

    public GifDrawable(byte[] data) throws IOException {
        // The error label records only the array length, for example byte[1024].
        this(Movie.decodeByteArray(data, 0, data.length), "byte[" + data.length + "]");
    }

    private GifDrawable(Movie movie, String source) throws IOException {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            throw new IOException("decode gif failed: " + source);
        }
        mMovie = movie;
    }

    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // 0 means no frame has been drawn since creation or a restart, so this draw fixes the
        // start time.
        if (mStartTime == 0) {
            mStartTime = now;
        }
        int duration = mMovie.duration();
        // Wraps elapsed time into the loop: with a duration of 1000 ms and 2350 ms elapsed, the
        // movie is set to 350.
        mMovie.setTime(duration > 0 ? (int) ((now - mStartTime) % duration) : 0);

        Rect bounds = getBounds();
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // Stretches the movie to the bounds independently on each axis, so a 100x100 GIF in
        // 200x100 bounds is drawn at 2 by 1.
        canvas.scale((float) bounds.width() / mMovie.width(), (float) bounds.height() / mMovie.height());
        mMovie.draw(canvas, 0, 0, mPaint);
        canvas.restoreToCount(saveCount);

        // duration为0的GIF（单帧）不需要动画
        if (duration > 0 && isVisible()) {
            // Asks for a redraw 40 ms later, roughly 25 frames a second, and that redraw schedules
            // the next one.
            scheduleSelf(mInvalidateTask, now + FRAME_DELAY);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible) {
            // Dropping the pending redraw stops the loop while the drawable is hidden.
            unscheduleSelf(mInvalidateTask);
        } else if (restart) {
            mStartTime = 0;
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie.height();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
