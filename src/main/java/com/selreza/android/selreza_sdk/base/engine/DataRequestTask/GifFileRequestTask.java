/*
 * Builds a GifDrawable straight from the file path in mUrl instead of reading bytes into
 * mResponseData, and reports success or failure to the listener. The drawable is built only when a
 * listener is set. An empty path, an exception or an OutOfMemoryError sets STATE_ERROR.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import com.selreza.android.selreza_sdk.base.gif.GifDrawable;

public class GifFileRequestTask extends FileRequestTask {
    private GifDrawable gifDrawable;

    @Override
    public void deal() {
        mState = STATE_RUNNING;
        mTaskException = null;

        if (mUrl == null || mUrl.length() == 0) {
            mState = STATE_ERROR;

            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException("url is empty");
                mTaskListener.onRequestException(this);
            }

            return;
        }
        try {
            if (mTaskListener != null) {
                if (mTaskException != null) {
                    mTaskListener.onRequestException(this);
                } else {
                    // The drawable comes from the path alone, so getResponse keeps whatever bytes
                    // were set before. onComplete is not called on this path.
                    gifDrawable = new GifDrawable(mUrl);
                    if (gifDrawable != null) {
                        mState = STATE_FINISHED;
                        mTaskListener.onRequestComplete(this);
                    } else {
                        mState = STATE_ERROR;
                        mTaskException = new DataRequestTaskException("decode bitmap failed");
                        mTaskListener.onRequestException(this);
                    }
                }
            }
        } catch (Exception e) {
            mState = STATE_ERROR;
            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException(e.toString());
                mTaskListener.onRequestException(this);
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is not an Exception, so it needs its own branch to reach
            // STATE_ERROR and the listener.
            mState = STATE_ERROR;
            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException(e.toString());
                mTaskListener.onRequestException(this);
            }
        }
    }

    public GifDrawable getGifDrawable() {
        return gifDrawable;
    }
}
