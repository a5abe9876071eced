/*
 * Wraps android.util.Base64 to encode a string's UTF-8 bytes, so "a" becomes "YQ==".
 */
package com.selreza.android.selreza_sdk.base.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64编码工具
 */
public class Base64 {

	/**
	 * 字符串按UTF-8取字节后做Base64编码（不换行）。null返回null。
	 */
	public static String encodeString(String str) {
		if (str == null)
			return null;
		try {
			return android.util.Base64.encodeToString(str.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			return null;
		}
	}
}
