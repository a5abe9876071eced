/*
 * Loads a request's result from the local cache database instead of the network. deal() looks up
 * the cached row by the model's cache key and records its create and update times. If the entry is
 * non-empty and not older than the expire time, its UTF-8 bytes become the response and the
 * listener gets onRequestComplete. Every other outcome, thrown exceptions included, ends in a
 * DataRequestTaskException passed to onRequestException.
 */
package com.selreza.android.request;

import android.text.TextUtils;

import com.selreza.android.database.DbManager;
import com.selreza.android.database.model.ModelCache;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTaskException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 从本地缓存读取请求结果的任务
 *
 */
public class CacheRequestTask extends DataRequestTask {

	private byte[] mResponseData;
	private int expireTime;
	private String createTime = null;
	private String updateTime = null;

	@Override
	public void deal() {
		// Cleared first so that a task which failed before does not keep its old exception when it
		// succeeds now.
		mTaskException = null;
		try {
			if (this.getModel() instanceof BaseRequestModel) {
				String key = ((BaseRequestModel) this.getModel()).getCacheKey();
				ModelCache cache = DbManager.getInstance().getCacheModel(key);
				if (cache != null
						&& !TextUtils.isEmpty(cache.getValue())) {
					createTime = cache.getCreateTime();
					updateTime = cache.getUpdateTime();
					// An expired entry falls through to the failure report below, just like a
					// missing or empty one.
					if (!checkCacheExpired()) {
						mResponseData = cache.getValue().getBytes("UTF-8");
						mTaskListener.onRequestComplete(this);
						// Returning here skips the failure report; exceptions from the lookup or
						// the encoding are swallowed and also reach it.
						return;
					}
				}
			}

		} catch (Exception e) {
		}
		mTaskException = new DataRequestTaskException("can not load cache info");
		mTaskListener.onRequestException(this);
	}

	public void setExpireTime(int expireTime) {
		this.expireTime = expireTime;
	}

	private boolean checkCacheExpired() {
		boolean result = false;
		// An expireTime of zero or less (the default is 0) means the entry never expires; an
		// updateTime that is null or fails to parse also leaves it counted as fresh.
		if (expireTime > 0) {
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format.parse(updateTime);
				// Example: expireTime 3600 with the entry updated 7200 seconds ago gives 7200 >
				// 3600, so it is expired; the integer division drops the milliseconds.
				result = (System.currentTimeMillis() - date.getTime()) / 1000 > expireTime;

			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * 得到返回值
	 * 
	 * @return
	 */
	@Override
	public byte[] getResponse() {
		return mResponseData;
	}

	/**
	 * 属于子类责任的赋值操作
	 * 
	 * @param responseData
	 */
	@Override
	public void setResponse(byte[] responseData) {
	}
}
