/*
 * Blurs a copy of the bitmap with a box filter, two passes per direction. boxBlur averages rows
 * and writes the result transposed, so a second call with width and height swapped blurs the
 * columns and restores the layout in pix.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：水平、垂直两个方向的滑动窗口均值模糊，做两遍近似高斯效果
 */
public class FastBlur {

	/**
	 * 返回模糊后的新Bitmap（ARGB_8888），原图不变。radius小于1时返回原图的拷贝。
	 */
	public static Bitmap fastblur(Bitmap src, int radius) {
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pix, tmp, w, h, radius);// 水平，结果转置写入tmp
			boxBlur(tmp, pix, h, w, radius);// 对转置后的再做一次，即垂直，转置回来
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 对in的每一行做半径radius的均值模糊，结果按转置写入out（out为h行w列 -> w行h列）
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius) {
		// The window holds 2*radius+1 pixels, and edge positions are clamped so border pixels
		// repeat. For example, radius 2 at x=0 reads indexes 0,0,0,1,2.
		int div = radius * 2 + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, w)];
				// The unsigned shift keeps alpha in 0..255 for opaque pixels, whose top bit is
				// set.
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				// After x is written, the window slides one step: it adds the pixel at x+radius+1
				// and drops the one at x-radius. This keeps every sum current without rescanning
				// the window.
				int pIn = in[row + clamp(x + radius + 1, w)];
				int pOut = in[row + clamp(x - radius, w)];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int size) {
		return i < 0 ? 0 : (i >= size ? size - 1 : i);
	}
}
