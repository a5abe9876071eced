/*
 * Static factories build DataRequestTask objects that load images or GIFs from HTTP, from the
 * image cache or from local paths. Each task is stamped with a category constant and request type
 * 3. Cache-backed factories resolve the URL to a file through ImageCache.getInstance().getFilePath
 * and keep the URL itself as the tag. The instance part simply pairs a URL with its raw bytes.
 */
package com.selreza.android.selreza_sdk.base.widget;

import android.content.Context;

import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.GifFileRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpGifRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpImageRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.ImageFileRequestTask;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;

/**
 * WebImage类来存储图片网络的地址（url）
 *
 */
public class WebImage {
    /**
     * The file-backed factories all create ImageFileRequestTask, so this category is what
     * separates cache reads from local-path reads.
     */
    public static final String FILEIMAGE_REQUEST_CATEGORY = "FILEIMAGE";
    public static final String FILE_GIF_REQUEST_CATEGORY = "FILEGIF";
    public static final String HTTPGIF_REQUEST_CATEGORY = "HTTPGIF";
    public static final String HTTPIMAGE_REQUEST_CATEGORY = "HTTPIMAGE";
    public static final String LOCALIMAGE_REQUEST_CATEGORY = "LOCALIMAGE";

    /**
     * Delegates with densityScale false.
     */
    public static DataRequestTask makeCacheImageTask(String url, int maxsize) {
        return makeCacheImageTask(url, maxsize, false);
    }

    /**
     * The cache file path is what gets read, while the original URL becomes the tag.
     */
    public static DataRequestTask makeCacheImageTask(String url, int maxsize, boolean densityScale) {
        return makeFileImageTask(FILEIMAGE_REQUEST_CATEGORY, ImageCache.getInstance().getFilePath(url),url,maxsize, densityScale);
    }

    public static DataRequestTask makeLocalImageTask(String path, int maxsize) {
        return makeLocalImageTask(path, maxsize, false);
    }

    /**
     * A local path is already a file, so it serves as both the path to read and the tag.
     */
    public static DataRequestTask makeLocalImageTask(String path, int maxsize, boolean densityScale) {
        return makeFileImageTask(LOCALIMAGE_REQUEST_CATEGORY, path, path, maxsize, densityScale);
    }

    /**
     * Shared builder for the two densityScale factories: path is read from disk, and tag is the
     * identifier kept on the task.
     */
    private static DataRequestTask makeFileImageTask(String category, String path, String tag, int maxsize, boolean densityScale) {
        ImageFileRequestTask fileTask = new ImageFileRequestTask(maxsize);
        fileTask.setUrl(path);
        fileTask.setTag(tag);
        fileTask.setDensityScale(densityScale);
        fileTask.setRequestType(3);
        fileTask.setRequestCategory(category);
        return fileTask;
    }

    /**
     * Cache-file variant that sets an image option instead of densityScale.
     */
    public static DataRequestTask makeImageFileTask(String url, int maxsize, int imageOption) {
        ImageFileRequestTask fileTask = new ImageFileRequestTask(maxsize);
        fileTask.setUrl(ImageCache.getInstance().getFilePath(url));
        fileTask.setOption(imageOption);
        fileTask.setTag(url);
        fileTask.setRequestType(3);
        fileTask.setRequestCategory(FILEIMAGE_REQUEST_CATEGORY);
        return fileTask;
    }

    /**
     * Overloads are chosen by the third argument. makeLocalImageTask(p, 100, 1) lands here and
     * uses the two-argument constructor. makeLocalImageTask(p, 100, true) goes through
     * makeFileImageTask instead.
     */
    public static DataRequestTask makeLocalImageTask(String url, int maxsize, int imageOption) {
        ImageFileRequestTask fileTask = new ImageFileRequestTask(maxsize, true);
        fileTask.setOption(imageOption);
        fileTask.setUrl(url);
        fileTask.setTag(url);
        fileTask.setRequestType(3);
        fileTask.setRequestCategory(LOCALIMAGE_REQUEST_CATEGORY);
        return fileTask;
    }

    /**
     * An int third argument selects this option-based variant, while a Context selects the
     * overload below.
     */
    public static DataRequestTask makeImageHttpTask(String url, int maxsize, int imageOption) {
        HttpImageRequestTask httpTask = new HttpImageRequestTask(maxsize);
        httpTask.setOption(imageOption);
        httpTask.setUrl(url);
        httpTask.setTag(url);
        httpTask.setRequestType(3);
        httpTask.setRequestCategory(HTTPIMAGE_REQUEST_CATEGORY);
        return httpTask;
    }

    public static DataRequestTask makeImageHttpTask(String url, int maxsize, Context context) {
        return makeImageHttpTask(url, maxsize, context, false);
    }

    public static DataRequestTask makeImageHttpTask(String url, int maxsize, Context context, boolean densityScale) {
        HttpImageRequestTask httpTask = new HttpImageRequestTask(maxsize);
        httpTask.setUrl(url);
        httpTask.setTag(url);
        httpTask.setDensityScale(densityScale);
        httpTask.setRequestType(3);
        httpTask.setRequestCategory(HTTPIMAGE_REQUEST_CATEGORY);
        // A null context is not passed on, so the task keeps whatever context it held.
        if (context != null) {
            httpTask.setContext(context);
        }
        return httpTask;
    }

    public static DataRequestTask makeImageHttpTask(String url, int maxsize) {
        // A literal null cannot be an int, so this call resolves to the Context overload.
        return makeImageHttpTask(url, maxsize, null);
    }

    public static DataRequestTask makeGifHttpTask(String url) {
        HttpGifRequestTask task = new HttpGifRequestTask();
        task.setUrl(url);
        task.setTag(url);
        task.setRequestType(3);
        task.setRequestCategory(HTTPGIF_REQUEST_CATEGORY);
        return task;
    }

    /**
     * Reads the cached GIF file for the URL; makeGifHttpTask fetches from the URL directly.
     */
    public static DataRequestTask makeGifFileTask(String url) {
        GifFileRequestTask task = new GifFileRequestTask();
        task.setUrl(ImageCache.getInstance().getFilePath(url));
        task.setTag(url);
        task.setRequestType(3);
        task.setRequestCategory(FILE_GIF_REQUEST_CATEGORY);
        return task;
    }

    /**
     * 图片对应的URL
     */
    private String mUrl;
    /**
     * 图片内容
     */
    private byte[] mData;

    /**
     * Data stays null until setData supplies it.
     */
    public WebImage(String url) {
        mUrl = url;
    }

    public WebImage(String url, byte[] data) {
        mUrl = url;
        mData = data;
    }

    /**
     * 设置URL
     *
     * @param url
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * 获取URL
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * 设置内容
     *
     * @param data
     */
    public void setData(byte[] data) {
        mData = data;
    }

    /**
     * 获取内容
     */
    public byte[] getData() {
        // Returns the stored array reference itself, so changes to it are seen by every holder.
        return mData;
    }
}
