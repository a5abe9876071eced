/*
 * Checked exception that carries an error code, the request url and a detail string alongside its
 * message, each read back through a getter.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

/**
 * 数据请求任务的异常信息，由任务在deal()中创建并通过getException()读取。
 * code为HttpRequestTask.NETWORK_*之一，只有message时为0。
 */
public class DataRequestTaskException extends Exception {
    private int mCode = 0;
    private String mUrl = null;
    private String mDetail = null;

    /**
     * Message-only form: code stays 0, and url and detail stay null.
     */
    public DataRequestTaskException(String message) {
        super(message);
    }

    public DataRequestTaskException(int code, String message, String url, String detail) {
        super(message);
        mCode = code;
        mUrl = url;
        mDetail = detail;
    }

    public int getCode() {
        return mCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDetail() {
        return mDetail;
    }
}
