/*
 * Shows the "more" page: init binds the feedback, cache-clearing, recommend, weibo and weixin rows
 * to actions, and fills the about text with the app version. Taps reach onClick or the per-row
 * anonymous listeners. Cache clearing asks for confirmation, then deletes image-cache files on a
 * background thread. Recommend shares the app icon on a white background. Callers can reuse one
 * instance through getInstance.
 */
package com.selreza.android.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseFragment;
import com.selreza.android.common.Common;
import com.selreza.android.ui.TextView;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.selreza_sdk.base.common.YWCommon;

import java.io.File;

public  class MoreFragment extends SelrezaBaseFragment implements View.OnClickListener {
    TextView aboutTv;
 
    View feedBackLayout;
    View recommendLayout;
    View cleancacheLayout;
    View weiboLayout;
    View weixinLayout;
    /**
     * Set on the first getInstance call and returned unchanged on every later call.
     */
    private static MoreFragment mFragment;
    /**
     * Social-share service used by openWeixin to post to WeChat.
     */
    private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
    
    /**
     * The public constructor is still available, so instances made with new are separate from this
     * shared one.
     */
    public static MoreFragment getInstance() {
        if(mFragment == null) {
            mFragment = new MoreFragment();
        }
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_page;
    }


    public MoreFragment() {
    }

   
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void init() {
        // Uses the view and activity fields inherited from SelrezaBaseFragment, so these must be
        // set before init runs.
        feedBackLayout = view.findViewById(R.id.feedbackLayout);
        feedBackLayout.setOnClickListener(this);
        cleancacheLayout = view.findViewById(R.id.cleancacheLayout);
        cleancacheLayout.setOnClickListener(this);
        recommendLayout = view.findViewById(R.id.recommendLayout);
        recommendLayout.setOnClickListener(this);
		weiboLayout = view.findViewById(R.id.xinlangText);
		weixinLayout = view.findViewById(R.id.weixinText);
		// Opens a fixed weibo address through UrlConnect.parseUrl, not through the share service.
		weiboLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UrlConnect.parseUrl(activity, "http://weibo.com/exampleapp");
			}
		});
		weixinLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openWeixin();
				
			}
		});
        aboutTv = (TextView) view.findViewById(R.id.about_tv);
        aboutTv.setText(
        		"当前版本 " + Common._AppVerName
                        + "\n\n全球最热门城市的精选美食推荐\n品味菜肴背后的文化与情怀\n全方位讲述旅途中你与美味的故事");
    }
    
 	private void openWeixin() {
 		mController.postShare(activity, SHARE_MEDIA.WEIXIN, null);
 	}

    @Override
    public void onClick(View v) {
        // There is no return here, but the later comparisons are against other views, so a
        // feedback tap matches nothing else.
        if (v == feedBackLayout) {
            FeedbackAgent agent = new FeedbackAgent(activity);
    		agent.startFeedbackActivity();
        }
        if (v == cleancacheLayout) {
            showClearDialog();
            return;
        }

        if (v == recommendLayout) {
       	 // The icon is redrawn over white, so any transparent pixels come out white in the shared
       	 // image.
       	 Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(),
       			 R.drawable.selreza_icon);
       	 Bitmap bmp1 = MoreFragment.drawBg4Bitmap(Color.WHITE, bmp);
        	openShare("下载余味app，尽览全球热门城市精选美食。", bmp1, null);
        }
    }

    private void showClearDialog() {
        new AlertDialog.Builder(activity).setTitle("确定清除图片缓存？").setPositiveButton(
                "确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearCache();
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    private void clearCache() {
        // File deletion runs off the UI thread, and nothing reports back when it finishes.
        Thread clearThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long size = 0;
                File cacheDir = null;
                // Uses the Universal Image Loader's per-app cache directory when that flag is on,
                // and otherwise, or when that lookup gives null, the fixed path in Common.
                if (YWCommon.useUniversalImageLoader) {
                    cacheDir = StorageUtils.getIndividualCacheDirectory(activity);
                }
                if (cacheDir == null) {
                    cacheDir = new File(Common.PATH_IMAGE_CACHE);
                }
                if (cacheDir.isDirectory()) {
                    File[] files = cacheDir.listFiles();
                    // Deletes only the directory's direct entries; File.delete leaves a non-empty
                    // subdirectory in place.
                    for (File file : files) {
                        size += file.length();
                        file.delete();
                    }
                }
            }
        });
        clearThread.start();
    }
    /**
	 * 给bitmap加底色
	 * 
	 * @param bgColor
	 *            底色
	 * @param originBitmap
	 *            原始bitmap
	 */
	public static Bitmap drawBg4Bitmap(int bgColor, Bitmap originBitmap) {
		// Makes a new bitmap with the original's size and config, fills it with bgColor, then
		// draws the original on top. For example, a 100x100 icon with transparent corners comes
		// back with white corners when bgColor is Color.WHITE.
		Paint paint = new Paint();
		paint.setColor(bgColor);
		Bitmap bitmap = Bitmap.createBitmap(originBitmap.getWidth(),
				originBitmap.getHeight(), originBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0, 0, originBitmap.getWidth(), originBitmap.getHeight(), paint);
		canvas.drawBitmap(originBitmap, 0, 0, paint);
		return bitmap;
	}

}
