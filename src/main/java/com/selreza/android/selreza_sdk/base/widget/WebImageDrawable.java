/*
 * A Drawable that stretches a bitmap over its bounds with an antialiased paint. It falls back to
 * the owning WebImageView's default bitmap when it has none. The default bitmap is drawn opaque,
 * while other bitmaps begin at alpha 0 and appear only as setAlpha raises the alpha. updata swaps
 * the bitmap and resets the alpha and the cached source rectangle.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 *
 * WebImageDrawable是Drawable对象
 */
public class WebImageDrawable extends Drawable {
    private Bitmap mBitmap;
    private Paint paint;
    /**
     * Full-bitmap source rectangle, built on first draw and cleared whenever the bitmap changes.
     */
    private Rect src;
    
    private WebImageView webImageView;

    public WebImageDrawable(Bitmap bitmap, WebImageView iv) {
        this.mBitmap = bitmap;
        paint = new Paint();
        paint.setAntiAlias(true);
        src = null;
        webImageView = iv;
        initAlpha();
        invalidateSelf();
    }

    /**
     * The default bitmap is drawn opaque, any other bitmap starts fully transparent.
     */
    private void initAlpha() {
        if (mBitmap == webImageView.getDefaultBitmap()) {
            paint.setAlpha(255);
        } else {
            paint.setAlpha(0);
        }
    }

    /**
     * Clearing src makes the next draw measure the new bitmap's size.
     */
    public void updata(Bitmap bitmap) {
        mBitmap = null;
        this.mBitmap = bitmap;
        src = null;
        initAlpha();
        invalidateSelf();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // The default bitmap is adopted into mBitmap and drawn opaque; if the view has none,
        // nothing is drawn.
        if (mBitmap == null) {
        	//没有图片时取默认的图片
            mBitmap = webImageView.getDefaultBitmap();
            if (mBitmap == null)
                return;
            paint.setAlpha(255);
        }
        if (src == null) {
            src = new Rect();
            src.left = 0;
            src.top = 0;
            src.right = mBitmap.getWidth();
            src.bottom = mBitmap.getHeight();
        }

        // The whole bitmap is scaled to the bounds, so a 200x100 bitmap in 100x100 bounds is drawn
        // at half width.
        canvas.drawBitmap(mBitmap, src, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

}
