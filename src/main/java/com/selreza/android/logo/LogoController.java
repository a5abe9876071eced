/*
 * Fetches a logo description over HTTP, then loads the image it names and reports the outcome to
 * registered listeners. requestLogo sends a LogoRequestModel, and the shared mHandler gets both
 * that response and every later image-task message, told apart by the task's model type. The image
 * is tried first from the file cache and then over HTTP; mUrl holds the current image URL, and
 * messages tagged with any other URL are ignored. After the success callback, getmBitmap and
 * getConnectUrl return the loaded bitmap and the link from the description.
 */
package com.selreza.android.logo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selreza.android.model.LogoRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestEngine;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpImageRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.ImageFileRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.android.selreza_sdk.base.widget.WebImage;

import java.io.UnsupportedEncodingException;

public class LogoController
{

	private static LogoController mInstance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; the constructor
	 * is public, so other instances can still be created directly.
	 */
	public static LogoController getInstance()
	{
		if (null == mInstance)
			mInstance = new LogoController();
		return mInstance;
	}

	public interface ImageSuccessListener
	{
		public void onImageSuccess(LogoController controller);
	}

	public interface ImageStartListener
	{
		public void onImageStart(LogoController controller);
	}

	public interface ImageFailedListener
	{
		public void onImageFailed(LogoController controller);
	}
	public interface ImageResponseProgressListener
	{
		public void onImageResponseProgress(String url, int size, int totalSize);
	}
	
	public interface ImageRequestProgressListener
	{
		public void onImageRequestProgress(String url, int size, int totalSize);
	}
	public interface OnImageLoadListener extends ImageSuccessListener, ImageStartListener, ImageFailedListener,
			ImageResponseProgressListener, ImageRequestProgressListener
	{

	}
	public static final int STATE_LOADING = 0;

	public static final int STATE_SUCCESS = 1;

	public static final int STATE_FAILED = 2;

	/**
	 * Passed as the size limit to every image task built by the WebImage factories below.
	 */
	protected int mMaxSize = 1280;
	// 密度缩放
	private boolean densityScale = false;
	private OnImageLoadListener mOnImageLoadListener;
	/**
	 * Stays -1 until a request finishes; only onRequestSuccess and onRequestFailed change it.
	 */
	private int mRequestState = -1;
	private ImageSuccessListener mImageSuccessListener;

	private Bitmap mBitmap;

	/**
	 * Holds the most recently built image task and is set back to null when a success or failure
	 * message for mUrl arrives.
	 */
	private DataRequestTask requestTask;

	/**
	 * Set from the description's image field before the image request starts, so that the image
	 * task's messages match it in mHandler.
	 */
	private String mUrl;
	private String connectUrl;

	public String getConnectUrl()
	{
		return connectUrl;
	}

	public LogoController()
	{
	}
	

	public void requestLogo()
	{
		LogoRequestModel mLogoRequestModel = new LogoRequestModel();
		RequestController.requestData(mLogoRequestModel, RequestController.REQUESTTYPE_HTTP, mHandler);
	}

	public void setOnImageSuccessListener(OnImageLoadListener imageLoadListener)
	{
		this.mOnImageLoadListener = imageLoadListener;
	}

	public String getmUrl()
	{
		return mUrl;
	}

	public void setmUrl(String mUrl)
	{
		this.mUrl = mUrl;
	}

	public Bitmap getmBitmap()
	{
		return mBitmap;
	}

	public void setmBitmap(Bitmap mBitmap)
	{
		this.mBitmap = mBitmap;
	}

	/**
	 * Records success, notifies listeners, then detaches mHandler from DataRequestEngine so it
	 * gets no more messages.
	 */
	private void onRequestSuccess(String url)
	{
		mRequestState = STATE_SUCCESS;
		onImageSuccess(url, this);
		DataRequestEngine.getInstance().removeObserver(mHandler);
	}

	private void onRequestFailed(String url)
	{
		mRequestState = STATE_FAILED;

		onImageFailed(url);
		DataRequestEngine.getInstance().removeObserver(mHandler);
	}

	protected void onImageStart(String url)
	{
		if (null != mOnImageLoadListener) mOnImageLoadListener.onImageStart(this);

	}

	/**
	 * Both listener slots are called, mImageSuccessListener first.
	 */
	protected void onImageSuccess(String url, LogoController controller)
	{
		if (null != mImageSuccessListener) mImageSuccessListener.onImageSuccess(controller);

		if (null != mOnImageLoadListener) mOnImageLoadListener.onImageSuccess(controller);

	}

	protected void onImageFailed(String url)
	{
		if (null != mOnImageLoadListener) mOnImageLoadListener.onImageFailed(this);
	}

	protected void onImageRequestProgress(String url, int index, int size)
	{

		if (null != mOnImageLoadListener) mOnImageLoadListener.onImageRequestProgress(url, index, size);
	}
	
	protected void onImageResponseProgress(String url, int index, int size)
	{

		if (null != mOnImageLoadListener) mOnImageLoadListener.onImageResponseProgress(url, index, size);
	}

	protected Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The code expects msg.obj to be a DataRequestTask whose tag is the URL string it was
			// built for.
			DataRequestTask task = (DataRequestTask) msg.obj;
			RequestModel model = task.getModel();
			String url = (String) task.getTag();
			
			if (model instanceof LogoRequestModel)
			{
				if (msg.what == 2)
				{
					try
					{
						// If decoding fails, the exception is swallowed and the model keeps
						// whatever it held before parsing.
						model.parseJson(new String(task.getResponse(), "UTF-8"), task);
					}
					catch (UnsupportedEncodingException e)
					{ 
					}
					LogoRequestModel logoModel = (LogoRequestModel)model;
					mUrl = logoModel.getImg();
					connectUrl = logoModel.getUrl();
					// A null or empty image URL clears the bitmap and reports failure without
					// starting an image request.
					if (!TextUtils.isEmpty(logoModel.getImg()))
					{
						requestFileImage( ((LogoRequestModel) model).getImg() );
					}else
					{
						mBitmap = null;
						onRequestFailed(url);
					}
				}else if (msg.what == 3)
				{
					onRequestFailed(url);
				}
			} else
			{
				switch (msg.what)
				{

					case 1:
						if (url.equals(mUrl))
						{
							onImageStart(url);
						}
						break;

					case 3:
						if (!url.equals(mUrl))
						{
							break;
						}
						if (YWCommon.DEBUG) YWLog.d( "LogoController", "handleMessage image REQUEST_FAILURE = " + url + ";type=" + task.getRequestCategory() );

						// A failed file-cache read falls back to HTTP for the same URL, while an
						// HTTP or local failure is final; other categories do nothing.
						requestTask = null;
						// 文件缓存失败,再网上请求
						if (task.getRequestCategory().equals( "FILEIMAGE" ))
						{
							requestHttpImage( url );
						}
						else if (task.getRequestCategory().equals( "HTTPIMAGE" ))
						{
							onRequestFailed( url );
						}
						else if (task.getRequestCategory().equals( "LOCALIMAGE" ))
						{
							onRequestFailed(url);
						}
						break;

					case 2:
						if (url.equals(mUrl))
						{
							if (YWCommon.DEBUG) YWLog.d( "LogoController", "handleMessage image REQUEST_SUCCESS = " + url + ";type=" + task.getRequestCategory() );
							requestTask = null;

							// 文件缓存
							if (task.getRequestCategory().equals( "FILEIMAGE" ))
							{
								ImageFileRequestTask fileTask = (ImageFileRequestTask) task;
								
								// A null bitmap leaves mBitmap unchanged, so a bitmap from an
								// earlier load still counts as success; only when none exists does
								// it fall back to HTTP.
								Bitmap fileBitmap = fileTask.getBitmap();
								if( fileBitmap != null )
									mBitmap = fileBitmap;
								if( mBitmap != null )
								{
									onRequestSuccess(url);
								}
								else
								{
									requestHttpImage( url );
								}
							}
							else if (task.getRequestCategory().equals( "LOCALIMAGE" ))
							{
								ImageFileRequestTask fileTask = (ImageFileRequestTask) task;
								
								Bitmap fileBitmap = fileTask.getBitmap();
								if( fileBitmap != null )
									mBitmap = fileBitmap;
								if( mBitmap != null )
								{
									onRequestSuccess(url);
								}
								else
								{
									onRequestFailed(url);
								}
							}
							// http请求
							else if (task.getRequestCategory().equals( "HTTPIMAGE" ))
							{
								// The bitmap is only read when the response has bytes; otherwise
								// the current mBitmap decides between success and failure.
								if( task.getResponse() != null && task.getResponse().length > 0 )
								{
									HttpImageRequestTask imageTask = (HttpImageRequestTask) task;
									mBitmap = imageTask.getBitmap();
								}
								if( mBitmap != null )
								{
									onRequestSuccess(url);
								}
								else
								{
									onRequestFailed(url);
								}
							}
						}
						break;

					case 5:
						// Progress is forwarded only for HTTP image tasks of the current URL,
						// passing arg1 and arg2 as size and total size.
						if (YWCommon.DEBUG) YWLog.d( "LogoController", "handleMessage image REQUEST_INPROGRESS = " + url + ";type=" + task.getRequestCategory() );
						// http请求
						if (task.getRequestCategory().equals( "HTTPIMAGE" ))
						{
							if (!url.equals(mUrl))
							{
								break;
							}
							onImageRequestProgress(url, msg.arg1, msg.arg2);
							
						}
						break;
						
					case 6:
						if (YWCommon.DEBUG) YWLog.d( "LogoController", "handleMessage image REQUEST_INPROGRESS = " + url + ";type=" + task.getRequestCategory() );
						// http请求
						
						if (task.getRequestCategory().equals( "HTTPIMAGE" ))
						{
							if (!url.equals(mUrl))
							{
								break;
							}
							onImageResponseProgress(url, msg.arg1, msg.arg2);
							
						}
						break;
				}
			}
		}

		
	};

	private void requestLocalImage(String url)
	{
		requestLocalImage( url, mMaxSize );
	}

	/**
	 * Local image tasks are handed to the engine's file-image queue, like cache reads.
	 */
	private void requestLocalImage(String url, int nMaxSize)
	{
		requestTask = WebImage.makeLocalImageTask( url, nMaxSize, densityScale );
		DataRequestEngine.getInstance().requestFileImage( requestTask, mHandler );
	}

	private void requestFileImage(String url)
	{
		requestTask = WebImage.makeCacheImageTask( url, mMaxSize, densityScale );
		DataRequestEngine.getInstance().requestFileImage( requestTask, mHandler );
	}

	protected void requestHttpImage(String url)
	{
		// Builds an HTTP image task with null as its third argument and sends it to the engine's
		// HTTP image queue.
		requestTask = WebImage.makeImageHttpTask( url, mMaxSize, null, densityScale );
		DataRequestEngine.getInstance().requestHttpImage( requestTask, mHandler );
	}

}
