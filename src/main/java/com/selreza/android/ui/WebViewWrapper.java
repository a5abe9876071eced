/*
 * Wraps a YWWebView and exposes its loading, navigation and resume calls, passing each call
 * straight through. The two listener interfaces mirror those of YWWebView but pass the wrapper
 * instead of the raw web view, so callers reach the web view only as a plain View through getView.
 * setListener and setTitleListener each store the caller's listener and install an adapter on the
 * web view that forwards each callback to it.
 */
package com.selreza.android.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class WebViewWrapper {

	/**
	 * Page lifecycle callbacks; the boolean returned by onOverrideUrlLoading goes back to the web
	 * view unchanged.
	 */
	public interface WebViewListener {
		void onLoadStart(WebViewWrapper view);

		void onLoadFinish(WebViewWrapper view);

		boolean onOverrideUrlLoading(WebViewWrapper view, String url);

		void onProgressChanged(WebViewWrapper view, int newProgress);

		void onReceivedError(WebViewWrapper view, int errorCode, String description, String failingUrl);

		void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
	}

	public interface TitleListener {
		void onReceivedTitle(WebViewWrapper view, String title);
	}

	private Context context;
	private YWWebView webView;
	private WebViewListener listener;
	private TitleListener titleListener;

	public WebViewWrapper(Context context) {

		this.context = context;

		// Created once in the constructor, so getView returns the same view for the wrapper's
		// whole life.
		webView = new YWWebView(context);
	}

	public void onResume() {
		webView.onResume();
	}

	public void reload() {
		webView.reload();
	}

	public void stopLoading() {
		webView.stopLoading();
	}

	public void setBaseInfo(String url, String orderId) {
		webView.setBaseInfo(url, orderId);
	}

	public void setListener(WebViewListener webViewListener) {
		// A null listener is ignored and leaves any listener set earlier in place.
		if (webViewListener != null) {
			this.listener = webViewListener;
			// Each call installs a fresh adapter on the web view, and that adapter reads the
			// stored listener field.
			webView.setListener(new YWWebView.WebViewListener() {

				@Override
				public void onLoadStart(WebView view) {
					// Every callback passes this wrapper instead of the WebView it received.
					listener.onLoadStart(WebViewWrapper.this);
				}

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
				}

				@Override
				public void onLoadFinish(WebView view) {
					listener.onLoadFinish(WebViewWrapper.this);
				}

				@Override
				public boolean onOverrideUrlLoading(WebView view, String url) {
					return listener.onOverrideUrlLoading(WebViewWrapper.this, url);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					listener.onProgressChanged(WebViewWrapper.this, newProgress);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					listener.onReceivedError(WebViewWrapper.this, errorCode, description, failingUrl);
				}

			});
		}
	}

	public void setTitleListener(TitleListener tListener) {

		// As with setListener, null is ignored.
		if (tListener != null) {

			this.titleListener = tListener;

			webView.setTitleListener(new com.selreza.android.ui.YWWebView.TitleListener() {

				@Override
				public void onReceivedTitle(YWWebView view, String title) {

					titleListener.onReceivedTitle(WebViewWrapper.this, title);
				}
			});
		}
	}

	/**
	 * Returned as a View so the caller can add it to a layout and change its visibility.
	 */
	public View getView() {
		return this.webView;
	}

	public void goBack() {
		webView.goBack();
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goForward() {
		webView.goForward();
	}

	public boolean canGoForward() {
		return webView.canGoForward();
	}

	public void loadUrl(String mUrl) {
		webView.loadUrl(mUrl);
	}
}
