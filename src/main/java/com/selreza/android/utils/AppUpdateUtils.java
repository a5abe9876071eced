/*
 * Downloads an update APK described by an UpdateModelItem and launches its installer. getInstance
 * shares one instance, replacing it unless a download is running, and creates the APK folder.
 * showUpdateDialog and updateNew both lead to downOrInstall. That method installs at once when the
 * stored "version;length" record matches the item and the file on disk; otherwise it starts a
 * download through DataRequestEngine with mDownloadHandler as the callback. The handler passes
 * progress to the listener, and on success it stores the record and installs. Meanwhile the run
 * Runnable re-posts the notification every 200 ms until progress reaches 100.
 */
package com.selreza.android.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.model.Item.UpdateModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestEngine;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpRequestTask;
import com.selreza.android.selreza_sdk.base.utils.ConfigUtility;

import java.io.File;

public class AppUpdateUtils {
    /**
     * Preference key whose value is "version;length". It is written after a successful download
     * and removed when a new download starts, so an interrupted download never counts as complete.
     */
    public static final String APP_DOWNLOAD_VERSION = "app_download_version";
    private static final int APP_ICON = R.drawable.selreza_icon;
    private static final String TITLE = "更新包下载";

    private UpdateModelItem appModelItem;
    private boolean isDownloading;
    private NotificationManager mNM;
    Notification notify = null;
    /**
     * Percent from 0 to 100 written by setDownloadProgress; run polls it to decide whether to keep
     * re-posting.
     */
    private int progress = 0;
    private RemoteViews remoteView;
    /**
     * Total size taken from arg2 of the latest progress message and saved as the length part of
     * the download record.
     */
    private int length;

    private AppDownloadListener callBack;

    /**
     * Reached only through getInstance. The download target is always the fixed
     * Common.PATH_APK_FILE path.
     */
    private AppUpdateUtils(Context mContext, UpdateModelItem appModelItem) {
        super();
        this.mContext = mContext;
        this.appModelItem = appModelItem;
        downloadFile = new File(Common.PATH_APK_FILE);
    }

    private Context mContext;
    private static AppUpdateUtils instance;
    private File downloadFile;
    private HttpRequestTask downloadRequestTask;

    /**
     * While a download runs, the existing instance and its original context are kept, and the item
     * passed in replaces the current one only if none is set.
     */
    public static AppUpdateUtils getInstance(Context mContext, UpdateModelItem appModelItem) {

        if (instance == null || !instance.isDownloading()) {
            instance = new AppUpdateUtils(mContext, appModelItem);
        }
        instance.checkIfNeedUpdateItem(appModelItem);

        File file = new File(Common.PATH_APK);
        // 如果文件夹不存在，则创建
        if (!file.exists()) {
            file.mkdirs();
        }
        return instance;
    }

    /**
     * A null argument never clears the current item, and while downloading a set item is left
     * untouched.
     */
    private void checkIfNeedUpdateItem(UpdateModelItem appModelItem) {
        if (!isDownloading() || this.appModelItem == null) {
            if (appModelItem != null) {
                this.appModelItem = appModelItem;
            }
        }

    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Message code 6 carries progress as arg1 = bytes so far and arg2 = total bytes.
     */
    private Handler mDownloadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            HttpRequestTask task = (HttpRequestTask) msg.obj;
            switch (msg.what) {
            case 2: // 数据请求成功
                setDownloadProgress(100);
                isDownloading = false;
                // Records the version with the length from the last progress message, which
                // checkDownloadSuccess later compares with the file size.
                ConfigUtility.putString(APP_DOWNLOAD_VERSION, appModelItem.getVersion() + ";" + length);
                if (callBack != null) {
                    callBack.onFinish(true, appModelItem);
                }
                // Stops the polling Runnable before installApk cancels the notification, so it is
                // not posted again.
                mDownloadHandler.removeCallbacks(run);
                installApk();
                break;
            case 3: // 数据请求失败
                isDownloading = false;
                if (callBack != null) {
                    callBack.onFinish(false, appModelItem);
                }
                mDownloadHandler.removeCallbacks(run);
                Toast toast = Toast.makeText(mContext, "更新失败了，重启客户端再试一下吧(°ο°)", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
                break;
            case 6:
                // 下载中，重新设定进度
                final int position = msg.arg1;
                // Example: arg1 = 512000 and arg2 = 1024000 give 512000 * 100 / 1024000 = 50
                // percent.
                length = msg.arg2;
                setDownloadProgress(position * 100 / length);
                break;
            }
        }
    };
    /**
     * Re-posts itself every 200 ms while progress is below 100, and each run re-notifies under the
     * same id. Once progress reaches 100 it stops re-posting.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {

            if (progress < 100) {
                mDownloadHandler.postDelayed(run, 200);
            } else {
                Intent appIntent = new Intent();
                appIntent.setAction(Intent.ACTION_VIEW);
                appIntent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, appIntent, 0);

            }
            mNM.notify(APP_ICON, notify);
        }

    };

    public boolean checkNeedUpdate() {
        return false;
    }

    public UpdateModelItem getAppModelItem() {
        return appModelItem;
    }

    /**
     * The positive button goes to downOrInstall. The negative button calls saveUpdateHintTime,
     * whose body is empty, so cancelling only closes the dialog.
     */
    public void showUpdateDialog(AppDownloadListener callBack) {
        this.callBack = callBack;
        AlertDialog upDialog = new AlertDialog.Builder(mContext).setTitle("检测到新版本:" + appModelItem.getVersion())
                .setMessage(appModelItem.getDesc()).setPositiveButton("升级", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        downOrInstall();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        saveUpdateHintTime();
                    }
                }).create();
        VdsAgent.showDialog(upDialog);
    }

    /**
     * Same path as the dialog's upgrade button, but without asking the user.
     */
    public void updateNew(AppDownloadListener callBack) {
        this.callBack = callBack;
        downOrInstall();
    }

    private boolean isTimeToHint() {
        return true;
    }

    private void saveUpdateHintTime() {

    }

    /**
     * A matching finished download is installed directly. A running download makes this a no-op,
     * so repeated taps never start a second transfer.
     */
    private void downOrInstall() {
        if (checkDownloadSuccess()) {
            installApk();
        } else if (!isDownloading) {
            downloadNewApk(appModelItem);
        }
    }

    public void setCallBack(AppDownloadListener callBack) {
        this.callBack = callBack;
    }

    /**
     * 验证文件是否已经下载完成
     */
    public boolean checkDownloadSuccess() {

        // Example: a record of "2.1;5000" with item version "2.1" passes only if the file is
        // exactly 5000 bytes. A one-part record "2.1" checks the version alone. A missing record
        // or file always fails.
        String appMsg = ConfigUtility.getString(APP_DOWNLOAD_VERSION);
        boolean isSuccess;
        if (TextUtils.isEmpty(appMsg) || !downloadFile.exists()) {
            isSuccess = false;
        } else {
            String[] msg = appMsg.split(";");
            if (msg.length == 1) {
                isSuccess = msg[0].equals(appModelItem.getVersion());
            } else {
                isSuccess = msg[0].equals(appModelItem.getVersion()) && msg[1].equals(String.valueOf(downloadFile.length()));
            }
        }
        return isSuccess;
    }

    /**
     * 下载新的apk
     * 
     * @param appModelItem
     */
    private void downloadNewApk(UpdateModelItem appModelItem) {
        // Deletes any stale file and clears the record before fetching, so a partial file is never
        // taken for a finished one.
        if (downloadFile.exists()) {
            downloadFile.delete();
        }
        isDownloading = true;
        ConfigUtility.remove(APP_DOWNLOAD_VERSION);

        showNotification();
        // Starts the polling loop that refreshes the notification while the request runs.
        mDownloadHandler.post(run);

        downloadRequestTask = new HttpRequestTask();
        downloadRequestTask.setHttpMethod(0);
        downloadRequestTask.setUrl(appModelItem.getUrl());
        downloadRequestTask.setDownloadFile(downloadFile);
        DataRequestEngine.getInstance().requestHttpFile(downloadRequestTask, mDownloadHandler);
    }

    /**
     * The listener is told before the field is updated, so the run Runnable sees the new value
     * only afterwards.
     */
    private void setDownloadProgress(int progress) {
        if (callBack != null) {
            callBack.onProgress(progress);
        }

        this.progress = progress;
    }

    private void showNotification() {
        if (mNM == null) {
            mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The drawable id APP_ICON doubles as the notification id, which lets run, cancelNotify
        // and this method address the same notification.
        notify = new Notification(APP_ICON, TITLE, System.currentTimeMillis());
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        mNM.notify(APP_ICON, notify);

    }

    /**
     * Clears the download notification, then hands the APK file to the system viewer with the
     * package-archive MIME type.
     */
    public void installApk() {
        cancelNotify();
        Intent appIntent = new Intent();
        appIntent.setAction(Intent.ACTION_VIEW);
        appIntent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
        mContext.startActivity(appIntent);
    }

    public void cancelNotify() {
        if (mNM != null) {
            mNM.cancel(APP_ICON);
        }
    }

    /**
     * 
     * 下载进度监听接口
     */
    public interface AppDownloadListener {

        /**
         * Receives the percent computed in the download handler; 100 is sent on success.
         */
        public void onProgress(int current);

        /**
         * isSuccess is false when the download failed, and the item passed is the one this
         * instance holds.
         */
        public void onFinish(boolean isSuccess, UpdateModelItem appModelItem);
    }

}
