/*
 * Base activity that holds an ordered list of back-key listeners. The register and remove methods
 * edit that list. onBackPressed asks the listeners from the end towards the start and stops at the
 * first one that returns true. The activity's default back handling runs only when every listener
 * returns false or the list is empty.
 */
package com.selreza.android.selreza_sdk.base;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * <p><b>功能描述</b></p>
 * <li>1. 所有Activity的基类，Fragment通过它关联到宿主</li>
 * <li>2. 处理返回键的监听：后注册的监听先处理，返回true表示已消费</li>
 *
 */
public class YWBaseActivity extends FragmentActivity {

	/**
	 * 返回键监听，返回true表示已处理，Activity不再处理返回键
	 */
	public interface BackPressListener {
		public boolean onBackPress();
	}

	private ArrayList<BackPressListener> mBackPressListeners = new ArrayList<BackPressListener>();

	public void registerBackPressListener(BackPressListener listener) {
		// 同一监听只保留一份，重新注册时移到最后（最先处理）
		mBackPressListeners.remove(listener);
		mBackPressListeners.add(listener);
	}

	public void removeBackPressListener(BackPressListener listener) {
		mBackPressListeners.remove(listener);
	}

	@Override
	public void onBackPressed() {
		for (int i = mBackPressListeners.size() - 1; i >= 0; i--) {
			if (mBackPressListeners.get(i).onBackPress()) {
				return;
			}
		}
		super.onBackPressed();
	}
}
