/*
 * Holds the shared state and life cycle of one data request: url, priority, index, request type,
 * tag, category, listener, error, state and a cancel flag. Subclasses implement deal and the
 * response accessors. A task starts as STATE_NEW, is set to STATE_RUNNING when dispatched, and
 * ends as finished, error or canceled. clear puts the common fields back to their defaults so the
 * same object can be filled again.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

public abstract class DataRequestTask {
    public static final int PRIORITY_BACKGROUND = 0;
    public static final int PRIORITY_FILEIMAGE = 1;
    public static final int PRIORITY_HTTPIMAGE = 2;
    public static final int PRIORITY_DOWNLOAD = 3;
    public static final int PRIORITY_UPLOAD = 4;
    public static final int PRIORITY_CACHE = 5;
    public static final int PRIORITY_DOWNLOAD_FILE = 6;

    public static final int REQUESTTYPE_REFRESH = 0;
    public static final int REQUESTTYPE_GETMORE = 1;
    public static final int REQUESTTYPE_CACHE = 2;
    public static final int REQUESTTYPE_IMAGE = 3;

    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_CANCELED = 3;
    public static final int STATE_ERROR = 4;

    /**
     * -1 marks an index or priority not yet set. setIndex and setPriority log in debug builds when
     * an already set value is overwritten.
     */
    protected int mTaskIndex = -1;
    protected int mPriority = -1;
    protected String mUrl = null;
    protected int mRequestType = REQUESTTYPE_REFRESH;
    protected DataRequestTaskListener mTaskListener = null;
    protected DataRequestTaskException mTaskException = null;
    protected Object mTag = null;
    protected int mState = STATE_NEW;
    /**
     * Volatile so that a cancel made on one thread is seen by a worker thread running deal. Queue
     * removal sets it through cancel.
     */
    protected volatile boolean mIsCancel = false;
    protected String mRequestCategory = null;
    private RequestModel mModel;
    private boolean mCallBackByCategory = false;

    public void setIndex(int taskIndex) {
        if (mTaskIndex != -1 && YWCommon.DEBUG) {
            YWLog.e("DataRequestTask", "重复设置index" + mUrl);
        }
        mTaskIndex = taskIndex;
    }

    public int getIndex() {
        return mTaskIndex;
    }

    public void setModel(RequestModel model) {
        mModel = model;
    }

    public RequestModel getModel() {
        return mModel;
    }

    public void setCallBackByCategory(boolean canCallBack) {
        mCallBackByCategory = canCallBack;
    }

    public boolean canCallBackByCategory() {
        return mCallBackByCategory;
    }

    public abstract void deal();

    public abstract byte[] getResponse();

    public abstract void setResponse(byte[] responseData);

    public void setPriority(int priority) {
        if (mPriority != -1 && YWCommon.DEBUG) {
            YWLog.e("DataRequestTask", "重复设置priority" + mUrl);
        }
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public synchronized void setTaskListener(DataRequestTaskListener requestTaskListener) {
        mTaskListener = requestTaskListener;
    }

    public synchronized DataRequestTaskListener getTaskListener() {
        return mTaskListener;
    }

    public DataRequestTaskException getException() {
        return mTaskException;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public boolean isRunning() {
        return mState == STATE_RUNNING;
    }

    public void setRequestCategory(String category) {
        mRequestCategory = category;
    }

    public String getRequestCategory() {
        return mRequestCategory;
    }

    /**
     * Resets every field declared here except mModel and mCallBackByCategory, which keep their
     * values.
     */
    public void clear() {
        mTaskIndex = -1;
        mPriority = -1;
        mUrl = null;
        mRequestType = REQUESTTYPE_REFRESH;
        mTaskListener = null;
        mTaskException = null;
        mTag = null;
        mState = STATE_NEW;
        mIsCancel = false;
        mRequestCategory = null;
    }

    public void cancel() {
        mIsCancel = true;
    }

    /**
     * Subclasses poll this while working. If cancel was called, it sets STATE_CANCELED, clears the
     * flag so the next check returns false, notifies onRequestCanceled and returns true. Otherwise
     * it returns false and changes nothing.
     */
    protected boolean dealCanceling() {
        if (mIsCancel) {
            mState = STATE_CANCELED;
            mIsCancel = false;
            if (mTaskListener != null) {
                mTaskListener.onRequestCanceled(this);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * FileRequestTask calls this hook just before the listener's onRequestComplete. The image
     * subclasses override it to decode the response bytes.
     */
    protected void onComplete() {
        // do nothing, child do something
    }
}
