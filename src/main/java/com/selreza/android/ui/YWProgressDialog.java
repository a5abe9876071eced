/*
 * Progress dialog for network requests or slow work that shows a message, defaulting to a loading
 * text, and can change that text while visible. hide also dismisses the dialog, and both swallow
 * exceptions.
 */
package com.selreza.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求或者耗时操作进度条
 */
public class YWProgressDialog extends ProgressDialog {
	private Context context;
	private String msgs;
	private Runnable changeMsgRunnable = new Runnable() {
		@Override
		public void run() {
			setMessage(msgs);
		}
	};
	public YWProgressDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public YWProgressDialog(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}
	
	public void show() {
		super.show();
	}

	public void showMsg() {
		show("加载中...");
	}

	public void show(String msg) {
		try {
			if (!this.isShowing()) {
				this.setMessage(msg);
				this.show();
			} else {
				msgs = msg;
				// An already visible dialog gets the new text via changeMsgRunnable on the
				// Activity's UI thread; any other context keeps the old text.
				if (context instanceof Activity) {
					Activity a = (Activity) context;
					a.runOnUiThread(changeMsgRunnable);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void hide() {
		try {
			super.hide();
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}
}
