/*
 * Shows a bitmap clipped to a frame shape. setLayout sizes the view within optional min and max
 * widths while keeping the aspect ratio, and decodes the frame resource. setImageBitmap scales
 * each non-null bitmap to the layout-param size and merges it with that frame using
 * ImageUtils.toIrregularBitmap. Non-null bitmaps therefore depend on setLayout having run first.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.ywsdk.R;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

public class IrregularFrameImageView extends WebImageView {
    /**
     * Set from the frameRes attribute or by setFrameResId; it is read only by setLayout.
     */
    private int frameResId ;
    private Bitmap srcBitmap;
    private Bitmap frameBitmap;

    /**
     * A value of 0 means no upper width limit.
     */
    private int maxWidth;
    private int minWidth;

    private Context context;
    public  IrregularFrameImageView(Context context) {
        super(context);
        this.context = context;
        initAttrs(context, null);
    }

    public  IrregularFrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.irregularImage);
            int resId = a.getResourceId(R.styleable.irregularImage_frameRes, 0);
            setFrameResId(resId);
            maxWidth = (int) a.getDimension(R.styleable.irregularImage_maxImageWidth, 0);
            minWidth = (int) a.getDimension(R.styleable.irregularImage_minImageWidth, 0);
            a.recycle();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (null == bm) {
            super.setImageBitmap(null);
            return;
        }

        // Scales to the exact width and height that setLayout wrote into the layout params.
        Bitmap newSrc = Bitmap.createScaledBitmap(bm,
                getLayoutParams().width, getLayoutParams().height, true);

        srcBitmap = ImageUtils.toIrregularBitmap(newSrc, frameBitmap, false);
        super.setImageBitmap(srcBitmap);
    }

    public void setLayout(int width, int height, boolean setFrameBg) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("The height or width of bitmap " +
                    "should not less than 0 or equals to 0!");
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (getLayoutParams() == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Integer math. Example: 800x600 with a max of 400 gives 400x300; 100x50 with a min of 200
        // gives 200x100.
        if (maxWidth > 0 && width > maxWidth) {
            int h = height * maxWidth / width;
            params.width = maxWidth;
            params.height = h;
        } else if (width < minWidth){
            int h = minWidth * height / width;
            params.width = minWidth;
            params.height = h;
        }else {
            params.width = width;
            params.height = height;
        }
        if (YWCommon.DEBUG) {
            YWLog.d("IrregularFrameImageView", "setLayout width = " + width
                    + ", height = " + height + "," + getPaddingLeft());
        }
        setLayoutParams(params);
        // Decoded again on every call; setImageBitmap uses this bitmap as the mask.
        frameBitmap = BitmapFactory.decodeResource(context.getResources(), frameResId);
        // Optionally shows the frame itself behind the image as well.
        if (setFrameBg) {
            setBackgroundResource(frameResId);
        }
    }

    public void setFrameResId(int frameResId) {
        this.frameResId = frameResId;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }
}
