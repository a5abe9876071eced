/*
 * Shows an image for a URL in one of two ways, chosen by YWCommon.useUniversalImageLoader: through
 * Universal Image Loader, or through DataRequestEngine as a GIF that is looked up as a file first
 * and then requested over HTTP. In the engine path, mHandler gets each task message and drops any
 * whose tag is not the current mUrl, so late replies for an earlier URL never replace the image. A
 * decoded GifDrawable is shown and the state set to success; otherwise the default bitmap is shown
 * and failure is reported. Default bitmaps are decoded once per resource id into a static table
 * that all instances share. Each setImageBitmap resets alpha to 0, and onDraw then raises it
 * through alphaHandler, reporting draw start, progress and completion to an OnDrawBitmapListener.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.ywsdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestEngine;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.GifFileRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpGifRequestTask;
import com.selreza.android.selreza_sdk.base.gif.GifDrawable;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.Hashtable;
import java.util.Random;

public class GifWebImageView extends WebImageView {
    public static final  String TAG        = GifWebImageView.class.getSimpleName();

    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED  = 2;

    /**
     * Message code that alphaHandler reacts to; any other what value is ignored there.
     */
    protected static int NEXT_ALPHA = 101;

    /**是否需要淡入淡出**/
    private boolean needFadeIn;
    /**缩放比例**/
    private float   ratio;

    /**
     * Last GIF delivered by a request. setImageUrl skips reloading only when the URL is unchanged
     * and this is non-null, and it is cleared on a new URL and on detach.
     */
    protected GifDrawable gifDrawable;

    /**
     * 默认图片集合
     */
    protected static Hashtable<Integer, Bitmap> defaultBitmaps = new Hashtable<>();


    /**
     * Used only when YWCommon.useUniversalImageLoader is true.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Current fade level, 0 to 255. setImageBitmap resets it to 0 and alphaHandler raises it in
     * steps of 40.
     */
    private int alpha = 0;

    /**
     * Holds one of the STATE_ constants. It becomes STATE_LOADING when a load starts, and the
     * engine path sets success or failure. The loader path never sets it.
     */
    private int mRequestState;

    /**
     * Stored by setMaxSize; nothing in this class reads it.
     */
    protected int  mMaxSize                = 1280;
    /**
     * When a ratio is set, true derives the height from the measured width, and false derives the
     * width from the height.
     */
    private   boolean baseWidth                = true;
    /**
     * URL of the current request. Every handler branch compares the task tag to it, so messages
     * for a replaced URL do nothing.
     */
    private   String  mUrl;
    /**
     * A value of 0 means no default image: getDefaultBitmap then returns null.
     */
    private   int     defaultBitId             = 0;
    /** 图片圆角大小 */
    protected int               mRadiusPx            = 20;
    private   GifWebImageView.OnImageLoadListener   mOnImageLoadListener;
    private   GifWebImageView.OnDrawBitmapListener  mOnDrawBitmapListener;
    private   GifWebImageView.ImageSuccessListener mImageSuccessListener;

    private   boolean               needMatchParent;
    /**
     * Built on the first loader-path load and reused after that, so showImageOnLoading keeps the
     * defaultBitId from that moment.
     */
    private   DisplayImageOptions   displayImageOptions;
    private   boolean               mIsLocalThumbImage;

    /**
     * Runs on the thread that created the view. msg.obj is the DataRequestTask and its tag is the
     * URL it was requested for.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataRequestTask dataRequestTask = (DataRequestTask) msg.obj;
            String url = (String) dataRequestTask.getTag();
            if (dataRequestTask == null || url == null) {
                return;
            }
            // Each branch acts only when the tag equals mUrl. Progress values arrive as arg1
            // (position) and arg2 (length).
            switch (msg.what) {
                // Only reports the start; the image is left unchanged.
                case 1:
                    if (url.equals(mUrl)) {
                        onImageStart(url);
                    }
                    break;
                case 2:
                    // A FILEGIF result with no drawable is not a failure: the same URL is
                    // requested over HTTP instead.
                    if (dataRequestTask.getRequestCategory().equals("FILEGIF")) {
                        if (url.equals(mUrl)) {
                            GifFileRequestTask gifFileRequestTask = (GifFileRequestTask) dataRequestTask;
                            GifDrawable resultGifDrawable = gifFileRequestTask.getGifDrawable();
                            if (resultGifDrawable != null) {
                                // A null file result keeps the field as is, and setImageUrl has
                                // already set it to null for a new URL, so the HTTP request
                                // follows.
                                gifDrawable = resultGifDrawable;
                            }
                            if (gifDrawable != null) {
                                setImageDrawable(gifDrawable);
                                mRequestState = STATE_SUCCESS;
                                onImageSuccess(url, GifWebImageView.this);
                                // The observer is removed only once an outcome is final, so no
                                // further engine messages reach this view.
                                DataRequestEngine.getInstance().removeObserver(mHandler);
                            } else {
                                //没有找到本地图片时去请求HTTP数据
                                requestHttpImage(url);
                                // Clearing the tag makes any later message for this file task hit
                                // the null-url guard and return.
                                dataRequestTask.setTag(null);
                            }
                        }
                    } else if (dataRequestTask.getRequestCategory().equals("HTTPGIF")) {
                        if (url.equals(mUrl)) {
                            // A null or empty response leaves gifDrawable null after setImageUrl,
                            // which leads to the failure branch below.
                            if (dataRequestTask.getResponse() != null) {
                                if (dataRequestTask.getResponse().length > 0) {
                                    HttpGifRequestTask httpGifRequestTask = (HttpGifRequestTask) dataRequestTask;
                                    gifDrawable = httpGifRequestTask.getGifDrawable();
                                }
                            }
                            if (gifDrawable != null) {
                                setImageDrawable(gifDrawable);
                                mRequestState = STATE_SUCCESS;
                                onImageSuccess(url, GifWebImageView.this);
                                DataRequestEngine.getInstance().removeObserver(mHandler);
                            } else {
                                // On failure the default bitmap is shown again and listeners hear
                                // onImageFailed; invalidate forces a redraw.
                                setImageBitmap(getDefaultBitmap());
                                mRequestState = STATE_FAILED;
                                onImageFailed(url);
                                invalidate();
                                DataRequestEngine.getInstance().removeObserver(mHandler);
                            }
                        }
                    }
                    break;
                // A FILEGIF task falls back to HTTP as above. An HTTPGIF task, or a task of any
                // other category, ends in failure.
                case 3:
                    if (dataRequestTask.getRequestCategory().equals("FILEGIF")) {
                        if (url.equals(mUrl)) {
                            // Without this step a missing local file would end the load instead of
                            // trying the network.
                            requestHttpGif(url);
                            dataRequestTask.setTag(null);
                        }
                    } else if (dataRequestTask.getRequestCategory().equals("HTTPGIF")) {
                        if (url.equals(mUrl)) {
                            setImageBitmap(getDefaultBitmap());
                            mRequestState = STATE_FAILED;
                            onImageFailed(url);
                            invalidate();
                            DataRequestEngine.getInstance().removeObserver(mHandler);
                        }
                    } else {
                        if (url.equals(mUrl)) {
                            setImageBitmap(getDefaultBitmap());
                            mRequestState = STATE_FAILED;
                            onImageFailed(url);
                            invalidate();
                            DataRequestEngine.getInstance().removeObserver(mHandler);
                        }
                    }
                    break;
                // Progress is forwarded only for tasks in the HTTPIMAGE category; tasks in other
                // categories are ignored here.
                case 5:
                    if (dataRequestTask.getRequestCategory().equals("HTTPIMAGE")) {
                        if (url.equals(mUrl)) {
                            onImageRequestProgress(url, msg.arg1, msg.arg2);
                        }
                    }
                    break;
                case 6:
                    if (dataRequestTask.getRequestCategory().equals("HTTPIMAGE")) {
                        if (url.equals(mUrl)) {
                            onImageResponseProgress(url, msg.arg1, msg.arg2);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each NEXT_ALPHA message raises alpha one step and applies it. onDraw posts the next message,
     * so the fade goes on for as long as the view keeps drawing.
     */
    private Handler alphaHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NEXT_ALPHA) {
                // Example: 0, 40, 80 … 240, then 280 is clamped to 255, which takes seven steps to
                // reach full opacity.
                alpha += 40;
                if (alpha > 255) alpha = 255;
                updateDrawableAlpha();
            }
        }
    };

    /**
     * True only when fading is on and the drawable is a BitmapDrawable or WebImageDrawable holding
     * a bitmap other than the default. Any other drawable, and the default image, are drawn
     * without a fade.
     */
    private boolean needCallBack(Drawable drawable) {
        boolean needCallback = false;
        if (needFadeIn) {
            Bitmap currentBitmap = null;
            if (drawable instanceof BitmapDrawable) {
                currentBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
            if (drawable instanceof WebImageDrawable) {
                currentBitmap = ((WebImageDrawable) drawable).getBitmap();
            }
            if (currentBitmap != null && currentBitmap != getDefaultBitmap())
                needCallback = true;
        }
        return needCallback;
    }

    /**
     * Chooses the callback by level: alpha of 20 or less reports start, exactly 255 reports
     * complete, and anything else reports progress. With steps of 40, start fires only at 0.
     */
    private void updateDrawableAlpha() {
        Drawable drawable = getDrawable();
        if (drawable != null && needCallBack(drawable)) {
            if (alpha <= 20) onDrawStart();
            else if (alpha == 255) onDrawComplete();
            else
                onDraw(alpha);
            drawable.setAlpha(alpha);
        }
    }

    public GifWebImageView(Context context) {
        super(context);
        // A ratio of -1 means no aspect constraint in onMeasure.
        ratio = -1;
    }

    public GifWebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray imageType = context.obtainStyledAttributes(attrs, R.styleable.image);
        ratio = imageType.getFloat(R.styleable.image_ratio, -1);
        baseWidth = imageType.getBoolean(R.styleable.image_baseWidth, true);
        needMatchParent = imageType.getBoolean(R.styleable.image_needMatchParent, false);
        needFadeIn = imageType.getBoolean(R.styleable.image_needFadeIn, true);
        defaultBitId = imageType.getResourceId(R.styleable.image_defaultBitmap, 0);
        // Decodes the default once per resource id, so views sharing an id reuse one bitmap.
        if (defaultBitId != 0 && !defaultBitmaps.containsKey(defaultBitId)) {
            decodeBitmap(defaultBitId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compared exactly against -1, the value both constructors use when no ratio is given.
        if (ratio == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (baseWidth) {
                // Example: width 300 and ratio 1.5 give height 200.
                float height = widthSize / ratio;
                setMeasuredDimension(widthSize, Math.round(height)); //基于宽度的比例
            } else {
                // Example: height 200 and ratio 1.5 give width 300.
                float width = heightSize * ratio;
                setMeasuredDimension(Math.round(width), heightSize); //基于高度的比例
            }
        }
    }

    @Override
    public void setIsLocalThumbImage(boolean isLocal) {
        mIsLocalThumbImage = isLocal;
    }

    @Override
    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    @Override
    public void setImageUrl(final String url) {
        // Reloads when the URL changes or no GIF has arrived yet, so the same URL with a loaded
        // GIF is a no-op. A null mUrl always reloads.
        if (mUrl == null || !mUrl.equals(url) || gifDrawable == null) {
            alpha = 0;
            mRequestState = STATE_LOADING;
            mUrl = url;
            // The default is shown first, which also resets the fade, so the old image never stays
            // while the new one loads.
            setImageBitmap(getDefaultBitmap());
            gifDrawable = null;
            // An empty or null URL stops engine messages and reports failure straight away,
            // without a request.
            if (TextUtils.isEmpty(url)) {
                if (!YWCommon.useUniversalImageLoader) {
                    DataRequestEngine.getInstance().removeObserver(mHandler);
                }
                onImageFailed(url);
            } else {
                if (YWCommon.useUniversalImageLoader) {
                    if (displayImageOptions == null) {
                        displayImageOptions = new DisplayImageOptions.Builder()
                                .showImageOnLoading(defaultBitId)
                                .cacheInMemory(true)
                                .cacheOnDisc(true).build();
                    }
                    // The loader sets the image itself; these callbacks only forward events.
                    // onLoadingComplete casts the view back to GifWebImageView.
                    mImageLoader.displayImage(url, this, displayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            onImageStart(imageUri);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            onImageFailed(imageUri);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            onImageSuccess(imageUri, (GifWebImageView) view);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            onImageResponseProgress(imageUri, current, total);
                        }
                    });
                } else {
                    // Engine path: start is reported here, then the file lookup runs; mHandler
                    // continues with HTTP if needed.
                    onImageStart(url);
                    requestFileGif(url);
                }
            }
        }

    }

    @Override
    public void clearBitmap() {
        // Clearing mUrl makes the next setImageUrl reload even when given the same URL.
        setImageBitmap(getDefaultBitmap());
        this.mBitmap = null;
        this.mUrl = null;
    }

    @Override
    public void setRadius(int radius) {
        // Converts a value from dp to pixels. Example: 10 at a density of 2.0 gives 20.
        this.mRadiusPx = ((int) (radius * YWCommon._Density));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Subclasses that return true from hasCustomDrawable keep their own drawable; only the
        // alpha reset below applies to them.
        if (!hasCustomDrawable())
            super.setImageBitmap(bm);
        Drawable drawable = getDrawable();
        //setImageBitmap完成后,开始onDraw回调
        alpha = 0;
        // The drawable starts fully transparent so the fade starts from nothing;
        // updateDrawableAlpha then fires onDrawStart for a fading bitmap.
        drawable.setAlpha(alpha);
        updateDrawableAlpha();
    }

    protected boolean hasCustomDrawable() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null)
            return;
        if (needCallBack(drawable)) {
            if (alpha < 255) {
                alphaHandler.sendEmptyMessageDelayed(NEXT_ALPHA, 5);
            } else if (alpha == 255) {
                onDrawComplete();
            }
        } else {
            // A drawable that does not fade is set fully opaque, so the reset to 0 in
            // setImageBitmap cannot leave it hidden.
            drawable.setAlpha(255);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach the engine path reloads mUrl; detach cleared gifDrawable, so the reload
        // check passes.
        if (!YWCommon.useUniversalImageLoader) {
            setImageUrl(mUrl);
        }
        if (YWCommon.DEBUG) {
            YWLog.d("WebImageView", "onAttachedToWindow  = " + mUrl);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the bitmap and GIF references while detached; the loader path keeps its image.
        if (!YWCommon.useUniversalImageLoader) {
            setImageBitmap(getDefaultBitmap());
            mBitmap = null;
            gifDrawable = null;
            alpha = 0;
            updateDrawableAlpha();
        }
        if (YWCommon.DEBUG) {
            YWLog.d("WebImageView", "onDetachedFromWindow  = " + mUrl);
        }
    }

    @Override
    public int getRequestState() {
        return mRequestState;
    }

    /**
     * An empty URL sends no request.
     */
    private void requestFileGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            DataRequestTask dataRequestTask = WebImage.makeGifFileTask(url);
            DataRequestEngine.getInstance().requestFileImage(dataRequestTask, mHandler);
        }
    }

    private void requestHttpGif(String url) {
        if (!TextUtils.isEmpty(url)) {
            DataRequestTask dataRequestTask = WebImage.makeGifHttpTask(url);
            DataRequestEngine.getInstance().requestHttpImage(dataRequestTask, mHandler);
        }
    }

    @Override
    protected void onImageStart(String url) {
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageStart(GifWebImageView.this);
        }
    }

    /**
     * The success listener is called first, then the load listener.
     */
    protected void onImageSuccess(String url, GifWebImageView webImageView) {
        if (mImageSuccessListener != null) {
            mImageSuccessListener.onImageSuccess(webImageView);
        }
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageSuccess(webImageView);
        }
    }

    /**
     * if image load failed, onImageFailed will be called
     */
    @Override
    protected void onImageFailed(String url) {
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageFailed(GifWebImageView.this);
        }
    }

    /**
     * 更新请求数据的进度
     */
    @Override
    protected void onImageRequestProgress(String url, int pos, int length) {
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageRequestProgress(url, pos, length);
        }
    }

    @Override
    protected void onImageResponseProgress(String url, int pos, int length) {
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageResponseProgress(url, pos, length);
        }
    }

    @Override
    protected void onDrawComplete() {
        if (mOnDrawBitmapListener != null) {
            mOnDrawBitmapListener.onDrawComplete(GifWebImageView.this);
        }
    }

    @Override
    protected void onDrawStart() {
        if (mOnDrawBitmapListener != null) {
            mOnDrawBitmapListener.onDrawStart(GifWebImageView.this);
        }
    }

    @Override
    protected void onDraw(int alpha) {
        if (mOnDrawBitmapListener != null) {
            mOnDrawBitmapListener.onDraw(GifWebImageView.this, alpha);
        }
    }

    public interface ImageSuccessListener {
        void onImageSuccess(GifWebImageView webImageView);
    }

    public void setOnImageSuccessListener(GifWebImageView.ImageSuccessListener listener) {
        mImageSuccessListener = listener;
    }

    @Override
    protected void toMatchParent() {
        // Assumes the view already has layout params, which means it must be inside a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        requestLayout();
    }

    @Override
    protected void toWrapContent() {
        // Same requirement as toMatchParent: getLayoutParams must not return null.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setOnDrawBitmapListener(GifWebImageView.OnDrawBitmapListener listener) {
        this.mOnDrawBitmapListener = listener;
    }

    @Override
    public void setRandomDefaultBitmap(String packageName) {
        Random random = new Random(System.currentTimeMillis());
        // Picks a suffix from 1 to 3. getIdentifier returns 0 when no such drawable exists, and
        // setImageResource then swallows the error.
        int index = random.nextInt(3) + 1;
        defaultBitId = getResources().getIdentifier("catalog_head_bg" + index, "drawable", packageName);
        setImageResource(defaultBitId);
    }

    @Override
    public boolean isNeedMatchParent() {
        return this.needMatchParent;
    }

    @Override
    public void setNeedMatchParent(boolean needMatchParent) {
        this.needMatchParent = needMatchParent;
    }

    @Override
    public void setImageResource(int resId) {
        // OutOfMemoryError and a missing resource are swallowed, and the previous image stays.
        try {
            super.setImageResource(resId);
        } catch (OutOfMemoryError | Resources.NotFoundException e) {

        }
    }

    /**
     * Clears the table for every instance; the next getDefaultBitmap decodes again.
     */
    public static void clearImageCache() {
        defaultBitmaps.clear();
        System.gc();
    }

    public interface ImageStartListener {
        void onImageStart(GifWebImageView webImageView);
    }

    public interface ImageFailedListener {
        void onImageFailed(GifWebImageView webImageView);
    }

    public interface ImageRequestProgressListener {
        void onImageRequestProgress(String url, int pos, int length);
    }

    public interface ImageResponseProgressListener {
        void onImageResponseProgress(String url, int pos, int length);
    }

    /**
     * Groups all five load callbacks in one interface so setOnImageLoadListener takes a single
     * listener.
     */
    public interface OnImageLoadListener
            extends GifWebImageView.ImageSuccessListener,
            GifWebImageView.ImageStartListener,
            GifWebImageView.ImageFailedListener,
            GifWebImageView.ImageResponseProgressListener,
            GifWebImageView.ImageRequestProgressListener {

    }

    public void setOnImageLoadListener(GifWebImageView.OnImageLoadListener listener) {
        this.mOnImageLoadListener = listener;
    }

    public interface OnDrawBitmapListener {
        void onDrawComplete(GifWebImageView webImageView);

        void onDrawStart(GifWebImageView webImageView);

        void onDraw(GifWebImageView webImageView, int alpha);
    }

    @Override
    public Bitmap getDefaultBitmap() {
        Bitmap bitmap = null;
        // No default resource means null, and setImageBitmap then shows nothing.
        if (defaultBitId == 0) {
            return bitmap;
        }
        // A cache miss decodes the bitmap now and caches it.
        bitmap = defaultBitmaps.get(defaultBitId);
        if (bitmap == null) {
            bitmap = decodeBitmap(defaultBitId);
        }

        return bitmap;
    }

    @Override
    protected Bitmap decodeBitmap(int bitId) {
        // If decoding throws, null is returned and nothing is cached. Hashtable rejects null
        // values, so a null decode result also throws on put and ends up here.
        Bitmap defaultBitmap = null;
        try {
            defaultBitmap = BitmapFactory.decodeResource(getResources(), bitId);
            defaultBitmaps.put(bitId, defaultBitmap);
        } catch (Throwable e) {
            if (YWCommon.DEBUG) {
                e.printStackTrace();
            }
        }

        return defaultBitmap;
    }

}
