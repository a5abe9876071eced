/*
 * Base for the home tab fragments. It finds the page title view after the base class inflates the
 * layout. It sends requests through RequestController with the base fragment's
 * mDataRequestHandler. Sharing is handed to the host activity, which therefore has to be a
 * SelrezaBaseActivity.
 */
package com.selreza.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selreza.android.R;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.YWBaseFragment;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;

/**
 * 首页各个tab的Fragment基类，提供数据请求、标题栏与分享
 */
public abstract class SelrezaBaseFragment extends YWBaseFragment {

	// 页面标题栏(布局中的findPageTitle)，没有时为null
	protected View titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Looked up only once, and only when a view was created. Layouts without findPageTitle
		// leave it null.
		if (titleView == null && v != null) {
			titleView = v.findViewById(R.id.findPageTitle);
		}
		return v;
	}

	/**
	 * 标题文字，子类按需重写
	 */
	protected String getTitleText() {
		return null;
	}

	/**
	 * 网络请求
	 */
	protected DataRequestTask request(BaseRequestModel model) {
		// Works like the activity's request, but results go to this fragment's handler rather than
		// the activity's.
		return RequestController.requestData(model, RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
	}

	/**
	 * 缓存请求
	 */
	protected DataRequestTask requestCache(BaseRequestModel model) {
		return RequestController.requestData(model, RequestController.REQUESTTYPE_CACHE, mDataRequestHandler);
	}

	/**
	 * 分享面板由宿主activity打开
	 */
	public void openShare(String text, Bitmap bmp, String imageUrl) {
		((SelrezaBaseActivity) activity).openShare(text, bmp, imageUrl);
	}

}
