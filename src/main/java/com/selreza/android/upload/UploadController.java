/*
 * Uploads a list of local files to Qiniu storage one at a time. upload() records the paths and
 * requests a token through RequestController, and the token reply starts doUpload() at curIndex.
 * Each successful completion advances curIndex and puts the next file from inside the completion
 * handler, so files go strictly in sequence. Unless uploadFile is set, each path is decoded by
 * ImageUtils into a bitmap bounded by MAX_SIZE, rotated by its reported degree, and sent as bytes.
 * The listener hears onProgress after each file but the last, onSuccess once all are done, and
 * onFail on any failed step.
 */
package com.selreza.android.upload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpRequestTask;
import com.selreza.android.selreza_sdk.base.utils.ImageUtils;
import com.selreza.android.selreza_sdk.base.utils.MD5;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadController {

    /**
     * In onProgress, curCount is the zero-based index of the file that just finished, because it
     * is read before curIndex is incremented; after the first of three files the call is
     * onProgress(key, 0, 3, controller).
     */
    public interface UploadListener {
        void onSuccess(UploadController controller);

        void onProgress(String key, int curCount, int count, UploadController controller);

        void onFail(UploadController controller);
    }

    private UploadListener uploadListener;
    // 进度
    private UpProgressHandler progressHandler = new UpProgressHandler() {
        // Per-file percentages are ignored; progress is only reported per finished file through
        // the listener.
        public void progress(String key, double percent) {

        }
    };

    // 取消设定
    private UpCancellationSignal cancellationSignal = new UpCancellationSignal() {
        // The upload manager polls this while a put runs, so cancel() takes effect on the current
        // transfer without any listener callback.
        public boolean isCancelled() {
            return isCannceled;
        }
    };

    // 上传结果响应 回调
    private UpCompletionHandler completionHandler = new UpCompletionHandler() {
        // Trace with three files: completions for index 0 and 1 report progress and put the next
        // file; the completion for index 2 fails the curIndex < 2 test and calls uploadSuccess. A
        // failed response leaves curIndex unchanged, so resumeUpload retries the same file.
        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
            if (respInfo.isOK()) {
                if (curIndex < uploadFiles.size() - 1) {
                    uploadProgress(key);
                    curIndex++;
                    String file = uploadFiles.get(curIndex);
                    if (uploadFile) {
                        uploadManager.put(file, getKeyofFile(file), token, completionHandler, uploadOptions);
                    } else {
                        // Same decode, rotate and put steps as doUpload; a file that cannot be
                        // decoded stops the batch with onFail.
                        Bitmap bitmap = ImageUtils.decodeSampledBitmap565FromFile(file, MAX_SIZE, MAX_SIZE, false);
                        if (bitmap == null) {
                            uploadFailed();
                        } else {
                            int degree = ImageUtils.readPictureDegree(file);
                            // Rotation runs only for positive degrees, and the rotated bitmap
                            // replaces the decoded one before encoding.
                            if (degree > 0) {
                                bitmap = ImageUtils.rotate(bitmap, degree, true);
                            }
                            uploadManager.put(ImageUtils.bitmap2bytes(bitmap), getKeyofFile(file), token,
                                    completionHandler, uploadOptions);
                        }
                    }

                } else {
                    uploadSuccess();
                }
            } else {
                uploadFailed();
            }
        }
    };

    // Uploads go to the server the app's setting names (config.properties "server").
    private UploadManager uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(
            new String[]{YWCommon.getProperty("server").replaceFirst("^[a-zA-Z]+://", "")})).build());
    /**
     * One options object is shared by every put, so the "image/jpeg" MIME type applies even when
     * raw files are uploaded.
     */
    private UploadOptions uploadOptions = new UploadOptions(null, "image/jpeg", false, progressHandler,
            cancellationSignal);

    /**
     * Null means no batch is pending. uploadSuccess resets it to null, so the next upload() starts
     * a fresh list at index 0. The first list passed in is stored itself, not copied.
     */
    private ArrayList<String> uploadFiles;
    // 是否上传文件
    private boolean uploadFile;
    /**
     * Reset only when a new batch starts, so after a failure it still points at the file that
     * failed.
     */
    private int curIndex;
    /**
     * Size of the list at the last upload() call, passed to onProgress as the total.
     */
    private int count;

    // 上传到七牛所需的token
    private String token;
    private static final int MAX_SIZE = 1024;
    // 是否已经取消了上传
    private boolean isCannceled;

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Defaults to image mode, which re-encodes each path from a decoded bitmap.
     */
    public void upload(ArrayList<String> files) {

        upload(files, false);

    }

    /**
     * If a batch is still pending, the new paths are appended with duplicates skipped, and
     * curIndex is kept. The uploadFile flag then applies to the whole list, including files added
     * earlier. A fresh token is requested on every call, and its reply restarts doUpload at
     * curIndex.
     */
    public void upload(ArrayList<String> files, boolean uploadFile) {
        this.uploadFile = uploadFile;
        if (uploadFiles == null) {
            curIndex = 0;
            uploadFiles = files;
        } else {
            for (String file : files) {
                if (!uploadFiles.contains(file)) {
                    uploadFiles.add(file);
                }
            }
        }

        count = uploadFiles.size();
        requestToken();
        isCannceled = false;
    }

    /**
     * Continues from curIndex with the token already held, without fetching a new one. It returns
     * silently if no batch or token exists.
     */
    public void resumeUpload() {
        if (uploadFiles == null || token == null) {
            return;
        }
        doUpload();
    }

    /**
     * The token reply arrives on this Handler, which reads the "uptoken" field. Only malformed
     * JSON reaches the failure path; a missing field does not throw.
     */
    private void requestToken() {
        RequestController.requestData(new TokenRequestModel(), RequestController.REQUESTTYPE_HTTP, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                HttpRequestTask task = (HttpRequestTask) msg.obj;
                switch (msg.what) {
                case 2: // 数据请求成功
                    try {
                        // Decodes the response bytes with the platform default charset.
                        String jsonstr = new String(task.getResponse());
                        JSONObject jsonObject = new JSONObject(jsonstr);
                        token = jsonObject.optString("uptoken");
                        doUpload();

                    } catch (JSONException e) {
                        uploadFailed();
                    }
                    break;
                case 3: // 数据请求失败
                case 4:

                    uploadFailed();
                    break;
                }
            }
        });

    }

    public void cancel() {
        isCannceled = true;
    }

    /**
     * An empty or missing list returns without calling any listener method.
     */
    private void doUpload() {

        if (uploadFiles == null || uploadFiles.size() == 0) {
            return;
        }

        // Starts at curIndex rather than 0, so calling this after a failure resumes at the failed
        // file.
        String filename = uploadFiles.get(curIndex);

        if (uploadFile) {
            uploadManager.put(filename, getKeyofFile(filename), token, completionHandler, uploadOptions);
        } else {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap565FromFile(filename, MAX_SIZE, MAX_SIZE, false);
            if (bitmap == null) {
                uploadFailed();

            } else {
                int degree = ImageUtils.readPictureDegree(filename);
                if (degree > 0) {
                    bitmap = ImageUtils.rotate(bitmap, degree, true);
                }
                uploadManager.put(ImageUtils.bitmap2bytes(bitmap), getKeyofFile(filename), token, completionHandler,
                        uploadOptions);

            }
        }

    }

    private void uploadFailed() {
        if (uploadListener != null) {
            uploadListener.onFail(UploadController.this);
        }
    }

    /**
     * Clearing the list before notifying means a listener that calls upload() from onSuccess
     * starts a new batch.
     */
    private void uploadSuccess() {
        uploadFiles = null;
        if (uploadListener != null) {
            uploadListener.onSuccess(UploadController.this);
        }
    }

    private void uploadProgress(String key) {
        if (uploadListener != null) {
            uploadListener.onProgress(key, curIndex, count, UploadController.this);
        }
    }

    /**
     * The key is the MD5 of the path string plus ".jpg", so the same path always maps to the same
     * remote key, whatever its contents or upload mode.
     */
    public static String getKeyofFile(String path) {
        MD5 md5 = new MD5();
        return md5.getMD5ofStr(path) + ".jpg";
    }

}
