/*
 * Static entry point that turns a BaseRequestModel into a task and submits it to the shared
 * DataRequestEngine, which reports back through the given Handler. requestData builds an HTTP task
 * or a cache task according to requestType; the context variant always builds an HTTP task.
 */
package com.selreza.android.request;

import android.content.Context;
import android.os.Handler;

import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestEngine;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

/**
 * 根据加载类别由请求模型创建任务，并交给DataRequestEngine执行
 */

public class RequestController {
	
	// 加载类别值定义
	public static final int REQUESTTYPE_HTTP = 0;// 一般http加载

	public static final int REQUESTTYPE_HTTP_GETMORE = 1;// http加载更多

	public static final int REQUESTTYPE_CACHE = 2;// cache加载

	public static DataRequestTask requestData(BaseRequestModel model,
			int requestType, Handler mHandler) {
		if (YWCommon.DEBUG) {
			YWLog.d("RequestController", "requestData -->>" + requestType);
		}
		// A requestType other than the three constants leaves this null, and setRequestType below
		// then throws a NullPointerException.
		DataRequestTask mRequestTask = null;
		// 根据上面请求类别分别进行任务的加载
		switch (requestType) {
		case REQUESTTYPE_HTTP_GETMORE:
		case REQUESTTYPE_HTTP:
			mRequestTask = model.makeRequestTask();
			break;
		case REQUESTTYPE_CACHE:
			mRequestTask = model.makeCacheRequestTask();
			break;
		}

		mRequestTask.setRequestType(requestType);

		if (requestType == REQUESTTYPE_CACHE) {
			// Cache tasks go through requestCache; both HTTP types go through requestData.
			DataRequestEngine.getInstance().requestCache(mRequestTask, mHandler);
		}

		else {
			DataRequestEngine.getInstance()
					.requestData(mRequestTask, mHandler);
		}
		return mRequestTask;
	}

	public static DataRequestTask requestHttpDataWithContext(
			BaseRequestModel model, int requestType, Handler mHandler,
			Context context) {
		if (YWCommon.DEBUG) {
			YWLog.d("RequestController", "requestHttpDataWithContext -->>"
					+ requestType);
		}
		// Unlike requestData, this does not call setRequestType; requestType is only logged.
		DataRequestTask mRequestTask = model
				.makeRequestTask(context);
		DataRequestEngine.getInstance().requestData(mRequestTask, mHandler);
		return mRequestTask;
	}

	public static void cancelTask(DataRequestTask task) {
		DataRequestEngine.getInstance().cancelTask(task);
	}

}
