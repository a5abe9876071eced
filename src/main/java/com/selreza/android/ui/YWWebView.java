/*
 * Configures a WebView on construction with JavaScript, storage, caching and a custom user agent,
 * and forwards page events to an optional WebViewListener and TitleListener. Links with the
 * selreza scheme go to UrlConnect.parseUrl; other links sync cookies and are loaded by this view
 * unless the listener handles them. Downloads are handed to an ACTION_VIEW intent. Touch handling
 * reports down events and short-move taps to an optional touch listener, and a JavaScript object
 * named android lets a page finish its hosting Activity.
 */
package com.selreza.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.selreza.android.utils.UrlConnect;
import com.selreza.android.utils.WebUtils;

/**
 * 访问网络【WebView】
 */
public class YWWebView extends WebView {
	public String mUrl;
	private String mId;
    private Context mContext;
    private WebViewListener mListener;
    private String mCallBack;
    private int mDownX,mDownY;
    private boolean mLogining;
    private View.OnTouchListener mTouchDownListener;
    private TitleListener titleListener;
    public String curUrl;
    public String curTitle;

    private WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is stored in curTitle before the listener is called, so the listener can
            // read it from the view.
            curTitle = title;
            if(titleListener != null){
                titleListener.onReceivedTitle(YWWebView.this,title);
            }
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mListener != null) {
                mListener.onProgressChanged(YWWebView.this, newProgress);
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Uri.getScheme returns null for a URL without a scheme, so url must carry one or the
            // comparison throws.
            Uri u = Uri.parse(url);
            // selreza links are handled by the app and are not recorded in curUrl.
            if(u.getScheme().equalsIgnoreCase("selreza"))
                UrlConnect.parseUrl(mContext, url);
            else {
                CookieSyncManager.createInstance(getContext());
                CookieSyncManager.getInstance().sync();
                CookieManager.getInstance();
                boolean flag = false;
                if (mListener != null)
                    flag = mListener.onOverrideUrlLoading(YWWebView.this, url);
                // A listener returning true takes over the URL, and the view does not load it
                // itself.
                if (!flag)
                    view.loadUrl(url);
                curUrl = url;
            }
            // Returning true always stops WebView's own loading; any load happens through
            // view.loadUrl above.
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mListener != null)
                mListener.onLoadStart(YWWebView.this);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (null != mListener)
                mListener.onReceivedError(view, errorCode, description, failingUrl);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mListener != null)
                mListener.onLoadFinish(YWWebView.this);
        }
    };

    public YWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public YWWebView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public YWWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    @Override
    public void onResume(){
        super.onResume();
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        // If a callback URL is set, it is loaded again on every resume after cookies are synced.
        if (mCallBack != null)
            loadUrl(mCallBack);
    }

    public void setBaseInfo(String url, String id) {
        mId = id;
        // Only records the URL and id; nothing is loaded here.
        curUrl = mUrl = url;
    }

    public void setListener(WebViewListener listener) {
        mListener = listener;
    }

	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

    private void init() {
		// Since this class extends WebView the check always holds, so the chrome client is
		// installed through VdsAgent.
		if(this instanceof WebView){
			VdsAgent.setWebChromeClient(this,mChromeClient);
		} else {
			setWebChromeClient(mChromeClient);
		}
	    setWebViewClient(mWebViewClient);
        setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
										String mimetype, long contentLength) {
				try {
					// If no app can open the download URL, the error is only printed; the listener
					// is notified either way.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
				}
				if (mListener != null)
					mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});

        // If enabling JavaScript throws, the code tries to switch it off explicitly.
        try {
            getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            getSettings().setJavaScriptEnabled(false);
        }

        // Exposes JsInterface to pages as window.android; only methods marked @JavascriptInterface
        // can be called from script.
        addJavascriptInterface(new JsInterface(mContext), "android");
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUserAgentString(WebUtils.getUA());

        CookieSyncManager.createInstance(getContext());
        // startSync begins periodic syncing of cookies from memory to storage for the life of the
        // sync manager.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance();
		getSettings().setGeolocationEnabled(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setDatabaseEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// Cache, database and geolocation data go to private app directories, which the app-wide
		// context provides.
		getSettings().setAppCachePath(mContext.getApplicationContext().getDir("appcache",
				Context.MODE_PRIVATE).getPath());
		// Caps the application cache at 8 * 1024 * 1024 = 8,388,608 bytes.
		getSettings().setAppCacheMaxSize(8*1024*1024);
		getSettings().setDatabasePath(mContext.getApplicationContext().getDir("databases",
				Context.MODE_PRIVATE).getPath());
		getSettings().setGeolocationDatabasePath(mContext.getApplicationContext().getDir("geolocation",
				Context.MODE_PRIVATE).getPath());

    }

	public interface WebViewListener {
		public void onLoadStart(WebView view);
		public void onLoadFinish(WebView view);
		public void onProgressChanged(WebView view, int progress);
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
		/**
		 * Return true to take over the URL yourself; false lets the view load it.
		 */
		public boolean onOverrideUrlLoading(WebView view, String url);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

	public interface TitleListener{
		void onReceivedTitle(YWWebView view, String title);
	}

    public void setTouchDownListener(View.OnTouchListener listener) {
        mTouchDownListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A down event is reported at once and its position remembered; an up event is reported
        // only if the finger moved under 10 px on both axes. Down at (100,200) and up at (108,195)
        // counts as a tap, up at (112,200) does not. Every event still reaches the WebView.
        if(event.getAction()== MotionEvent.ACTION_DOWN)
        {
            if(mTouchDownListener!=null)
                mTouchDownListener.onTouch(this,event);

            mDownX =(int)event.getX();
            mDownY=(int)event.getY();
        }else
        if(event.getAction()== MotionEvent.ACTION_UP)
        {
            // treat as a tap only when the finger barely moved
            if (Math.abs(event.getX() - mDownX) < 10
                    && Math.abs(event.getY() - mDownY) < 10) {
                if (mTouchDownListener != null)
                    mTouchDownListener.onTouch(this, event);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Reloads only when a known previous width changes and the view is now taller than wide,
        // e.g. 1920x1080 to 1080x1920; the first layout, where ow is 0, never reloads.
        if (w > 0 && ow > 0 && w != ow && w < h) {
            reload();
        }
    }

    /**
     * Holds its own context, and finishWindow acts only when that context is an Activity.
     */
    public class JsInterface {
        Context mContext;

        public JsInterface(Context activity) {
            mContext = activity;
        }

        @JavascriptInterface
        public void finishWindow() {
            if (mContext instanceof Activity) {
                final Activity window = (Activity) mContext;
                // Calls from JavaScript arrive on a WebView thread rather than the UI thread, so
                // finishing is posted with runOnUiThread.
                window.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        window.finish();
                    }
                });
            }
        }
    }
}
