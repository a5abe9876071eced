/*
 * A base fragment for hosts that are YWBaseActivity instances. When it attaches, it keeps the host
 * and adds itself to the application's fragment list. onCreateView inflates the subclass layout on
 * first use and calls init. On later calls it reuses the cached view and calls update instead, and
 * it registers for back presses until onDestroyView. Results of data requests arrive through
 * mDataRequestHandler and are passed to handleDataRequestTaskMessage. The lifecycle and visibility
 * callbacks also report to VdsAgent.
 */
package com.selreza.android.selreza_sdk.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.LayoutInflaterUtils;

/**
 * <p><b>功能描述</b></p>
 * <li>1. 实现Fragment跟activity的关联</li>
 * <li>2.处理从数据获取到的任务</li>
 * <li>3.处理返回键的监听</li>
 *
 */
@TargetApi(11)
@Instrumented
public abstract class YWBaseFragment extends Fragment implements YWBaseActivity.BackPressListener {

	protected YWBaseActivity activity;

	private ViewGroup mViewGroup;
	protected View view;
	
	// 以下友盟分享
	protected final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity hostactivity){
		super.onAttach(hostactivity);
		// Throws ClassCastException if the host activity is not a YWBaseActivity.
		this.activity = (YWBaseActivity) hostactivity;
		YWBaseApplication.getInstance().registerFragments(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// The view survives onDestroyView so that it can be reused; clearing it here makes the
		// next attachment inflate the layout afresh and call init again.
		view = null;
	}

	@Override 
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		int id_content = this.getLayoutId();
		// The default getLayoutId returns -2, so every subclass must override it or this exception
		// is thrown.
		if(id_content <= 0){
			throw new RuntimeException("must provide an effective layout ID！");
		}
		// Registered each time a view is created and removed in onDestroyView, keeping the two
		// calls paired.
		activity.registerBackPressListener(this);
		if(view == null){
			// Inflated with no parent. If this returns null, init is skipped and null is returned
			// as the view.
			view = LayoutInflaterUtils.inflate(activity, this.getLayoutId(), null);
			if(view != null) {
				init();
			}
		}
		else{
			update();
		}
		// 复用的view需先从原父布局中移除
		if(view != null){
			ViewGroup parent = (ViewGroup)view.getParent();
			if(parent != null){
				// Android refuses to add a view that still has a parent, so a cached view left in
				// its old container must be detached first.
				parent.removeView(view);
			}
		}
		return view;
	}
	
	/**
	 * override this method to provide an layout ID
	 * 
	 * @return
	 */
	protected int getLayoutId() {
		return -2;
	}

	/**
	 * override this method to init your parameters here
	 */
	protected abstract void init();
	
	/**
	 * refresh the view,need you to override
	 */
	public void update(){
		
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}
	
	// 数据统计所需要的流程
	public void onResume() {
		// The tracking call comes before super.onResume, while onPause reports after
		// super.onPause.
		VdsAgent.onFragmentResume(this);
		super.onResume();
	}
	
	/**
	 * 提供是否需要删除已经使用过来的Fragment。
	 * @return
	 */
	protected boolean needRemove(){
		return true;
	}
	
	@Override
	public boolean onBackPress(){
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onDestroyView() {
		// Unregisters before super so the host stops sending back presses to a fragment whose view
		// is gone.
		activity.removeBackPressListener(this);
		super.onDestroyView();
	}
	
	/**
	 * 处理数据请求到达的结果，通过分发的消息来处理自己的请求
	 * @param task
	 */
	protected void handleDataRequestTaskMessage(int exception,DataRequestTask task){
		
	}
	
	// 消除引用哪些view
	public void releaseResource() {
		
	}
	
	/**
	 * Subclass of DataRequestTask will come back HERE when a request is done.
	 */
	protected Handler mDataRequestHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			Object obj =msg.obj;
			// Messages whose obj is not a DataRequestTask are ignored; msg.what is passed as the
			// exception code.
			if(obj instanceof DataRequestTask){
				handleDataRequestTaskMessage(msg.what,(DataRequestTask)msg.obj);
			}
		};
	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 数据统计所需要代码
		VdsAgent.onFragmentHiddenChanged(this,hidden);
	}
	
	// 数据统计相关代码
	public void onPause(){
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

}
