/*
 * Runs the app's "more" settings screen, where each row records an analytics event and then does
 * its action. init wires every row and must run after setContentView. The logout button appears
 * only when Common reports a logged-in user; tapping it records the user id, sends a logout
 * request, clears the account through AccountActivity.logout and closes the screen. The other rows
 * open the Weibo page, post a WEIXIN share, ask before clearing the image cache on a background
 * thread, or share the app icon drawn over a white background.
 */
package com.selreza.android.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.common.Common;
import com.selreza.android.model.LogoutRequestModel;
import com.selreza.android.personal.account.AccountActivity;
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.io.File;
import java.util.HashMap;

public class MoreAcitivity extends SelrezaBaseActivity implements View.OnClickListener {

	View cleancacheLayout;
	View recommendLayout;

	View weiboLayout;
	View weixinLayout;
	TextView aboutTv;
	TextView logOutBtn;

	/**
	 * Starts this screen from any Context and passes no extras.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, MoreAcitivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_page);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void init() {
		logOutBtn = (TextView) findViewById(R.id.log_out_btn);
		// Login state is read only once, when the screen is built, so the button keeps that
		// visibility until the activity is recreated.
		if (Common.getLoginState()) {
			logOutBtn.setVisibility(View.VISIBLE);
		} else {
			logOutBtn.setVisibility(View.GONE);
		}
		logOutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("yw_id", Common._AccountInfo.getUid());
				MobClickEventUtils.addEvent(MoreAcitivity.this, "pie_qc", map);

				// The logout request is sent and the local account is cleared at once, without
				// waiting for the server's reply.
				request(new LogoutRequestModel());
				AccountActivity.logout();
				finish();
			}

		});
		cleancacheLayout = findViewById(R.id.cleancacheLayout);
		cleancacheLayout.setOnClickListener(this);
		recommendLayout = findViewById(R.id.recommendLayout);
		recommendLayout.setOnClickListener(this);

		weiboLayout = findViewById(R.id.xinlangText);
		weixinLayout = findViewById(R.id.weixinText);

		weiboLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobClickEventUtils.addEvent(MoreAcitivity.this, "se_fwb", null);
				UrlConnect.parseUrl(MoreAcitivity.this,
						"http://weibo.com/example_app");
			}
		});
		weixinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobClickEventUtils.addEvent(MoreAcitivity.this, "se_fwx", null);
				openWeixin();
			}
		});
		aboutTv = (TextView) findViewById(R.id.about_tv);
		// The version name from Common comes first, then a blank line, then three fixed
		// description lines.
		aboutTv.setText("当前版本 " + Common._AppVerName + "\n\n"
				+ "全球最热门城市的精选美食推荐\n" + "品味菜肴背后的文化与情怀\n" + "全方位讲述旅途中你与美味的故事");

		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

	}

	private void openWeixin() {

		// mController comes from the base class, and the share is posted with null as its third
		// argument.
		mController.postShare(this, SHARE_MEDIA.WEIXIN, null);
	}

	/**
	 * Handles the cache and recommend rows by comparing v to the stored views; any other view gets
	 * only the analytics call.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == cleancacheLayout) {
			MobClickEventUtils.addEvent(this, "se_clse", null);
			showClearDialog();
		}
		if (v == recommendLayout) {
			MobClickEventUtils.addEvent(this, "se_rec", null);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.selreza_icon);
			// The icon is redrawn over white so that its transparent areas show white in the
			// shared image.
			Bitmap bmp1 = drawBg4Bitmap(Color.WHITE, bmp);
			openShare("我发现了一款旅游美食神器：余味全球美食，从此出门旅游，再也不怕吃不到特色当地美味了！旅行必备APP，推荐给大家。",
					bmp1, null, "http://a.app.qq.com/o/simple.jsp?pkgname=com.selreza.android");
		}

	}

	private void showClearDialog() {
		final AlertDialog dialog;

		// Only the positive button clears the cache; the negative button has no listener and just
		// dismisses the dialog.
		dialog = new AlertDialog.Builder(this).setTitle("确定清除图片缓存？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						clearCache();
					}
				}).setNegativeButton("取消", null).create();
		// create() returns an AlertDialog, so the else branch runs and the dialog is shown through
		// VdsAgent.showDialog.
		if (!(dialog instanceof AlertDialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
	}

	/**
	 * Runs on a new thread so the file deletes stay off the UI thread. It uses the image loader's
	 * own cache directory when that flag is set, and falls back to Common.PATH_IMAGE_CACHE if the
	 * flag is off or the lookup returns null.
	 */
	private void clearCache() {
		Thread clearThread = new Thread(new Runnable() {

			@Override
			public void run() {
				long size = 0;
				File cache = null;
				if (YWCommon.useUniversalImageLoader) {
					cache = StorageUtils.getIndividualCacheDirectory(MoreAcitivity.this);
				}
				if (cache == null) {
					cache = new File(Common.PATH_IMAGE_CACHE);
				}
				// Deletes only the direct entries of the directory, adding each length to size
				// before the delete; it does not go into subdirectories.
				if (cache.isDirectory()) {
					for (File f : cache.listFiles()) {
						size += f.length();
						f.delete();
					}
				}

			}
		});
		clearThread.start();
	}
	/**
	 * Returns a new bitmap with the same size and config, filled with color, with the original
	 * drawn on top at 0,0. For example, a 100x100 icon with transparent corners becomes a 100x100
	 * bitmap with white corners. The input bitmap is not changed.
	 */
	public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
		  Paint paint = new Paint();
		  paint.setColor(color);
		 
		  Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(),
		    orginBitmap.getHeight(), orginBitmap.getConfig());
		  Canvas canvas = new Canvas(bitmap);
		  canvas.drawRect(0, 0, orginBitmap.getWidth(),
				  orginBitmap.getHeight(), paint);
		  canvas.drawBitmap(orginBitmap, 0, 0, paint);
		  return bitmap;
		 }

}
