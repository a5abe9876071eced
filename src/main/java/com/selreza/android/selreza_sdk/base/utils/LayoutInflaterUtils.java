/*
 * Inflates a layout resource and falls back to the application context when the given context is
 * null.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selreza.android.selreza_sdk.base.YWBaseApplication;

/**
 * 动态加载Layout工具方法
 * 
 * 
 */

public class LayoutInflaterUtils {

	public static View inflate(Context c, int resource, ViewGroup root) {
		
		if(c == null)
			c = YWBaseApplication.getInstance();
		
		View v = null;
		// Tries at most twice: an OutOfMemoryError requests garbage collection and retries once,
		// and if both tries fail the method returns null.
		for (int i = 0; i < 2; i++) {
			try {
				v = getLayoutInflater(c).inflate(resource, root);
			} catch (OutOfMemoryError e) {
				System.gc();
				continue;
			}

			break;
		}
		
		return v;
	}
	
	private static LayoutInflater getLayoutInflater(Context c) {
		return (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
}
