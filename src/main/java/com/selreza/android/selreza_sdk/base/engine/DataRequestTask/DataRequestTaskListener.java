/*
 * Callbacks through which a task reports its addition, progress, completion, failure and
 * cancellation. Each callback passes the task, so its result or exception can be read.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

public interface DataRequestTaskListener {
    public void onRequestAdded(DataRequestTask hr);

    public void onRequestProgress(DataRequestTask hr, int downloaded, int totalSize);

    public void onResponseProgress(DataRequestTask hr, int handled, int totalSize);

    public void onRequestComplete(DataRequestTask hr);

    public void onRequestException(DataRequestTask hr);

    public void onRequestCanceled(DataRequestTask hr);
}
