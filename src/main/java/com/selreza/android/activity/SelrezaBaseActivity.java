/*
 * Base for the app's activities. It records the status bar height once into Common. It sends
 * network and cache requests through RequestController with a handler that hands finished tasks to
 * handleDataRequestTaskMessage. It picks the slide animations for opening and closing screens, and
 * it builds a three-choice share dialog that posts through the share service. Subclasses override
 * handleDataRequestTaskMessage to receive the results of tasks they start with request or
 * requestCache.
 */
package com.selreza.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.selreza.android.R;
import com.selreza.android.common.Common;
import com.selreza.android.model.BaseRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.YWBaseActivity;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

/**
 * <p><b>功能描述</b></p>
 * <li>1. 项目中所有activity的基类</li>
 * <li>2. 发起数据请求，结果回到handleDataRequestTaskMessage</li>
 * <li>3. 页面切换动画与分享面板</li>
 *
 * Screens started with the extra "isbottom" slide in from the bottom and should leave through
 * finishFromBottom; all others slide in from the right and leave to the right.
 */
public class SelrezaBaseActivity extends YWBaseActivity {

	// 以下友盟分享
	protected final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	// 第三方登录
	protected final UMSocialService mController_login = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looked up only while the shared value is still 0, so only the first activity pays for
		// it. If the platform has no such dimen, the id is 0 and the height stays 0.
		if (Common.STATUS_BAR_HEIGHT == 0) {
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				Common.STATUS_BAR_HEIGHT = getResources().getDimensionPixelSize(resId);
			}
		}
	}

	/**
	 * Subclass of DataRequestTask will come back HERE when a request is done.
	 */
	protected Handler mDataRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			// Messages whose obj isn't a DataRequestTask are dropped.
			if (obj instanceof DataRequestTask) {
				handleDataRequestTaskMessage(msg.what, (DataRequestTask) msg.obj);
			}
		};
	};

	/**
	 * 处理数据请求到达的结果，what见DataRequestEngine的消息定义(2 成功, 3 异常, 4 取消)
	 */
	protected void handleDataRequestTaskMessage(int what, DataRequestTask task) {

	}

	/**
	 * 网络请求
	 */
	protected DataRequestTask request(BaseRequestModel model) {
		// Returns the task at once. Its result arrives later through mDataRequestHandler, on the
		// thread that built this activity.
		return RequestController.requestData(model, RequestController.REQUESTTYPE_HTTP, mDataRequestHandler);
	}

	/**
	 * 缓存请求，没有缓存或已过期时handler收到3
	 */
	protected DataRequestTask requestCache(BaseRequestModel model) {
		return RequestController.requestData(model, RequestController.REQUESTTYPE_CACHE, mDataRequestHandler);
	}

	// startActivity and every startActivityForResult end here.
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		super.startActivityForResult(intent, requestCode, options);
		// In the bottom case the current screen gets no exit animation, so the new screen slides
		// up over it.
		if (intent.getBooleanExtra("isbottom", false)) {
			overridePendingTransition(R.anim.slide_in_from_bottom, 0);
		} else {
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The reverse of the right-in/left-out pair used when opening a screen.
		overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
	}

	/**
	 * 从底部弹出的页面向下退出
	 */
	public void finishFromBottom() {
		// Calls super.finish directly so that this class's finish() transition isn't set.
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	/**
	 * 无动画退出
	 */
	public void finishWithoutAnim() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	public void openShare(String text, Bitmap bmp, String imageUrl) {
		// The text doubles as the title, and no link is attached.
		openShare(text, text, bmp, imageUrl, null);
	}

	public void openShare(String text, Bitmap bmp, String imageUrl, String targetUrl) {
		openShare(text, text, bmp, imageUrl, targetUrl);
	}

	/**
	 * 打开分享面板。图片优先用bmp，没有时用imageUrl；两者都没有则只分享文字。
	 */
	public void openShare(String title, String text, Bitmap bmp, String imageUrl, String targetUrl) {
		UMImage image = null;
		// bmp wins over imageUrl. With neither, image stays null and only text is shared.
		if (bmp != null) {
			image = new UMImage(this, bmp);
		} else if (!TextUtils.isEmpty(imageUrl)) {
			image = new UMImage(this, imageUrl);
		}
		// One content object serves both the WeChat friends choice and the Moments choice.
		final CircleShareContent weixinMedia = new CircleShareContent();
		weixinMedia.setTitle(title);
		weixinMedia.setShareContent(text);
		weixinMedia.setShareImage(image);
		if (!TextUtils.isEmpty(targetUrl)) {
			weixinMedia.setTargetUrl(targetUrl);
		}
		// 微博没有链接字段，链接接在文字后面
		final SinaShareContent sinaMedia = new SinaShareContent();
		// For example, text "Noodles" with target "T" becomes "Noodles T"; with an empty target
		// only the text is sent.
		sinaMedia.setShareContent(TextUtils.isEmpty(targetUrl) ? text : text + " " + targetUrl);
		sinaMedia.setShareImage(image);

		// The order must match the dialog labels below, because the tapped index selects from this
		// array.
		final SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA };
		new AlertDialog.Builder(this).setTitle("分享到")
				.setItems(new String[] { "微信好友", "微信朋友圈", "新浪微博" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which 0 gives WEIXIN, 1 gives WEIXIN_CIRCLE and 2 gives SINA.
						SHARE_MEDIA platform = platforms[which];
						if (platform == SHARE_MEDIA.SINA) {
							mController.setShareMedia(sinaMedia);
						} else {
							mController.setShareMedia(weixinMedia);
						}
						// The content set just before this call decides what is posted, since
						// mController is shared by the whole activity.
						mController.postShare(SelrezaBaseActivity.this, platform, null);
					}
				}).setNegativeButton("取消", null).show();
	}

}
