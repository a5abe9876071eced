/*
 * Requests the app's basic parameters over HTTP and stores the first parsed item in
 * Common._BasicParams. requestParams remembers an optional caller Handler, and mHandler, after
 * parsing, sends that Handler an empty message carrying the same what code it received. The
 * singleton keeps the application context taken at construction.
 */
package com.selreza.android.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selreza.android.MainApplication;
import com.selreza.android.common.Common;
import com.selreza.android.model.BasicParamsRequestModel;
import com.selreza.android.model.Item.BasicParamsModelItem;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;

import java.io.UnsupportedEncodingException;

public class BasicParamsController {

	
	private Context mContext;
	private static BasicParamsController mInstance;
	private Handler callBack;
	
	public static BasicParamsController getInstance()
	{
		if (null == mInstance)
			mInstance = new BasicParamsController();
		return mInstance;
	}
	
	private BasicParamsController()
	{
		mContext = MainApplication.getInstance().getApplicationContext();
	}
	
	private int mTimeStamp;
	private static final String KEY_TIME_STAMP = "msgTimeStamp";
	private String cacheKey;
	private int smsUnreadCount = 0;
	

	public void setCacheKey(String cacheKey)
	{
		this.cacheKey = cacheKey;
	}

	/**
	 * The callback is kept in a field, so a later call replaces it, and responses arriving after
	 * that go to the newest caller.
	 */
	public void requestParams(Handler callBack)
	{
		this.callBack = callBack;
		BasicParamsRequestModel mBasicParamsRequestModel = new BasicParamsRequestModel();
		RequestController.requestData(mBasicParamsRequestModel, RequestController.REQUESTTYPE_HTTP, mHandler);
	}

	public void requestParams()
	{
		requestParams(null);
	}
	
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			DataRequestTask task = (DataRequestTask) msg.obj;
			RequestModel model = task.getModel();
			if (model instanceof BasicParamsRequestModel)
			{
				if (msg.what == 2)
				{
					// 请求成功
					try
					{
						model.parseJson(new String(task.getResponse(), "UTF-8"), task);
					}
					catch (UnsupportedEncodingException e)
					{
					}
					// 解析完后保存基础参数
					if (model.getModelItemList().size() != 0)
					{
						BasicParamsModelItem mBasicParamsItem = (BasicParamsModelItem) model.getModelItemList().get(0);

						if (null != mBasicParamsItem)
						{
							Common._BasicParams = mBasicParamsItem;
						}
					}
				}
				// The caller is notified for any message about this model, success or not, so it
				// must check the what code itself.
				if (null != callBack)
				{
					callBack.sendEmptyMessage(msg.what);
				}
			}
		}

	};
	
}
