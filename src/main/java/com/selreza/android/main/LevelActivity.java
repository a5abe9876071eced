/*
 * Runs a settings-style screen from the more_page layout: it shows the app version text and reacts
 * to taps on cache clearing, app recommendation, two share or follow entries and the back button.
 * Cache and recommend taps go through the activity's own onClick, the rest through inline
 * listeners, and each action first logs a named event via MobClickEventUtils. Clearing asks for
 * confirmation, then deletes files on a background thread; recommending draws the app icon onto a
 * white bitmap and passes it with a fixed message to openShare.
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
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

import java.io.File;

public class LevelActivity extends SelrezaBaseActivity implements View.OnClickListener{
	/**
	 * Compared by identity in onClick to tell which view was tapped.
	 */
	View  cleancacheLayout;
	View  recommendLayout;
	TextView aboutTv;
	View weiboLayout;
	View weixinLayout;

	/**
	 * Starts this screen from any Context with no extras.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, LevelActivity.class);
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

	/**
	 * Must run after setContentView, since every lookup here reads the inflated more_page layout.
	 */
	protected void init() {
		cleancacheLayout=  findViewById(R.id.cleancacheLayout);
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
				MobClickEventUtils.addEvent(LevelActivity.this, "se_fwb",null);
				// Logs "se_fwb" with no parameters, then opens a fixed web address through
				// UrlConnect.parseUrl.
				UrlConnect.parseUrl(LevelActivity.this,"http://weibo.com/sampleapp");
			}
		});
		
		weixinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobClickEventUtils.addEvent(LevelActivity.this, "se_fwx",null);
				openWeixin();
			}
		});
		
		aboutTv = (TextView)findViewById(R.id.about_tv);
		// The version name comes from Common._AppVerName and is followed by fixed descriptive
		// text.
		aboutTv.setText("当前版本 "+Common._AppVerName+"\n\n"+"全球最热门城市的精选美食推荐\n品味菜肴背后的文化与情怀\n全方位讲述旅途中你与美味的故事");
		findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}
	
	/**
	 * 分享给微信好友 
	 *
	 */
	private void openWeixin() {
		// Hands a WEIXIN share to mController with null as the third argument.
		mController.postShare(this, SHARE_MEDIA.WEIXIN, null);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// The two checks are independent ifs on view identity; a view matching neither does
		// nothing beyond the VdsAgent call.
		if(v == cleancacheLayout){
			MobClickEventUtils.addEvent(this, "se_clse",null);
			showClearDialog();
		}
		
		if(v == recommendLayout){
			MobClickEventUtils.addEvent(this, "se_rec",null);
			Bitmap bitmap = BitmapFactory.decodeResource (getResources() , R.drawable.selreza_icon);
			// A white backing is drawn under the icon so transparent areas come out white in the
			// shared image.
			Bitmap bitmap1 = drawBg4Bitmap(Color.WHITE, bitmap);
			openShare("下载余味app，尽览全球热门城市精选美食。", bitmap1, null);
		}
	}
	
	/**
	 * Confirming runs clearCache; cancel has no listener and only closes the dialog.
	 */
	private void showClearDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("确定清除图片缓存？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						clearCache();
					}
				})
				.setNegativeButton("取消", null)
				.create();
		if (!(dialog instanceof AlertDialog)) {
			dialog.show();
		} else {
			VdsAgent.showDialog(dialog);
		}
	}
	
	private void clearCache() {
		// Deletion runs on a new thread so file I/O stays off the UI thread; nothing reports back
		// when it finishes.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				long length = 0;
				File file = null;
				// With the image loader enabled, its per-app cache directory is used; if that flag
				// is off or the directory is null, the fixed Common.PATH_IMAGE_CACHE path is used.
				if (YWCommon.useUniversalImageLoader) {
					file = StorageUtils
							.getIndividualCacheDirectory(LevelActivity.this);
				}
				if (file == null) {
					file = new File(Common.PATH_IMAGE_CACHE);
				}
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					// Only direct children are removed; File.delete does not remove a non-empty
					// subdirectory.
					for (File f : files) {
						length += f.length();
						f.delete();
					}
				}
				
			}
		});
		thread.start();
	}
	
	public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
		Paint paint = new Paint();
		paint.setColor(color);
		// The result has the original's width, height and config; filling it with the color and
		// then drawing the original on top turns fully transparent pixels into that color, e.g.
		// Color.WHITE behind an icon with a clear background.
		Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(),
				orginBitmap.getHeight(), orginBitmap.getConfig());

		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(),
				paint);
		canvas.drawBitmap(orginBitmap, 0, 0, paint);

		return bitmap;

	}
}
