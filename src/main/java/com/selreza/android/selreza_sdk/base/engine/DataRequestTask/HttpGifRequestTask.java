/*
 * Fetches a GIF through HttpRequestTask and writes any non-empty response to the disk image cache
 * under its url. onComplete turns the bytes into a GifDrawable.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import com.selreza.android.selreza_sdk.base.gif.GifDrawable;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;

import java.io.IOException;

public class HttpGifRequestTask extends HttpRequestTask {
    private GifDrawable gifDrawable;

    @Override
    public void deal() {
        super.deal();
        if (getResponse() != null && getResponse().length > 0) {
            ImageCache.getInstance().putToDisk(mUrl, getResponse());
        }
    }

    @Override
    protected void onComplete() {
        if (mState == STATE_FINISHED) {
            if (mResponseData != null && mResponseData.length > 0) {
                try {
                    // On an IOException only a stack trace is printed, and gifDrawable is left
                    // unchanged.
                    gifDrawable = new GifDrawable(mResponseData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public GifDrawable getGifDrawable() {
        return gifDrawable;
    }

}
