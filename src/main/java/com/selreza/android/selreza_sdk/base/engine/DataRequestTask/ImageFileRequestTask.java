/*
 * Decodes an image file at the path in mUrl into a Bitmap and reports the outcome to the task
 * listener. deal() resets the state, rejects an empty path and then calls decodeBitmap(), which
 * picks an ImageUtils decoder from is565, option and mMaxSize. A non-null bitmap leads to
 * onRequestComplete; a null bitmap or a thrown error leads to onRequestException with
 * mTaskException set.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import android.graphics.Bitmap;

import com.selreza.android.selreza_sdk.base.utils.ImageUtils;

import java.io.File;

public class ImageFileRequestTask extends FileRequestTask {
	private Bitmap mBitmap = null;
	/**
	 * A value of 0 means no size was given: decodeBitmap then decodes to 1280 by 1280 and ignores
	 * is565 and option.
	 */
	private int mMaxSize = 0;
	/**
	 * -1 selects the decoder without an option argument; any other value is passed to the
	 * ImageUtils overload that takes it. It is read only when is565 is false and mMaxSize is not
	 * 0.
	 */
	private int option=-1;
	
	

	public ImageFileRequestTask(int maxSize) {
		this.mMaxSize = maxSize;
	}
	
	public ImageFileRequestTask(int maxSize,boolean is565) {
		this.mMaxSize = maxSize;
		this.is565=is565;
	}
		
	public void setOption(int option){
		this.option=option;
	}
	/**
	 * 获得获得请求任务返回的数据
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * 设置任务结果数据
	 */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * 获得imageTask指定的最大尺寸
	 * 
	 * @return
	 */
	public int getMaxSize() {
		return mMaxSize;
	}
	
	public void setMaxSize(int maxSize){
		mMaxSize=maxSize;
	}

	/**
	 * Passed to every ImageUtils decode call in decodeBitmap.
	 */
	private boolean densityScale=false;

	public void setDensityScale(boolean densityScale){
		this.densityScale=densityScale;
	}

	@Override
	public void deal() {
		// 状态: 1 处理中, 2 成功, 4 失败
		mState = STATE_RUNNING;
		mTaskException = null;
		// A null or empty path fails before any file access; the exception object is built only
		// when a listener is registered.
		if (mUrl == null || mUrl.length() == 0) {
			mState = STATE_ERROR;
			if (mTaskListener != null) {
				mTaskException = new DataRequestTaskException("url is empty");
				mTaskListener.onRequestException(this);
			}
			return;
		}
		try {
			if (mTaskException != null) {
				if (mTaskListener != null) {
					mTaskListener.onRequestException(this);
				}
			} else {
				decodeBitmap();
				if (mBitmap != null) {
					mState = 2;
					if (mTaskListener != null) {
						mTaskListener.onRequestComplete(this);
					}
				} else {
					mState = 4;
					mTaskException = new DataRequestTaskException("decode bitmap failed");
					if (mTaskListener != null) {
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
			mState = STATE_ERROR;
			if (mTaskListener != null) {
				mTaskException = new DataRequestTaskException(e.toString());
				mTaskListener.onRequestException(this);
			}
		}
	}

	private void decodeBitmap() {
		// A bitmap already held, for example one given through setBitmap, is kept and not decoded
		// again. A missing file leaves mBitmap null, which deal() reports as a decode failure.
		if (mBitmap == null) {
			File file = new File(mUrl);
			if (file.exists()) {
				if (mMaxSize != 0) {
					if(is565){
						mBitmap = ImageUtils.decodeSampledBitmap565FromFile(mUrl, mMaxSize, mMaxSize,densityScale);
					}else if(option==-1){
						mBitmap = ImageUtils.decodeSampledBitmapFromFile(mUrl, mMaxSize, mMaxSize,densityScale);
					}else{
						mBitmap = ImageUtils.decodeSampledBitmapFromFile(mUrl, mMaxSize, mMaxSize,option,densityScale);
					}
				} else {
					mBitmap = ImageUtils.decodeSampledBitmapFromFile(mUrl, 1280, 1280,densityScale);
				}

				if (mBitmap != null) {
					setBitmap(mBitmap);
					// 解码结束后，图片资源缓存在Bitmap对象中，设置mResponseData为空节省内存
					mResponseData = null;
				}
			}
		}

	}

	private boolean is565;
}
