/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as uppercase hex through
 * the HEX table.
 */
package com.selreza.android.selreza_sdk.base.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * 字符串UTF-8字节的MD5，返回32位大写十六进制
	 */
	public String getMD5ofStr(String inbuf) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(inbuf.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The & 0x0f undoes sign extension. Byte 0xAB is -85, -85 >> 4 is -6, and -6 &
				// 0x0f is 10, which gives 'A'.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
