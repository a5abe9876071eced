/*
 * Treats the url as a local file path, reads the whole file into mResponseData, then reports to
 * the listener. Each failed check sets STATE_ERROR and returns: empty path, missing file, zero
 * length, or a read shorter than the length. Success sets STATE_FINISHED and, when a listener is
 * set, runs onComplete and then onRequestComplete. The stream is closed once opened.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileRequestTask extends DataRequestTask {
    public static final String LOG_TAG = "FILE_REQUEST_TASK";

    protected byte[] mResponseData = null;

    @Override
    public void clear() {
        super.clear();

        mResponseData = null;
    }

    @Override
    public void deal() {
        mState = STATE_RUNNING;
        // Cleared so that a rerun of the same object does not carry the previous error into the
        // callback choice.
        mTaskException = null;

        if (mUrl == null || mUrl.length() == 0) {
            mState = STATE_ERROR;

            // The exception is built only when a listener exists. Without one, getException stays
            // null even though the state is STATE_ERROR.
            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException("url is empty");
                mTaskListener.onRequestException(this);
            }
            return;
        }

        File bmpFile = new File(mUrl);
        if (!bmpFile.exists()) {
            mState = STATE_ERROR;

            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException("[" + mUrl + "]file is not exists");
                mTaskListener.onRequestException(this);
            }

            return;
        }

        long dataSize = bmpFile.length();
        if (dataSize == 0) {
            mState = STATE_ERROR;

            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException("file size is 0");
                mTaskListener.onRequestException(this);
            }

            return;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(bmpFile);
            // The buffer is sized from the length read before opening. For a 10-byte file the
            // buffer holds 10 bytes, and a read that returns 10 passes the check.
            mResponseData = new byte[(int) dataSize];
            // Only a single read call is made, so any return other than the full length, including
            // -1, is reported as an error.
            long readLen = fis.read(mResponseData);
            if (readLen != dataSize) {
                mState = STATE_ERROR;

                if (mTaskListener != null) {
                    mTaskException = new DataRequestTaskException("Read File Unknown Exception");
                    mTaskListener.onRequestException(this);
                }
                return;
            }

            if (mResponseData == null || mResponseData.length <= 0) {
                mState = STATE_ERROR;
                mTaskException = new DataRequestTaskException(-1, "请求数据为空", mUrl, "请求数据为空");
            } else {
                mState = STATE_FINISHED;
            }

            if (mTaskListener != null) {
                if (mTaskException != null) {
                    mTaskListener.onRequestException(this);
                } else {
                    // onComplete runs first so that subclasses can build their result before the
                    // listener reads it.
                    onComplete();
                    mTaskListener.onRequestComplete(this);
                }
            }
        } catch (Exception e) {
            mState = STATE_ERROR;
            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException(e.toString());
                mTaskListener.onRequestException(this);
            }
        } catch (OutOfMemoryError e) {
            mState = STATE_ERROR;
            if (mTaskListener != null) {
                mTaskException = new DataRequestTaskException(e.toString());
                mTaskListener.onRequestException(this);
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    if (YWCommon.DEBUG) {
                        YWLog.e(LOG_TAG, "close", e);
                    }
                }
            }
        }
    }

    @Override
    public byte[] getResponse() {
        return mResponseData;
    }

    @Override
    public void setResponse(byte[] responseData) {
        mResponseData = responseData;
    }
}
