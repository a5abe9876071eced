/*
 * Registers a global layout listener on the window's decor view and reports the keyboard height,
 * taken as the view height minus the bottom of the visible frame.
 */
package com.selreza.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较decorView的可见区域与其高度
 */
public class SoftKeyboardUtil {

	public interface OnSoftKeyboardChangeListener {
		void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
	}

	/**
	 * 每次布局变化且键盘高度改变时回调；高度超过decorView的1/4才算键盘弹出
	 */
	public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starting at -1 makes the first layout always report, even a height of 0.
			int previousKeyboardHeight = -1;

			@Override
			public void onGlobalLayout() {
				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int displayHeight = rect.bottom;
				int height = decorView.getHeight();
				int keyboardHeight = height - displayHeight;
				if (previousKeyboardHeight != keyboardHeight) {
					previousKeyboardHeight = keyboardHeight;
					// E.g. a 1920 px view with a frame bottom of 1080 gives 840, which is above
					// 480, so the keyboard counts as visible.
					listener.onSoftKeyBoardChange(keyboardHeight, keyboardHeight > height / 4);
				}
			}
		});
	}

}
