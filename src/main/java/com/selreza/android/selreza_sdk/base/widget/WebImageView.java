/*
 * Shows an image loaded asynchronously from a disk cache, a local file or HTTP, drawing a default
 * bitmap until a result arrives. setImageUrl, setImageFile and setImagePath all pass through
 * checkRequestValid, which drops repeated requests, cancels the pending task and resets the view.
 * A task built by WebImage is then handed to DataRequestEngine together with mHandler. mHandler
 * ignores results whose tag no longer matches mUrl, falls back from cache to HTTP or to a local
 * file, and ends in onRequestSuccess or onRequestFailed, which notify the listeners. Decoded
 * default bitmaps sit in a static table shared by every instance, and with autoRecycle the loaded
 * bitmap is dropped on detach and requested again on reattach.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ywsdk.R;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestEngine;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpImageRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.ImageFileRequestTask;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.Hashtable;
import java.util.Random;

public class WebImageView extends ImageView
{
    public static final String TAG = WebImageView.class.getSimpleName();
    public static final int STATE_LOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILED = 2;

    private String mUrl;
    /**
     * Stays -1 until the first request, then holds one of the STATE_ constants. An empty URL
     * leaves it at STATE_LOADING, because checkRequestValid sets loading before it reports the
     * failure.
     */
    private int mRequestState = -1;
    protected Bitmap mBitmap;
    protected static int NEXT_ALPHA = 0x65;
    /**
     * Limit passed to every task built from mUrl or a path here. setImageFile supplies its own
     * limit instead.
     */
    protected int mMaxSize = 1280;

    /**
     * Only used when ratio is set: true derives the height from the width, false derives the width
     * from the height.
     */
    private boolean baseWidth = true;
    private ImageSuccessListener mImageSuccessListener;
    private OnImageLoadListener mOnImageLoadListener;
    private OnDrawBitmapListener mOnDrawBitmapListener;
    /**
     * 0 means no default image, in which case getDefaultBitmap returns null.
     */
    private int defaultBitId = 0;

    protected int mRadiusPx = 20;
    private boolean needMatchParent = false;
    /**
     * Records whether the last accepted request was file-only, so onAttachedToWindow can repeat
     * the same kind of request.
     */
    private boolean doNotLoadWebImage = false;
    private boolean densityScale = false;
    private boolean hasCustomDrawable = false;
    private boolean needFadeIn;
    private int defaultBitmapScaleType = D_FIT_XY;
    public static final int D_FIT_XY = 1;
    public static final int D_CENTER = 2;
    private boolean autoRecycle = true;
    /**
     * Set on detach only while autoRecycle is true, and cleared once the image has been requested
     * again on attach.
     */
    private boolean detached;
    /**
     * Resource id last decoded by setImageResource. Every new URL or path request resets it to 0,
     * so the next setImageResource call decodes again.
     */
    private int mResId = 0;
    /**
     * width/height ratio used when measuring; -1 means no ratio
     */
    private float ratio = -1;
    /**
     * Keyed by resource id and shared by all instances, so a given default id always yields the
     * same Bitmap object. setImageBitmap relies on that to recognise the default by reference.
     */
    protected static Hashtable<Integer, Bitmap> defaultBitmaps = new Hashtable<Integer, Bitmap>();
    /**
     * Task in flight for mUrl. It is cancelled when a new request replaces it and set to null once
     * a result for mUrl arrives.
     */
    private DataRequestTask requestTask;
    /**
     * When true, a failed cache lookup retries the same string as a local file path instead of
     * going to HTTP.
     */
    private boolean mIsLocalThumbImage;

    /**
     * This constructor reads no attributes and does not call init(), so no FadeDrawable is
     * installed and ratio keeps its default of -1.
     */
    public WebImageView(Context context)
    {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read before init(), which uses defaultBitId, needFadeIn and
     * defaultBitmapScaleType.
     */
    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray imageArray = context.obtainStyledAttributes(attrs, R.styleable.image);
        ratio = imageArray.getFloat(R.styleable.image_ratio, -1);
        baseWidth = imageArray.getBoolean(R.styleable.image_baseWidth, true);
        needMatchParent = imageArray.getBoolean(R.styleable.image_needMatchParent, false);
        needFadeIn = imageArray.getBoolean(R.styleable.image_needFadeIn, true);
        defaultBitId = imageArray.getResourceId(R.styleable.image_defaultBitmap, 0);
        densityScale = imageArray.getBoolean(R.styleable.image_densityScale, false);
        defaultBitmapScaleType = imageArray.getInt(R.styleable.image_defaultBitmapScaleType, D_FIT_XY);
        init();
    }

    /**
     * Decodes the default bitmap into the shared table once per resource id. It then installs the
     * FadeDrawable through which every later setImageBitmap call draws.
     */
    private void init()
    {
        if (defaultBitId != 0 && !defaultBitmaps.containsKey(defaultBitId)) {
            decodeBitmap(defaultBitId);
        }
        FadeDrawable drawable = new FadeDrawable(this, needFadeIn);
        drawable.setScaleType(getScaleType());
        drawable.setDefaultBitmapScaleType(defaultBitmapScaleType);
        setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 720 with ratio 1.5 and baseWidth true measures 720x480. With
        // baseWidth false, a height of 400 gives a width of round(400*1.5)=600. The spec modes are
        // not consulted on this path.
        if (ratio == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        else {
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (baseWidth) {
                int height = Math.round(((float) measureWidth) / ratio);
                setMeasuredDimension(measureWidth, height);
            }
            else {
                int width = Math.round(((float) measureHeight) * ratio);
                setMeasuredDimension(width, measureHeight);
            }
        }
    }

    public void setIsLocalThumbImage(boolean isLocalThumbImage) {
        mIsLocalThumbImage = isLocalThumbImage;
    }

    public void setMaxSize(int size) {
        mMaxSize = size;
    }

    public void setRatio(float r) {
        ratio = r;
    }

    /**
     * True only after onRequestSuccess. A bitmap shown through setImageResource does not change
     * the state.
     */
    public boolean isLoadingSuccess() {
        return mRequestState == STATE_SUCCESS;
    }

    /**
     * Clearing mUrl makes the next request for the same URL load again instead of being dropped by
     * checkRequestValid.
     */
    public void clearBitmap() {
        setImageBitmap(getDefaultBitmap());
        mBitmap = null;
        mUrl = null;
    }

    public void setRadius(int radius) {
        // The value is scaled by YWCommon._Density and truncated by the int cast. For example,
        // radius 3 at density 1.5 gives 4.5, stored as 4.
        mRadiusPx = (int) (radius * YWCommon._Density);
    }

    /**
     * Does not call the superclass, so it has an effect only while the drawable is a FadeDrawable.
     * The one-argument constructor never installs one. Passing the shared default instance, or
     * null when there is no default, sets the drawable's default slot; any other bitmap becomes
     * its main bitmap.
     */
    public void setImageBitmap(Bitmap bm) {
        Drawable d = getDrawable();
        if (d != null && (d instanceof FadeDrawable)) {
            FadeDrawable drawable = (FadeDrawable) d;
            if (bm == getDefaultBitmap()) {
                drawable.setDefaultBitmap(bm);
            }
            else {
                drawable.setBitmap(bm);
            }
        }
    }

    public void setNeedFadeIn(boolean needFadeIn) {
        this.needFadeIn = needFadeIn;
        Drawable d = getDrawable();
        if (d instanceof FadeDrawable) {
            FadeDrawable drawable = (FadeDrawable) d;
            drawable.setNeedFade(needFadeIn);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // reload the image released when the view was detached
        if (detached && autoRecycle) {
            if (!YWCommon.useUniversalImageLoader && !TextUtils.isEmpty(mUrl)) {
                setImagePath(mUrl, mUrl, doNotLoadWebImage);
            }
            if (YWCommon.DEBUG) {
                YWLog.d(TAG, "onAttachedToWindow  = " + mUrl);
            }
            detached = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoRecycle) {
            detached = true;
            if (!YWCommon.useUniversalImageLoader) {
                setImageBitmap(getDefaultBitmap());
                mBitmap = null;
            }
            if (YWCommon.DEBUG) {
                YWLog.d(TAG, "onDetachedFromWindow  = " + mUrl);
            }
        }
    }

    public void setAutoRecycle(boolean autoRecycle) {
        this.autoRecycle = autoRecycle;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getRequestState() {
        return mRequestState;
    }

    /**
     * Url of image
     * 
     * @param url
     */
    public void setImageUrl(String url) {
        requestImageCacheAndHttp(url);
    }

    /**
     * Path of file
     * 
     * @param path
     * @param maxSize
     */
    public void setImageFile(String path, int maxSize) {
        requestImageOnlyFile(path, maxSize);
    }

    /**
     * Only one of path or url is used, chosen by the flag. The flag is then remembered in
     * doNotLoadWebImage by the request method.
     */
    public void setImagePath(String path, String url, boolean doNotLoadWebImage) {
        if (doNotLoadWebImage) {
            requestImageOnlyFile(path, mMaxSize);
        }
        else {
            requestImageCacheAndHttp(url);
        }
    }

    private void requestImageOnlyFile(String path, int maxSize) {
        if (checkRequestValid(path)) {
            doNotLoadWebImage = true;
            requestLocalImage(path, maxSize);
        }
    }

    /**
     * After checkRequestValid returns true, mUrl already equals url, so the cache lookup uses the
     * new address.
     */
    private void requestImageCacheAndHttp(String url) {
        if (checkRequestValid(url)) {
            doNotLoadWebImage = false;
            requestFileImage(mUrl);
        }
    }

    /**
     * Returns true when a new load should start. For the same URL it returns false and re-fires
     * the success and draw-complete callbacks if a bitmap is present, or returns false if a load
     * is still running. Otherwise it cancels the pending task, makes the new URL current and shows
     * the default image. A same URL in the failed state is requested again.
     */
    private boolean checkRequestValid(String url) {
        if (YWCommon.DEBUG) {
            YWLog.d(TAG, "checkRequestValid url = " + url + "; mUrl = " + mUrl + "; mBitmap = " + mBitmap);
        }
        boolean request = false;
        if (mUrl != null && mUrl.equals(url)) {
            if (mBitmap != null) {
                onImageSuccess(mUrl, WebImageView.this);
                onDrawComplete();
                return false;
            }
            if (mRequestState == STATE_LOADING) {
                return false;
            }
        }
        boolean isStart = true;
        if (requestTask != null) {
            if (YWCommon.DEBUG) {
                YWLog.d(TAG, "cancel image  = " + mUrl);
            }
            // The task is cancelled on the task itself and removed from the engine, so its late
            // results are not applied to the new URL.
            requestTask.cancel();
            DataRequestEngine.getInstance().cancelTask(requestTask);
        }

        mRequestState = STATE_LOADING;
        // 更换地址先变成默认值
        mUrl = url;
        setImageBitmap(getDefaultBitmap());
        mBitmap = null;
        mResId = 0;
        // An empty or null URL starts no task. The handler's observer is removed and only
        // onImageFailed is reported, without the STATE_FAILED bookkeeping of onRequestFailed.
        if (TextUtils.isEmpty(url)) {
            isStart = false;
            if (!YWCommon.useUniversalImageLoader) {
                DataRequestEngine.getInstance().removeObserver(mHandler);
            }
            onImageFailed(url);
        }

        if (isStart) {
            onImageStart(mUrl);
            request = true;
        }
        return request;

    }

    private void requestLocalImage(String path) {
        requestLocalImage(path, mMaxSize);
    }

    private void requestLocalImage(String path, int maxSize) {
        requestTask = WebImage.makeLocalImageTask(path, maxSize, densityScale);
        DataRequestEngine.getInstance().requestFileImage(requestTask, mHandler);
    }

    /**
     * The cache lookup comes first. A miss or failure reported to mHandler leads to
     * requestHttpImage, or to requestLocalImage for local thumbnails.
     */
    private void requestFileImage(String url) {
        requestTask = WebImage.makeCacheImageTask(url, mMaxSize, densityScale);
        DataRequestEngine.getInstance().requestFileImage(requestTask, mHandler);
    }

    protected void requestHttpImage(String url) {
        requestTask = WebImage.makeImageHttpTask(url, mMaxSize, null, densityScale);
        DataRequestEngine.getInstance().requestHttpImage(requestTask, mHandler);
    }

    private void cancelLastRequest() {

    }

    protected void onImageStart(String url) {
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageStart(this);
        }
    }

    protected void onImageSuccess(String url, WebImageView webImageView) {
        if (mImageSuccessListener != null) {
            mImageSuccessListener.onImageSuccess(webImageView);
        }
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageSuccess(webImageView);
        }
    }

    protected void onImageFailed(String url) {
        if (mOnImageLoadListener != null) {
            mOnImageLoadListener.onImageFailed(this);
        }
    }

    protected void onImageRequestProgress(String url, int pos, int length) {
        if (mOnImageLoadListener != null)
            mOnImageLoadListener.onImageRequestProgress(url, pos, length);
    }

    protected void onImageResponseProgress(String url, int pos, int length) {
        if (mOnImageLoadListener != null)
            mOnImageLoadListener.onImageResponseProgress(url, pos, length);
    }

    protected void onDrawComplete() {
        if (mOnDrawBitmapListener != null) {
            mOnDrawBitmapListener.onDrawComplete(this);
        }
    }

    protected void onDrawStart() {
        if (mOnDrawBitmapListener != null) {
            mOnDrawBitmapListener.onDrawStart(this);
        }
    }

    protected void onDraw(int alpha) {
        if (mOnDrawBitmapListener != null) {
            mOnDrawBitmapListener.onDraw(this, alpha);
        }
    }

    public void setOnImageSuccessListener(ImageSuccessListener listener) {
        mImageSuccessListener = listener;
    }

    /**
     * -1 and -2 are the platform values for MATCH_PARENT and WRAP_CONTENT. Layout params must
     * already be set, or getLayoutParams returns null.
     */
    protected void toMatchParent() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        requestLayout();
    }

    protected void toWrapContent() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = -2;
        lp.height = -2;
        requestLayout();
    }

    /**
     * The listener reaches the drawable only when fading is on, and that path assumes the drawable
     * is a FadeDrawable installed by init().
     */
    public void setOnDrawBitmapListener(OnDrawBitmapListener listener) {
        this.mOnDrawBitmapListener = listener;
        if (needFadeIn) {
            FadeDrawable drawable = (FadeDrawable) getDrawable();
            drawable.setOnDrawBitmapListener(mOnDrawBitmapListener);
        }
    }

    public interface ImageSuccessListener {
        public void onImageSuccess(WebImageView imageView);
    }

    public interface ImageStartListener {
        public void onImageStart(WebImageView imageView);
    }

    public interface ImageFailedListener {
        public void onImageFailed(WebImageView imageView);
    }

    public interface ImageResponseProgressListener {
        public void onImageResponseProgress(String url, int pos, int length);
    }

    public interface ImageRequestProgressListener {
        public void onImageRequestProgress(String url, int pos, int length);
    }

    /**
     * Combines the five callback interfaces so a single listener receives start, success, failure
     * and both kinds of progress.
     */
    public interface OnImageLoadListener extends ImageSuccessListener, ImageStartListener, ImageFailedListener,
            ImageResponseProgressListener, ImageRequestProgressListener {
    }

    public interface OnDrawBitmapListener {
        public void onDraw(WebImageView webImageView, int i);

        public void onDrawComplete(WebImageView webImageView);

        public void onDrawStart(WebImageView webImageView);
    }

    /**
     * Receives task messages from DataRequestEngine. Each task carries the URL it was built for as
     * its tag, and messages for a URL other than mUrl are ignored, so results from replaced
     * requests cannot overwrite the current image.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DataRequestTask task = (DataRequestTask) msg.obj;
            String url = (String) task.getTag();
            if (task == null || url == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (url.equals(mUrl))
                        onImageStart(url);
                    break;
                case 2:
                    if (url.equals(mUrl)) {
                        if (YWCommon.DEBUG) {
                            YWLog.d(TAG, "handleMessage image REQUEST_SUCCESS = " + url + ";type=" + task.getRequestCategory());
                        }
                        requestTask = null;
                        // A cache result without a bitmap is treated as a miss, and the same URL
                        // is fetched over HTTP.
                        if (task.getRequestCategory().equals("FILEIMAGE")) {
                            ImageFileRequestTask fileTask = (ImageFileRequestTask) task;
                            Bitmap b = fileTask.getBitmap();
                            if (b != null)
                                mBitmap = b;
                            if (mBitmap != null) {
                                onRequestSuccess(url);
                            }
                            else {
                                requestHttpImage(url);
                            }
                        }
                        else if (task.getRequestCategory().equals("LOCALIMAGE")) {
                            ImageFileRequestTask localTask = (ImageFileRequestTask) task;
                            Bitmap b = localTask.getBitmap();
                            if (b != null)
                                mBitmap = b;
                            if (mBitmap != null) {
                                onRequestSuccess(url);
                            }
                            else {
                                onRequestFailed(url);
                            }
                        }
                        else if (task.getRequestCategory().equals("HTTPIMAGE")) {
                            // The bitmap is read only when the response body is non-empty.
                            // Otherwise mBitmap, which checkRequestValid nulled, stays null and
                            // the request fails.
                            if (task.getResponse() != null && task.getResponse().length > 0) {
                                HttpImageRequestTask httpTask = (HttpImageRequestTask) task;
                                mBitmap = httpTask.getBitmap();
                            }
                            if (mBitmap != null) {
                                onRequestSuccess(url);
                            }
                            else {
                                onRequestFailed(url);
                            }
                        }
                    }
                    break;
                case 3:
                    if (url.equals(mUrl)) {
                        if (YWCommon.DEBUG) {
                            YWLog.d(TAG, "handleMessage image REQUEST_FAILURE = " + url + ";type=" + task.getRequestCategory());
                        }
                        requestTask = null;
                        if (task.getRequestCategory().equals("FILEIMAGE")) {
                            // The URL is retried as a local file path. Clearing the old task's tag
                            // makes any later message from it stop at the null-tag check.
                            if (mIsLocalThumbImage) {
                                requestLocalImage(url);
                                task.setTag(null);
                            }
                            else {
                                requestHttpImage(url);
                            }
                        }
                        else if (task.getRequestCategory().equals("HTTPIMAGE")) {
                            onRequestFailed(url);
                        }
                        else if (task.getRequestCategory().equals("LOCALIMAGE")) {
                            onRequestFailed(url);
                        }
                    }
                    break;
                // Progress is forwarded only for HTTP tasks of the current URL. Arg1 and arg2 are
                // passed through as position and length.
                case 5:
                    if (YWCommon.DEBUG) {
                        YWLog.d(TAG, "handleMessage image REQUEST_INPROGRESS = " + url + ";type=" + task.getRequestCategory());
                    }
                    if (task.getRequestCategory().equals("HTTPIMAGE")) {
                        if (url.equals(mUrl))
                            onImageRequestProgress(url, msg.arg1, msg.arg2);
                    }
                    break;
                case 6:
                    if (YWCommon.DEBUG) {
                        YWLog.d(TAG, "handleMessage image REQUEST_INPROGRESS = " + url + ";type=" + task.getRequestCategory());
                    }
                    if (task.getRequestCategory().equals("HTTPIMAGE")) {
                        if (url.equals(mUrl))
                            onImageResponseProgress(url, msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The bitmap is shown and the state set before listeners run, so a listener calling
     * isLoadingSuccess or getBitmap sees the new result.
     */
    private void onRequestSuccess(String url) {
        setImageBitmap(mBitmap);
        mRequestState = STATE_SUCCESS;
        onImageSuccess(url, WebImageView.this);

        DataRequestEngine.getInstance().removeObserver(mHandler);
    }

    /**
     * The view falls back to the default image, and invalidate() forces a redraw of it.
     */
    private void onRequestFailed(String url) {
        setImageBitmap(getDefaultBitmap());
        mRequestState = STATE_FAILED;
        onImageFailed(url);
        invalidate();
        DataRequestEngine.getInstance().removeObserver(mHandler);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void setRandomDefaultBitmap(String packageName) {

        // nextInt(3)+1 yields 1, 2 or 3, selecting a drawable such as catalog_head_bg2 in the
        // given package. If the name is not found, getIdentifier returns 0 and no default image is
        // shown.
        int id = new Random(System.currentTimeMillis()).nextInt(3) + 1;// [1 2 3]
        defaultBitId = getResources().getIdentifier("catalog_head_bg" + id, "drawable", packageName);
        setImageBitmap(getDefaultBitmap());
    }

    /**
     * Takes effect only while no default is set, so a default already given in XML or set earlier
     * is kept.
     */
    public void setDefaultBitmap(int id) {
        if (defaultBitId <= 0) {
            defaultBitId = id;
            setImageBitmap(getDefaultBitmap());
        }
    }

    public boolean isNeedMatchParent() {
        return needMatchParent;
    }

    public void setNeedMatchParent(boolean needMatchParent) {
        this.needMatchParent = needMatchParent;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        Drawable d = getDrawable();
        if (d instanceof FadeDrawable) {
            FadeDrawable fd = (FadeDrawable) d;
            fd.updateScaleType(scaleType);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Re-showing the same resource reuses the bitmap already decoded. Decode errors and
        // missing resources are swallowed, leaving the current image unchanged.
        if (mResId == resId && mBitmap != null) {
            setImageBitmap(mBitmap);
        }
        else {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inTargetDensity = (int) YWCommon._Density;
                opts.inDensity = 2;
                opts.inPurgeable = true;
                Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
                setImageBitmap(b);
                mBitmap = b;
                mResId = resId;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public void setOnImageLoadListener(OnImageLoadListener l) {
        this.mOnImageLoadListener = l;
    }

    /**
     * Returns the shared cached bitmap for defaultBitId, decoding and caching it on first use. It
     * returns null when defaultBitId is 0 or decoding fails.
     */
    public Bitmap getDefaultBitmap() {
        Bitmap b = null;
        if (defaultBitId != 0) {
            b = defaultBitmaps.get(defaultBitId);
            if (b == null) {
                b = decodeBitmap(defaultBitId);
            }
        }

        return b;
    }

    /**
     * Any failure is swallowed and null is returned. If decodeResource returns null, Hashtable.put
     * throws NullPointerException, which lands in the same catch, so nothing is cached.
     */
    protected Bitmap decodeBitmap(int resId) {
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeResource(getResources(), resId);
            defaultBitmaps.put(resId, b);
        } catch (Throwable t) {
            if (YWCommon.DEBUG) {
                t.printStackTrace();
            }
        }
        return b;
    }

    public void setDensityScale(boolean densityScale) {
        this.densityScale = densityScale;
    }

    /**
     * Empties the shared default table for all instances. Each view decodes its default again on
     * its next getDefaultBitmap call.
     */
    public static void clearImageCache() {
        defaultBitmaps.clear();
        System.gc();
    }
}
