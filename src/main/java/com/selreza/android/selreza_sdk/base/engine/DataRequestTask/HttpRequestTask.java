/*
 * Performs one HTTP exchange each time deal() runs, and reports progress and the outcome through
 * the listener inherited from DataRequestTask. GET and DELETE carry mParams in the query string.
 * POST and PUT send them either as a url-encoded body or, when upload files were added, as a
 * multipart body whose exact length is computed before connecting. getConnection picks a direct or
 * proxied connection. The response goes either into memory (mResponseData) or into mDownloadFile,
 * with a Range header to resume a partly written file. The setters must be called before deal();
 * clear() resets most request state so the task can be reused. Progress length and position go
 * through synchronized accessors so other threads can read them while deal() runs.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selreza.android.selreza_sdk.base.YWBaseApplication;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

/**
 * Relies on members of DataRequestTask such as mUrl, mState, mTaskListener, mTaskException,
 * dealCanceling() and onComplete(); deal() is the only method here that does network work.
 */
public class HttpRequestTask extends DataRequestTask {

    private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
    private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

    // HTTP REQUEST信息相关
    protected int mHttpMethod = HTTP_GET;
    /**
     * Used three ways: appended to the URL for GET/DELETE, encoded as the body of a POST/PUT
     * without files, or written as form-data parts beside uploaded files. Null and empty both mean
     * "no parameters".
     */
    protected HashMap<String, String> mParams = null;

	/**
     * 超时设置
     */
    private static final int HTTP_GET_CONNECT_TIMEOUT = 30 * 1000;
    /**
     * All values are milliseconds passed to setConnectTimeout/setReadTimeout. The GET pair serves
     * GET and DELETE, the POST pair serves url-encoded bodies, and the MULTIPART pair serves file
     * uploads; a POST/PUT with neither files nor params sets no timeout at all.
     */
    private static final int HTTP_GET_READ_TIMEOUT = 30 * 1000;
    private static final int HTTP_POST_CONNECT_TIMEOUT = 30 * 1000;
    private static final int HTTP_POST_READ_TIMEOUT = 10000 * 1000;
    private static final int HTTP_MULTIPART_CONNECT_TIMEOUT = 20 * 1000;
    private static final int HTTP_MULTIPART_READ_TIMEOUT = 120 * 1000;

    /**
     * log信息 TAG
     */
    private static final String LOG_TAG = "HTTP_REQUEST_TASK";

    /**
     * HTTP REQUEST METHOD 定义
     */
    public static final int HTTP_GET = 0;
    /**
     * Mapped to verbs by getRequestMethod(); any other value is sent as GET.
     */
    public static final int HTTP_POST = 1;
    public static final int HTTP_DELETE = 2;
    public static final int HTTP_PUT = 3;

    /**
     * 网络异常类型定义
     */
    public static final int NETWORK_ERR_UNKNOWN = -1000;
    /**
     * Passed as the first argument of DataRequestTaskException: UNREACHABLE when the URL cannot be
     * built, TIMEOUT for socket timeouts and connect failures, HTML for a WAP content type, EMPTY
     * for an empty in-memory body, UNSUPPORT for not-found responses, out-of-memory and any other
     * exception.
     */
    public static final int NETWORK_ERR_UNSUPPORT = -1001;
    public static final int NETWORK_ERR_HTML = -1002;
    public static final int NETWORK_ERR_TIMEOUT = -1003;
    public static final int NETWORK_ERR_EMPTY = -1004;
    public static final int NETWORK_UNREACHABLE = -1005;

    /**
     * 文件下载用
     */
    private static final int DEFAULT_PROCESS_LENGTH = 1000;
    /**
     * When set, the response body is written to this file instead of memory, and a non-empty
     * existing file makes the request ask for the remaining bytes only.
     */
    protected File mDownloadFile = null;
    /**
     * Bytes already on disk that count toward response progress; it is zero unless the server
     * answered 206.
     */
    protected long mDownFileInitSize = 0;
    /**
     * Filled only when mDownloadFile is null, so it stays null for downloads to a file.
     */
    protected byte[] mResponseData = null;
    /**
     * Reset to 1000 at the start of deal(), then replaced by the response Content-Length when that
     * is positive.
     */
    protected int mProcessLength = DEFAULT_PROCESS_LENGTH;
    /**
     * Bytes of the response read before the current chunk, so it lags the real count by one chunk
     * until it is set to the content length at the end.
     */
    protected int mProcessPos = 0;
    
    //是否启用 Gzip 压缩
    private boolean gzipEnabled;


    /**
     * Expects one of the HTTP_* codes.
     */
    public void setHttpMethod(int httpMethod) {
        mHttpMethod = httpMethod;
    }

    /**
     * Keeps the caller's map itself, so the clear() below empties that same map.
     */
    public void setParams(HashMap<String, String> params) {
        mParams = params;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    /**
     * Read only by getConnection(); when null the application context is used instead.
     */
    private Context mContext;
    /**
     * Order matters: the index of each entry becomes the field suffix when more than one file is
     * sent.
     */
    protected ArrayList<UploadFile> mUploadFileList;

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Creates the list on first use; the same UploadFile can be added twice and is then sent
     * twice.
     */
    public void addUploadFile(UploadFile uploadFile) {
        if (mUploadFileList == null) {
            mUploadFileList = new ArrayList<UploadFile>();
        }
        mUploadFileList.add(uploadFile);
    }

    public ArrayList<UploadFile> getUploadFileList() {
        return mUploadFileList;
    }

    /**
     * Not reset by clear(), so a reused task keeps writing to the same file until this is called
     * again.
     */
    public void setDownloadFile(File downFile) {
        mDownloadFile = downFile;
    }
    
    /**
     * There is no way to turn it off again, and clear() leaves it set.
     */
    public void enableGzip() {
        gzipEnabled = true;
    }

    /**
     * These four accessors are synchronized so a progress reader on another thread sees values
     * written by the thread running deal().
     */
    public synchronized void setProcessLength(int length) {
        mProcessLength = length;
    }

    public synchronized int getProcessLength() {
        return mProcessLength;
    }

    public synchronized void setProcessPos(int pos) {
        mProcessPos = pos;
    }

    public synchronized int getProcessPos() {
        return mProcessPos;
    }

    @Override
    public void clear() {
        // mDownloadFile, mContext and gzipEnabled are not touched here and survive a clear().
        super.clear();
        mHttpMethod = HTTP_GET;
        if (mParams != null) {
            mParams.clear();
            mParams = null;
        }
        
        if (this.mUploadFileList != null) {
            this.mUploadFileList.clear();
            mUploadFileList = null;
        }
        mResponseData = null;
        mProcessLength = DEFAULT_PROCESS_LENGTH;
        mProcessPos = 0;
    }

    /**
     * Runs the request synchronously on the calling thread; every early return after a failure or
     * cancellation still passes through the finally block, which closes streams, disconnects and
     * deletes scaled upload copies.
     */
    @Override
    public void deal() {
        // Resetting these first keeps a reused task from reporting the response, error or progress
        // of its previous run.
        mState = STATE_RUNNING;
        mTaskException = null;
        mResponseData = null;
        setProcessLength(DEFAULT_PROCESS_LENGTH);
        setProcessPos(0);
        if (mTaskListener != null) {
            mTaskListener.onRequestProgress(this, getProcessPos(), getProcessLength());
        }
        if (mRequestType == REQUESTTYPE_REFRESH) {

        } else if (mRequestType == REQUESTTYPE_GETMORE) {

        }
        String requestUrl = mUrl;
        if (YWCommon.DEBUG) {
            YWLog.d(LOG_TAG, "HTTP REQUEST URL:" + requestUrl + "?" + (mParams!=null ? StringUtils.encodeUrl(mParams) : "empty"));
        }
        // Only GET and DELETE get the query string; POST and PUT keep the bare URL and send
        // mParams in the body instead.
        if (mParams != null && (mHttpMethod == HTTP_GET || mHttpMethod == HTTP_DELETE)) {
            requestUrl = mUrl + "?" + StringUtils.encodeUrl(mParams);
        }

        if (YWCommon.DEBUG) {
            YWLog.d(LOG_TAG, "HTTP REQUEST URL requestUrl :" + requestUrl);
        }

        URL url = null;
        try {
            // Any failure while turning the string into a URL, malformed or not, ends the run with
            // NETWORK_UNREACHABLE before a connection is opened.
            url = new URL(YWCommon.toServerUrl(requestUrl));
        } catch (MalformedURLException e) {
            mState = STATE_ERROR;
            if (YWCommon.DEBUG) {
                e.printStackTrace();
            }
            mTaskException = new DataRequestTaskException(NETWORK_UNREACHABLE, "无法建立到服务器的连接，请检查网络。", requestUrl, e.toString());
            if (mTaskListener != null) {
                mTaskListener.onRequestException(this);
            }
            return;
        } catch (Exception e1) {
            if (YWCommon.DEBUG) {
                e1.printStackTrace();
            }
            mState = STATE_ERROR;
            mTaskException = new DataRequestTaskException(NETWORK_UNREACHABLE, "无法建立到服务器的连接，请检查网络。", requestUrl,
                    e1.toString());
            if (mTaskListener != null) {
                mTaskListener.onRequestException(this);
            }
            return;
        }
        // Checked before opening a connection, so a task cancelled early does no network work.
        if (dealCanceling()) {
            return;
        }

        // Running count of body bytes sent, used only for onRequestProgress.
        int postLength = 0;
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        // Reused in turn for the multipart header buffers and then as the response sink (memory or
        // file); it is set to null after each close so the finally block only closes what is still
        // open.
        OutputStream stream = null;

        try {
            conn = getConnection(url);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Default for every request; the multipart branch replaces it with Keep-Alive.
            conn.setRequestProperty("Connection", "close");
            // Also a default; the multipart branch overwrites it with the multipart type and
            // boundary.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            
            // Only changes what the client advertises; decoding below follows the Content-Encoding
            // the server returns.
            String acceptEncoding = gzipEnabled ? "gzip,identity" : "identity";
            conn.setRequestProperty("Accept-Encoding", acceptEncoding);

            if (mDownloadFile != null) {
                if (mDownloadFile.length() > 0) // 断点续传 只有文件存在，并且文件的大小大于0
                {
                    // A file already holding 4000 bytes sends "Range: bytes=4000-".
                    conn.setRequestProperty("Range", "bytes=" + mDownloadFile.length() + "-"); // 设置获取实体数据的范围
                }
            }
            // Must be set before connect(), which each branch below calls.
            conn.setRequestMethod(getRequestMethod());
            // POST and PUT split three ways: files present (multipart), params only (url-encoded),
            // or neither (no body is written).
            if (mHttpMethod == HTTP_POST || mHttpMethod == HTTP_PUT) {
                conn.setDoOutput(true);
                int fileListSize = 0;
                if (mUploadFileList != null) {
                	fileListSize = mUploadFileList.size();
                }
                if (fileListSize > 0) // 有文件上传
                {
                    conn.setConnectTimeout(HTTP_MULTIPART_CONNECT_TIMEOUT);
                    conn.setReadTimeout(HTTP_MULTIPART_READ_TIMEOUT);
                    stream = new ByteArrayOutputStream();
                    // The boundary is the md5 of the current millisecond time, so it changes on
                    // every request.
                    String boundary = StringUtils.md5(String.valueOf(System.currentTimeMillis()));

                    String newLine = "\r\n";
                    String divLine = "--" + boundary + newLine;
                    // Body layout: divLine, then for each param a Content-Disposition line, a
                    // blank line, the value, CRLF and divLine again; each file part follows the
                    // same pattern and a final divLine ends the body.
                    stream.write(divLine.getBytes("UTF-8"));
                    if (mParams != null && !mParams.isEmpty()) {
                        for (String key : mParams.keySet()) {
                            String value = mParams.get(key);
                            StringBuffer sb = new StringBuffer();
                            sb.append("Content-Disposition: form-data; name=").append("\"").append(key).append("\"")
                                    .append(newLine);
                            sb.append(newLine).append(value).append(newLine).append(divLine);
                            stream.write(sb.toString().getBytes("UTF-8"));
                        }
                    }
                    // Checked after the params are encoded but before any file is touched or a
                    // connection is made.
                    if (dealCanceling()) {
                        return;
                    }

                    // The encoded params are held here and written only after connect(), because
                    // the total length must be known first.
                    byte[] paramsData = ((ByteArrayOutputStream) stream).toByteArray();
                    stream.close();
                    stream = null;
                    int paramsDataLength = paramsData.length;
                    // The whole body length is summed before sending so Content-Length and
                    // fixed-length streaming match exactly. With 200 bytes of params, one file
                    // with a 120-byte header and 5000 bytes of content, and a divLine of D bytes:
                    // 200 + 120 + 5000 + 2 + D + D.
                    int dataLength = paramsDataLength;
                    for (int i = 0; i < fileListSize; i++) {
                        UploadFile uploadFile = mUploadFileList.get(i);
                        if (uploadFile.isBitmap && uploadFile.needScale) {
                            // The path is replaced by the one scaleBitmapFile returns, so the
                            // scaled file is what gets measured, sent and later deleted.
                            uploadFile.mFilePath = ImageUtils.scaleBitmapFile(uploadFile.mFilePath, uploadFile.maxBitmapWidth, uploadFile.maxBitmapHeight);
                        }
                        uploadFile.mFile = new File(uploadFile.mFilePath);
                        // Files that do not exist are left out of the length here and skipped
                        // again by the exists() check in the write loop, so both passes count the
                        // same files.
                        if (uploadFile.mFile.exists()) {
                            stream = new ByteArrayOutputStream();
                            StringBuffer sb = new StringBuffer();
                            // With several files the field gets its list index, e.g. "file[0]" and
                            // "file[1]"; a single file keeps the plain name. The index counts
                            // skipped files too.
                            String field = fileListSize > 1 ? uploadFile.mField + "[" + i + "]" : uploadFile.mField;
                            sb.append("Content-Disposition: form-data; name=\"").append(field);
                            sb.append("\";filename=\"").append(uploadFile.mFileName).append("\"").append(newLine);
                            sb.append("Content-Type:").append(uploadFile.mContentType).append("\r\n\r\n");
                            stream.write(sb.toString().getBytes("UTF-8"));
                            // The encoded part header is kept on the UploadFile so the write loop
                            // sends exactly the bytes counted here.
                            uploadFile.mTextData = ((ByteArrayOutputStream) stream).toByteArray();
                            stream.close();
                            stream = null;
                            dataLength += uploadFile.mTextData.length;
                            dataLength += uploadFile.mFile.length();
                            dataLength += newLine.getBytes("UTF-8").length;
                            dataLength += divLine.getBytes("UTF-8").length;
                        }
                    }
                    dataLength += divLine.getBytes("UTF-8").length;
                    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    conn.setRequestProperty("Content-Length", String.valueOf(dataLength));
                    // Streams the body without buffering it in memory; HttpURLConnection raises an
                    // error if the bytes written differ from dataLength.
                    conn.setFixedLengthStreamingMode(dataLength);
                    conn.setRequestProperty("Connection", "Keep-Alive");

                    // A connect timeout is reported as NETWORK_ERR_TIMEOUT here; any other connect
                    // failure reaches the outer catch.
                    try {
                        conn.connect();
                    } catch (java.net.SocketTimeoutException e) {
                        if (YWCommon.DEBUG) {
                            e.printStackTrace();
                        }
                        mTaskException = new DataRequestTaskException(NETWORK_ERR_TIMEOUT, "网络链接超时，请检查网络。", requestUrl,
                                e.toString());
                        if (mTaskListener != null) {
                            mTaskListener.onRequestException(this);
                        }
                        return;
                    }
                    // Params go out first, and progress then reports their byte count against the
                    // full body length.
                    os = new BufferedOutputStream(conn.getOutputStream());
                    os.write(paramsData);
                    os.flush();
                    postLength = paramsDataLength;
                    if (mTaskListener != null) {
                        mTaskListener.onRequestProgress(this, postLength, dataLength);
                    }

                    // For each existing file: its header, its content in UPLOAD_BUFFER_SIZE
                    // chunks, then CRLF and divLine.
                    for (int i = 0; i < fileListSize; i++) {
                        UploadFile uploadFile = mUploadFileList.get(i);
                        if (!uploadFile.mFile.exists()) {
                            continue;
                        }
                        os.write(uploadFile.mTextData);
                        os.flush();
                        final int _postLength = postLength;
                        postLength = _postLength + uploadFile.mTextData.length;
                        if (mTaskListener != null) {
                            mTaskListener.onRequestProgress(this, postLength, dataLength);
                        }
                        BufferedInputStream bis = null;
                        try {
                            bis = new BufferedInputStream(new FileInputStream(uploadFile.mFile));
                            byte[] temp = new byte[UPLOAD_BUFFER_SIZE]; // 单次读取流大小
                            int nReadLength = 0; // 单次读取流的实际大小
                            while ((nReadLength = bis.read(temp)) != -1) {
                                // Checked between chunks so a large upload can stop midway.
                                if (dealCanceling()) {
                                    return;
                                }
                                os.write(temp, 0, nReadLength);
                                os.flush();

                                final int _postLength2 = postLength;
                                postLength = _postLength2 + nReadLength;
                                if (mTaskListener != null) {
                                    mTaskListener.onRequestProgress(this, postLength, dataLength);
                                }
                            }
                            os.write((newLine + divLine).getBytes("UTF-8"));
                        } catch (Exception e) {
                            if (YWCommon.DEBUG) {
                                YWLog.e(LOG_TAG, "Exception on read input stream", e);
                            }
                            YWLog.e(LOG_TAG, "Exception on read input stream", e);
                        } finally {
                            try {
                                if (bis != null) {
                                    try {
                                        bis.close();
                                    } catch (Exception e) {
                                        if (YWCommon.DEBUG) {
                                            YWLog.e(LOG_TAG, "Exception on closing input stream", e);
                                        }
                                    }
                                }
                            } finally {
                                bis = null;
                            }
                        }
                    }
                    // Closes the body with one more divLine after the last part.
                    os.write(divLine.getBytes("UTF-8"));
                    os.flush();
                    os.close();
                    os = null;
                    if (mTaskListener != null) {
                        // Reports completion of the upload as dataLength of dataLength.
                        mTaskListener.onRequestProgress(this, dataLength, dataLength);
                    }
                } else if (mParams != null && !mParams.isEmpty()) // 无文件上传 有数据上传
                {
                    conn.setConnectTimeout(HTTP_POST_CONNECT_TIMEOUT);
                    conn.setReadTimeout(HTTP_POST_READ_TIMEOUT);
                    // The body is the same encoding used for GET query strings, and its byte
                    // length is sent as Content-Length.
                    String postEncode = StringUtils.encodeUrl(mParams);
                    byte[] postData = postEncode.getBytes("UTF-8");
                    conn.setRequestProperty("Content-Length", String.valueOf(postData.length));
                    try {
                        conn.connect();
                    } catch (java.net.SocketTimeoutException e) {
                        if (YWCommon.DEBUG) {
                            e.printStackTrace();
                        }
                        mTaskException = new DataRequestTaskException(NETWORK_ERR_TIMEOUT, "网络链接超时，请检查网络。", requestUrl,
                                e.toString());
                        if (mTaskListener != null) {
                            mTaskListener.onRequestException(this);
                        }
                        return;
                    } catch (UnknownHostException e) {
                        if (YWCommon.DEBUG) {
                            e.printStackTrace();
                        }
                        mTaskException = new DataRequestTaskException(NETWORK_ERR_TIMEOUT, "网络链接超时，请检查网络。", requestUrl,
                                e.toString());
                        if (mTaskListener != null) {
                            mTaskListener.onRequestException(this);
                        }
                        return;
                    }
                    os = new BufferedOutputStream(conn.getOutputStream());
                    os.write(postData);
                    os.flush();
                    os.close();
                    os = null;
                }
                // 无数据上传时不显式连接，读取响应时建立连接
            } else // GET / DELETE 请求
            {
                // GET and DELETE connect explicitly; any connect failure, timeout or not, ends the
                // run with NETWORK_ERR_TIMEOUT.
                conn.setConnectTimeout(HTTP_GET_CONNECT_TIMEOUT);
                conn.setReadTimeout(HTTP_GET_READ_TIMEOUT);
                try {
                    conn.connect();
                } catch (java.net.SocketTimeoutException e) {
                    if (YWCommon.DEBUG) {
                        e.printStackTrace();
                    }
                    mTaskException = new DataRequestTaskException(NETWORK_ERR_TIMEOUT, "网络链接超时，请检查网络。", requestUrl,
                            e.toString());
                    if (mTaskListener != null) {
                        mTaskListener.onRequestException(this);
                    }
                    return;
                } catch (Exception e) {
                    if (YWCommon.DEBUG) {
                        e.printStackTrace();
                    }
                    mTaskException = new DataRequestTaskException(NETWORK_ERR_TIMEOUT, "网络链接异常，请检查网络。", requestUrl,
                            e.toString());
                    if (mTaskListener != null) {
                        mTaskListener.onRequestException(this);
                    }
                    return;
                }
            }
            // Checked once more after sending and before reading any response.
            if (dealCanceling()) {
                return;
            }
            try {
                String strContentType = conn.getHeaderField("Content-Type");
                // A WAP content type is reported as NETWORK_ERR_HTML and the body is never read.
                if (strContentType != null
                        && (strContentType.startsWith("text/vnd.wap.wml") || strContentType
                                .startsWith("application/vnd.wap.wmlc"))) {
                    mState = STATE_FINISHED;
                    mTaskException = new DataRequestTaskException(NETWORK_ERR_HTML, "数据格式错误，请重试。", requestUrl,
                            strContentType);
                    if (mTaskListener != null) {
                        mTaskListener.onRequestException(this);
                    }
                } else {
                    // getContentLength() gives -1 when the length is unknown; processLength then
                    // falls back to 1000, while the first onRequestProgress still receives the raw
                    // -1.
                    int fileSize = conn.getContentLength();
                    setProcessLength(fileSize > 0 ? fileSize : 1000);
                    setProcessPos(0);
                    if (mTaskListener != null) {
                        mTaskListener.onRequestProgress(this, 0, fileSize);
                    }
                    // Decoding depends only on the server's Content-Encoding header, not on
                    // gzipEnabled.
                    if ("gzip".equals(conn.getContentEncoding())) {
                        is = new GZIPInputStream(conn.getInputStream());
                    } else {
                        is = conn.getInputStream();
                    }
                    int dataPos = 0;
                    if (mDownloadFile == null) {
                        stream = new ByteArrayOutputStream();
                    } else {
                        // Only a partial answer (206) to the Range request is appended, and the
                        // existing size is kept so progress covers the whole file. For example,
                        // with 4000 bytes already on disk and a 6000-byte response, progress runs
                        // from 4000 up to a total of 10000. Any other answer is the whole file.
                        mDownFileInitSize = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? mDownloadFile.length() : 0;
                        stream = new FileOutputStream(mDownloadFile, mDownFileInitSize > 0);
                    }

                    byte[] temp = new byte[1024]; // 单次读取流大小
                    int nReadLength = 0; // 单次读取流的实际大小
                    // Reads 1 KB at a time; response progress is reported only when the length is
                    // known, and before the chunk is counted. With 4000 bytes on disk, the first
                    // report is 4000 + 0, the second 4000 + 1024.
                    while ((nReadLength = is.read(temp)) != -1) {
                        if (dealCanceling()) {
                            return;
                        }
                        if (mTaskListener != null && fileSize > 0) {
                            setProcessPos(dataPos);
                            mTaskListener.onResponseProgress(this, (int) mDownFileInitSize + dataPos,
                                    (int) (mDownFileInitSize + fileSize));
                        }
                        dataPos += nReadLength;
                        stream.write(temp, 0, nReadLength);
                        stream.flush();
                    }
                    // Only the in-memory case yields response bytes; a file download leaves
                    // mResponseData null.
                    if (mDownloadFile == null) {
                        mResponseData = ((ByteArrayOutputStream) stream).toByteArray();
                    }
                    stream.close();
                    stream = null;
                    setProcessPos(fileSize);
                    if (mTaskListener != null) {
                        mTaskListener.onResponseProgress(this, (int) (mDownFileInitSize + fileSize),
                                (int) (mDownFileInitSize + fileSize));
                    }

                    // An empty body is an error only for in-memory requests; an empty download to
                    // a file still finishes.
                    if (mDownloadFile == null && (mResponseData == null || mResponseData.length <= 0)) {
                        mState = STATE_ERROR;
                        mTaskException = new DataRequestTaskException(NETWORK_ERR_EMPTY, "服务器返回数据为空。", requestUrl, "请求数据为空");
                        if (YWCommon.DEBUG) {
                            YWLog.d("HttpRequestTask", "deal 服务器返回数据为空-->>");
                        }
                    } else {
                        mState = STATE_FINISHED;
                    }
                    if (mTaskListener != null) {
                        if (mTaskException != null) {
                            mTaskListener.onRequestException(this);
                        } else {
                            // onComplete() runs before the listener is told, and only when no
                            // exception was recorded.
                            onComplete();
                            mTaskListener.onRequestComplete(this);
                        }
                    }
                }
            } catch (java.io.FileNotFoundException e) {
                if (YWCommon.DEBUG) {
                    e.printStackTrace();
                }
                is = conn.getErrorStream();
                String response = "未找到资源";
                if (is != null) {
                    response = readString(is);
                }
                mState = STATE_ERROR;
                mTaskException = new DataRequestTaskException(NETWORK_ERR_UNSUPPORT, "无法访问服务器资源。", requestUrl, response);
                if (mTaskListener != null) {
                    mTaskListener.onRequestException(this);
                }
            } catch (OutOfMemoryError oom) {
                is = conn.getErrorStream();
                String response = "OutOfMemoryError";
                if (is != null) {
                    response = readString(is);
                }
                if (YWCommon.DEBUG) {
                    oom.printStackTrace();
                }
                mState = STATE_ERROR;
                mTaskException = new DataRequestTaskException(NETWORK_ERR_UNSUPPORT, "OutOfMemoryError。", requestUrl,
                        response);
                if (mTaskListener != null) {
                    mTaskListener.onRequestException(this);
                }
            }
        } catch (java.net.SocketTimeoutException e) {
            // Catches timeouts from the whole exchange, including read timeouts while the response
            // body is being read.
            if (YWCommon.DEBUG) {
                e.printStackTrace();
            }
            mTaskException = new DataRequestTaskException(NETWORK_ERR_TIMEOUT, "网络链接超时，请检查网络。", requestUrl, e.toString());
            if (mTaskListener != null) {
                mTaskListener.onRequestException(this);
            }
        } catch (Exception e) {
            if (YWCommon.DEBUG) {
                e.printStackTrace();
            }
            // Every remaining exception becomes NETWORK_ERR_UNSUPPORT with its text as detail.
            mState = STATE_ERROR;
            mTaskException = new DataRequestTaskException(NETWORK_ERR_UNSUPPORT, "无法建立到服务器的连接，请检查网络。", requestUrl, e.toString());
            if (mTaskListener != null) {
                mTaskListener.onRequestException(this);
            }
        } finally {
            // Each resource is closed in its own guarded block so a failure closing one does not
            // stop the rest from being released.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    if (YWCommon.DEBUG) {
                        YWLog.e(LOG_TAG, "deal finally", e);
                    }
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    if (YWCommon.DEBUG) {
                        YWLog.e(LOG_TAG, "deal finally", e);
                    }
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    if (YWCommon.DEBUG) {
                        YWLog.e(LOG_TAG, "deal finally", e);
                    }
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    if (YWCommon.DEBUG) {
                        YWLog.e(LOG_TAG, "deal finally", e);
                    }
                }
            }

            // Only the scaled copies that ImageUtils.scaleBitmapFile made (isBitmap and needScale
            // both set) are deleted; the caller's own files stay.
            if (mUploadFileList != null) {
                // mFile is null for entries that never reached the multipart header pass (e.g. a
                // GET, or an early return), hence the null check.
                for (UploadFile file : mUploadFileList) {
                    File fileBitmap = file.mFile;
                    if (file.isBitmap && file.needScale && fileBitmap != null && fileBitmap.exists()) {
                        fileBitmap.delete();
                    }
                }
            }
        }
    }

    /** 上传文件缓存大小 */
    private static final int UPLOAD_BUFFER_SIZE = 1024;

    /**
     * The caller fills the public fields; mTextData and mFile are filled by deal() during the
     * multipart pass.
     */
    public static class UploadFile {
        public String mFileName;
        public String mFilePath;
        public String mField;
        public String mContentType;
        private byte[] mTextData;
        private File mFile;
        public boolean isBitmap;
        public boolean needScale;
        public int maxBitmapWidth;
        public int maxBitmapHeight;

        /**
         * Defaults send a "file" field typed image/jpeg; needScale stays false and both maximum
         * sizes stay 0 unless set.
         */
        public UploadFile() {
        	mFileName = null;
            mFilePath = null;
            mField = "file";
            mContentType = "image/jpeg";
            isBitmap = false;
        }
    }

    /**
     * On Wi-Fi the URL connects directly; on any other network, or with no active network, the
     * system's default HTTP proxy is used when one is configured.
     */
    private HttpURLConnection getConnection(URL url) throws IOException {
        Context context = mContext;
        if (context == null) {
            context = YWBaseApplication.getInstance().getApplicationContext();
        }
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which is handled like a non-Wi-Fi network.
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        HttpURLConnection httpURLConn;
        if (netInfo != null && android.net.ConnectivityManager.TYPE_WIFI == netInfo.getType()) {
            httpURLConn = (HttpURLConnection) url.openConnection();
        } else {
            String proxyHost = android.net.Proxy.getDefaultHost();
            if (proxyHost == null) {
                httpURLConn = (HttpURLConnection) url.openConnection();
            } else {
                java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                        android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                httpURLConn = (HttpURLConnection) url.openConnection(p);
            }
        }
        return httpURLConn;
    }

    /**
     * Null for downloads to a file and until a run has read a body.
     */
    @Override
    public byte[] getResponse() {
        return mResponseData;
    }

    @Override
    public void setResponse(byte[] responseData) {
        mResponseData = responseData;
    }

    /**
     * Joins the lines without separators in the platform default charset and returns null on an
     * IOException; the stream is closed by deal()'s finally block, not here.
     */
    private String readString(InputStream is) {
        String s = null;
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is), 1024);
            String line = br.readLine();

            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            s = sb.toString();
        } catch (IOException e) {
            s = null;
        }
        return s;
    }

    /**
     * The switch only overrides the "GET" default, so unknown codes are sent as GET.
     */
    public String getRequestMethod() {
        String requestMethd = "GET"; // httpMethod默认为 HTTP_GET ,默认请求Method为GET
        switch (mHttpMethod) {
        case HTTP_GET:
            requestMethd = "GET";
            break;
        case HTTP_POST:
            requestMethd = "POST";
            break;
        case HTTP_DELETE:
            requestMethd = "DELETE";
            break;
        case HTTP_PUT:
            requestMethd = "PUT";
            break;
        }
        return requestMethd;
    }

}
