/*
 * Encrypts text with DES into a hex string and decrypts such hex back. Both directions build the
 * key through getKey, so a value round-trips only under the same key string.
 */
package com.selreza.android.selreza_sdk.base.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密（DES/ECB/PKCS5Padding），密文为十六进制字符串。密钥取key的UTF-8字节前8位。
 */
public class DesUtils {

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * 加密，返回大写十六进制密文
	 */
	public static String crypto(String plain, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey(key));
		byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masking gives a value in 0..255, so each byte yields exactly two digits; for
			// example, byte -1 becomes FF.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * 解密crypto得到的十六进制密文
	 */
	public static String desCryptos(String cipherText, String key) throws Exception {
		// Each pair of hex digits, in either case, becomes one byte; a trailing odd digit is
		// dropped.
		byte[] data = new byte[cipherText.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(cipherText.substring(i * 2, i * 2 + 2), 16);
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey(key));
		return new String(cipher.doFinal(data), "UTF-8");
	}

	private static SecretKey getKey(String key) throws Exception {
		// DESKeySpec takes the first 8 key bytes and throws if there are fewer.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
	}
}
