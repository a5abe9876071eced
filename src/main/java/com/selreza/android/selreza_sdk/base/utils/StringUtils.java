/*
 * Small stateless helpers for request parameters, signatures, hashing and input checks. The
 * regexes are compiled once into static fields and reused on every call.
 */
package com.selreza.android.selreza_sdk.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Eleven digits: the first is 1 and the second is 3 to 9, with no spaces, dashes or country
	 * prefix.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 参数拼成 k=v&k2=v2，键和值都按UTF-8做URL编码。null值按空串处理。
	 */
	public static String encodeUrl(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Pairs follow HashMap iteration order, not insertion order. URLEncoder turns a space
			// into '+'.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	/**
	 * HMAC-SHA1签名（OAuth 1.0），返回原始摘要的Base64（不换行）
	 */
	public static String hmacSha1(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			byte[] raw = mac.doFinal(data.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line with no trailing newline.
			return android.util.Base64.encodeToString(raw, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 32位小写十六进制MD5
	 */
	public static String md5(String str) {
		return new MD5().getMD5ofStr(str).toLowerCase();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 11位大陆手机号
	 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * 由字符串得到一个固定的整数（同String.hashCode，可能为负），用于标签颜色取模
	 */
	public static int getIntFromStr(String str) {
		// The result may be negative, and Java's % keeps the sign (-7 % 5 is -2), so callers using
		// it as an index must adjust it.
		return str == null ? 0 : str.hashCode();
	}
}
