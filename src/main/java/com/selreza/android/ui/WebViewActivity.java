/*
 * Shows one web page in an activity with a title bar, a share button and a bottom
 * back/forward/refresh bar. The static open methods pack the URL, title, image URL and type into
 * an Intent. onCreate reads those extras, builds the views in initView and then starts the load.
 * Page events come back from WebViewWrapper through mListener. mListener switches the refresh
 * button between stop and reload through mRefresh, keeps back/forward enabled in step with
 * history, drives the progress bar and swaps in the error page. isError is shared by the error
 * callback, resetErrorPage and onLoadFinish, and dispatchTouchEvent widens the back and forward
 * tap areas.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.selreza.android.R;
import com.selreza.android.activity.SelrezaBaseActivity;
import com.selreza.android.selreza_sdk.base.utils.DPIUtil;
import com.selreza.android.selreza_sdk.base.utils.MobClickEventUtils;

public class WebViewActivity extends SelrezaBaseActivity {

	private WebViewWrapper topicHtmlView;
	private RelativeLayout topicBackButton, topicShareButton;
	private TextView topicTitleText;

	private String mUrl;
	private View bottom_bar;
	private String mId;

	private String mCallBack;

	private boolean mLogining;

	private RelativeLayout webErrorPage;

	private String curUrl;
	private String curTitle;

	private String mTitle;

	private String fromPage;

	/**
	 * Opens with no image URL and the default type OTHER.
	 */
	public static void open(Context mContext, String url, String title) {
		open(mContext, url, title, null, OTHER);
	}

	public static void open(Context mContext, String url, String title, int type) {
		open(mContext, url, title, null, type);
	}

	/**
	 * A null title or image URL becomes an empty string, and FLAG_ACTIVITY_NEW_TASK lets a Context
	 * that is not an activity start this screen.
	 */
	public static void open(Context mContext, String url, String title, String imageUrl, int type) {
		Intent intent = new Intent();
		intent.setClass(mContext, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("title", title == null ? "" : title);
		intent.putExtra("imageUrl", imageUrl == null ? "" : imageUrl);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);

		type = getIntent().getIntExtra("type", OTHER);
		// None of the open methods puts a "from" extra, so fromPage is null when the activity is
		// started through them.
		fromPage = getIntent().getStringExtra("from");

		mTitle = getIntent().getStringExtra("title");

		mUrl = getIntent().getStringExtra("url");

		mImageUrl = getIntent().getStringExtra("imageUrl");

		initView();

		// With a null or empty URL the views are still built, but nothing is loaded.
		if (!TextUtils.isEmpty(mUrl)) loadUrl();
	}

	private ProgressBar webViewProgressBar;

	@Override
	protected void onResume() {
		super.onResume();
		if (topicHtmlView != null) topicHtmlView.onResume();
	}

	/**
	 * Runs before each retry, reload and history move, so the old error page does not cover the
	 * new load and onLoadFinish may show the web view again.
	 */
	private void resetErrorPage() {
		webErrorPage.setVisibility(View.GONE);
		isError = false;
	}

	private void initView() {
		View topicTitleAndShareLayout = findViewById(R.id.topicTitleAndShareLayout);
		topicBackButton = (RelativeLayout) findViewById(R.id.topicBackButtonLayout);
		topicTitleText = (TextView) findViewById(R.id.topicTitleText);
		topicShareButton = (RelativeLayout) findViewById(R.id.topicShareButtonLayout);

		// The wrapper's view is added in code and fills topicHtmlViewLayout.
		topicHtmlView = new WebViewWrapper(this);

		RelativeLayout topicHtmlViewLayout = (RelativeLayout) findViewById(R.id.topicHtmlViewLayout);
		topicHtmlViewLayout
				.addView(topicHtmlView.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		webViewProgressBar = (ProgressBar) findViewById(R.id.webViewProgressBar);
		webErrorPage = (RelativeLayout) findViewById(R.id.webErrorPage);
		webErrorPage.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				resetErrorPage();
				topicHtmlView.reload();
			}
		});
		// mListener is a field initializer, so it already exists here. Its callbacks use the
		// bottom-bar buttons assigned later in this method, but no load starts until onCreate
		// calls loadUrl after initView returns.
		topicHtmlView.setListener(mListener);

		// The intent title shows until the page reports its own title, which also becomes curTitle
		// for sharing.
		topicTitleText.setText(mTitle);

		topicHtmlView.setTitleListener(new WebViewWrapper.TitleListener() {

			@Override
			public void onReceivedTitle(WebViewWrapper view, String title) {
				topicTitleText.setText(title);
				curTitle = title;
			}
		});

		bottom_bar = findViewById(R.id.bottom_bar);

		// A URL containing "etiquette" or "eatrite" hides the browser bar; any other URL, null
		// included, shows it.
		if (mUrl != null && (mUrl.contains("etiquette") || mUrl.contains("eatrite"))) {

			bottom_bar.setVisibility(View.GONE);
		} else {
			bottom_bar.setVisibility(View.VISIBLE);
		}
		mBrowserBack = (ImageView) findViewById(R.id.btn_browser_back);
		mBroserForward = (ImageView) findViewById(R.id.btn_browser_forward);
		mBroserRefresh = (ImageView) findViewById(R.id.btn_refresh);
		mBrowserBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Back and forward act only when the history allows it, so a tap at either end of
				// the history does nothing.
				if (topicHtmlView.canGoBack()) {
					resetErrorPage();
					topicHtmlView.goBack();
				}
			}
		});
		mBroserForward.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (topicHtmlView.canGoForward()) {
					resetErrorPage();
					topicHtmlView.goForward();
				}
			}
		});
		mBroserRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				try {
					// mRefresh is true once a load has finished, so the button reloads; during a
					// load it stops the load, matching the icon that mListener sets.
					if (mRefresh) {
						resetErrorPage();
						topicHtmlView.reload();
					} else {
						topicHtmlView.stopLoading();
					}
				} catch (Exception e) {
				}
			}
		});
		topicBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		topicShareButton.setVisibility(View.VISIBLE);
		topicShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				MobClickEventUtils.addEvent(WebViewActivity.this, "ba_sc", null);
				// Shares the starting mUrl, not curUrl. It uses the received page title, or a
				// fixed fallback title when no title has arrived yet.
				if(!TextUtils.isEmpty(mUrl)){
					String title = TextUtils.isEmpty(curTitle) ? "分享一个余味的精美网页" : curTitle;
					openShare(title, title + " 来自余味", null, "", mUrl);
				}
			}
		});
	}

	private ImageView mBrowserBack, mBroserForward, mBroserRefresh;

	/**
	 * Hands the starting URL and mId to the web view before the load begins.
	 */
	private void loadUrl() {
		topicHtmlView.setBaseInfo(mUrl, mId);
		topicHtmlView.loadUrl(mUrl);
	}

	/**
	 * Set by onReceivedError and cleared by resetErrorPage; while it is true, onLoadFinish leaves
	 * the web view hidden.
	 */
	private boolean isError = false;

	private WebViewWrapper.WebViewListener mListener = new WebViewWrapper.WebViewListener() {

		@Override
		public void onLoadStart(WebViewWrapper view) {
			// While a page loads, the refresh button shows a close icon and stops the load when
			// tapped.
			mRefresh = false;
			mBroserRefresh.setImageResource(R.drawable.browser_close);
			checkGoAndBack();
		}

		@Override
		public void onLoadFinish(WebViewWrapper view) {
			// After an error the load still finishes, but the web view stays hidden so the error
			// page remains until the user retries.
			if (!isError && topicHtmlView.getView().getVisibility() == View.GONE) {
				topicHtmlView.getView().setVisibility(View.VISIBLE);
			}
			mRefresh = true;
			mBroserRefresh.setImageResource(R.drawable.fresh);
			checkGoAndBack();
			webViewProgressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean onOverrideUrlLoading(WebViewWrapper view, String url) {
			// Returning false lets the web view load the URL itself. Back is enabled at once, and
			// checkGoAndBack sets the real history state at the next load start or finish.
			curUrl = url;
			mBrowserBack.setEnabled(true);

			return false;
		}

		@Override
		public void onProgressChanged(WebViewWrapper view, int newProgress) {

			webViewProgressBar.setProgress(newProgress);

			// A progress of 100 or more hides the bar; 40, for example, shows the bar filled to
			// 40.
			if (newProgress >= 100) {
				webViewProgressBar.setVisibility(View.GONE);
			} else {
				webViewProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebViewWrapper view, int errorCode, String description, String failingUrl) {

			isError = true;
			webViewProgressBar.setVisibility(View.GONE);

			// The web view is hidden and the tappable error page is shown in its place, with a
			// short toast.
			topicHtmlView.getView().setVisibility(View.GONE);
			webErrorPage.setVisibility(View.VISIBLE);

			VdsAgent.showToast(Toast.makeText(WebViewActivity.this, "网络不给力~", Toast.LENGTH_SHORT));
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// When a download starts with no history to return to, the activity closes.
			if (!topicHtmlView.canGoBack()) {
				finish();
			}
		}
	};

	/**
	 * Tap areas for back and forward. They are measured on the first ACTION_UP and reused after
	 * that.
	 */
	private Rect lRect;
	private Rect rRect;
	private boolean mRefresh;
	private String mImageUrl;
	private int type;
	/**
	 * Default type when the caller gives none; getClassName appends it.
	 */
	private static int OTHER = 5;

	/**
	 * Copies the web view's history state onto the two buttons; it runs at every load start and
	 * finish.
	 */
	private void checkGoAndBack() {

		if (topicHtmlView.canGoBack()) mBrowserBack.setEnabled(true);
		else mBrowserBack.setEnabled(false);

		if (topicHtmlView.canGoForward()) mBroserForward.setEnabled(true);
		else mBroserForward.setEnabled(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Set to false when the touch was used as a back or forward click, so the event is
		// consumed and not dispatched.
		boolean v = true;
		int action = ev.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_UP:

				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();

				if (lRect == null) {

					int[] lo = new int[2];
					bottom_bar.getLocationInWindow(lo);
					// Each area spans the bar's full height and widens the button by 16dp on both
					// sides. For example, at a density where 16dp is 32px, a button from 100 to
					// 148 gets an x range from 68 to 180.
					lRect = new Rect(mBrowserBack.getLeft() - DPIUtil.dip2px(16), lo[1], mBrowserBack.getRight()
							+ DPIUtil.dip2px(16), lo[1] + bottom_bar.getHeight());
					rRect = new Rect(mBroserForward.getLeft() - DPIUtil.dip2px(16), lo[1], mBroserForward.getRight()
							+ DPIUtil.dip2px(16), lo[1] + bottom_bar.getHeight());

				}

				// A release inside the back area clicks back and swallows the event, so the view
				// underneath gets no ACTION_UP.
				if (lRect.contains(x, y)) {
					// 左
					mBrowserBack.performClick();
					v = false;
					break;
				}

				if (rRect.contains(x, y)) {
					// 右
					mBroserForward.performClick();
					v = false;
					break;
				}

				break;
			default:
				break;
		}
		if (!v)
		{return true;} else {return super.dispatchTouchEvent(ev); }
	}

	public String getClassName() {
		// Uses this activity's own type, so each type gives a different name.
		return getClassName(type);
	}

	/**
	 * The type is appended to the class name, e.g. type 5 gives
	 * "com.selreza.android.ui.WebViewActivity5".
	 */
	public static String getClassName(int type) {
		return WebViewActivity.class.getName() + type;
	}

	@Override
	public void onBackPressed() {
		// The back key first walks back through web history and leaves the activity only when no
		// history is left.
		if (topicHtmlView.canGoBack()) {
			topicHtmlView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
