/*
 * Fetches an image through HttpRequestTask and saves non-empty response bytes to the disk image
 * cache under the url. onComplete decodes those bytes into a Bitmap sampled to a size bound.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import android.graphics.Bitmap;

import com.selreza.android.selreza_sdk.base.utils.ImageCache;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;

public class HttpImageRequestTask extends HttpRequestTask {
    private Bitmap mBitmap = null;
    /**
     * 0 means no bound was given; in that case onComplete uses 1280 for both width and height.
     */
    private int mMaxSize = 0;
    private boolean densityScale;
    /**
     * -1 means no option, which selects the decode call without an option argument.
     */
    private int option = -1;
    public HttpImageRequestTask(int maxSize) {
        super();
        mMaxSize = maxSize;
    }

    @Override
    public void deal() {
        super.deal();

        // 下载成功后缓存到本地
        if (getResponse() != null && getResponse().length > 0) {
            // The cache write happens after super.deal returns whenever bytes are present,
            // whatever state the request ended in.
            ImageCache.getInstance().putToDisk(mUrl, getResponse());
        }
    }


    public void setDensityScale(boolean densityScale) {
        this.densityScale = densityScale;
    }

    public void setOption(int option){this.option = option;}



    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bmp) {
        mBitmap = bmp;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    protected void onComplete() {
        if (mState == STATE_FINISHED) {
            if (mResponseData != null && mResponseData.length > 0) {
                if (mMaxSize != 0) {
                    if(option == -1){
                        // The same maximum is passed as both width and height, so for mMaxSize 200
                        // the bounds are 200 by 200.
                        mBitmap = ImageUtils.decodeSampledBitmapFromByte(mResponseData,
                                mMaxSize, mMaxSize,densityScale);
                    }else{
                        mBitmap = ImageUtils.decodeSampledBitmapFromByte(mResponseData,
                                mMaxSize, mMaxSize,option,densityScale);
                    }
                } else {
                    mBitmap = ImageUtils.decodeSampledBitmapFromByte(mResponseData, 1280,
                            1280,densityScale);
                }
            }
        }
    }
}
