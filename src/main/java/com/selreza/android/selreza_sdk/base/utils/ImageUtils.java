/*
 * Decodes images from files, bytes, URIs and resources in two passes: bounds first, then a
 * downsampled decode sized by prepareOptions. Also turns bitmaps into JPEG bytes or files: rotated
 * upright from EXIF, saved under ALBUM_PATH with a media-scan broadcast, or masked to a circle or
 * shape. writeJpeg does all file output here.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.selreza.android.selreza_sdk.base.YWBaseApplication;
import com.selreza.android.selreza_sdk.base.common.YWCommon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片解码、旋转、保存、裁剪工具
 */
public class ImageUtils {

	/**
	 * 相册目录（拍照保存、保存到相册），以"/"结尾
	 */
	public static String ALBUM_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/余味相册/";

	/**
	 * Shared by bitmap2bytes and writeJpeg, so in-memory and on-disk JPEGs use the same quality.
	 */
	private static final int JPEG_QUALITY = 90;

	static {
		// Runs once when the class loads, so the album folder exists before any save.
		new File(ALBUM_PATH).mkdirs();
	}

	/**
	 * 按最大宽高采样解码为RGB_565。densityScale为true时最大宽高按 当前密度/默认密度(2) 缩放。
	 * 文件不存在或无法解码时返回null。
	 */
	public static Bitmap decodeSampledBitmap565FromFile(String path, int maxWidth, int maxHeight, boolean densityScale) {
		return decodeFile(path, maxWidth, maxHeight, 0, Bitmap.Config.RGB_565, densityScale);
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int maxWidth, int maxHeight, boolean densityScale) {
		return decodeFile(path, maxWidth, maxHeight, 0, Bitmap.Config.ARGB_8888, densityScale);
	}

	/**
	 * option大于0时作为最小采样率（inSampleSize），-1为默认
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int maxWidth, int maxHeight, int option, boolean densityScale) {
		// Any option of 0 or less, -1 included, starts the sample at 1.
		return decodeFile(path, maxWidth, maxHeight, option, Bitmap.Config.ARGB_8888, densityScale);
	}

	public static Bitmap decodeSampledBitmapFromByte(byte[] data, int maxWidth, int maxHeight, boolean densityScale) {
		return decodeSampledBitmapFromByte(data, maxWidth, maxHeight, 0, densityScale);
	}

	/**
	 * option含义同decodeSampledBitmapFromFile
	 */
	public static Bitmap decodeSampledBitmapFromByte(byte[] data, int maxWidth, int maxHeight, int option, boolean densityScale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		prepareOptions(opts, maxWidth, maxHeight, option, Bitmap.Config.ARGB_8888, densityScale);
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}

	/**
	 * 从Uri（file://或content://）采样解码为RGB_565，读取失败返回null
	 */
	public static Bitmap decodeSampledBitmap565FromUri(Context context, Uri uri, int maxWidth, int maxHeight, boolean densityScale) {
		InputStream in = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			in = context.getContentResolver().openInputStream(uri);
			// The first stream is read only for bounds and is closed, because it cannot be
			// rewound. A second stream is opened for the real decode, and closeQuietly closes it
			// in finally.
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			prepareOptions(opts, maxWidth, maxHeight, 0, Bitmap.Config.RGB_565, densityScale);
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			// A missing or unreadable URI makes openInputStream throw FileNotFoundException, which
			// ends here as null.
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, opts);
		prepareOptions(opts, maxWidth, maxHeight, 0, Bitmap.Config.ARGB_8888, false);
		return BitmapFactory.decodeResource(res, resId, opts);
	}

	/**
	 * 读取图片EXIF中的旋转角度（0/90/180/270），读取失败为0
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				// Flipped or transposed orientations also map to 0.
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 同readPictureDegree
	 */
	public static int getImageOrientation(String path) {
		return readPictureDegree(path);
	}

	/**
	 * 顺时针旋转degrees度，返回新图；recycle为true时回收原图
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
		// A multiple of 360 returns the same object and never recycles it, even when recycle is
		// true. Negative degrees rotate counterclockwise, since -90 % 360 is -90.
		if (degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may hand back the source itself, so the source is recycled only when a new
		// bitmap came back.
		if (recycle && rotated != bitmap) {
			bitmap.recycle();
		}
		return rotated;
	}

	/**
	 * 压缩为JPEG字节
	 */
	public static byte[] bitmap2bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return out.toByteArray();
	}

	/**
	 * 把图片按最大宽高缩小（并按EXIF转正）后存成临时JPEG，返回临时文件路径（上传后由调用方删除）
	 */
	public static String scaleBitmapFile(String path, int maxWidth, int maxHeight) throws IOException {
		Bitmap bitmap = decodeSampledBitmapFromFile(path, maxWidth, maxHeight, false);
		if (bitmap == null) {
			throw new IOException("decode bitmap failed: " + path);
		}
		// rotate recycles the decoded bitmap when it makes a turned copy, so only the returned
		// bitmap is used from here on.
		bitmap = rotate(bitmap, readPictureDegree(path), true);
		// The temp file goes in the application's cache directory under a generated unique name.
		File temp = File.createTempFile("upload_", ".jpg", YWBaseApplication.getInstance().getCacheDir());
		writeJpeg(bitmap, temp);
		// Recycled right after writing, since only the file path is returned.
		bitmap.recycle();
		return temp.getAbsolutePath();
	}

	/**
	 * 将Bitmap存为JPEG到path，失败时不抛出
	 */
	public static void storeCapturedImage(Bitmap bitmap, String path) {
		try {
			writeJpeg(bitmap, new File(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存到相册目录 ALBUM_PATH + fileName + ".jpg" 并通知媒体库，返回保存路径，失败返回null。
	 * recycle为true时保存后回收bitmap。
	 */
	public static String saveBitmapToDisc(Context context, Bitmap bitmap, String fileName, boolean recycle) {
		File file = new File(ALBUM_PATH, fileName + ".jpg");
		try {
			writeJpeg(bitmap, file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Recycling sits in finally, so with recycle set the bitmap is released even when the
			// write fails.
			if (recycle) {
				bitmap.recycle();
			}
		}
		// The media-scan broadcast is sent only after a successful write.
		scanFile(context, file);
		return file.getAbsolutePath();
	}

	/**
	 * 将url对应的磁盘缓存图片复制到相册目录并通知媒体库
	 */
	public static void saveCacheToFile(Context context, String url) {
		String cachePath = ImageCache.getInstance().getFilePath(url);
		File dest = new File(ALBUM_PATH, "selreza_" + System.currentTimeMillis() + ".jpg");
		// A failed copy sends no scan and reports nothing to the caller.
		if (FileUtils.copyFile(cachePath, dest.getAbsolutePath())) {
			scanFile(context, dest);
		}
	}

	/**
	 * 居中裁成圆形并缩放到width x height（宽高不大于0时用原图短边）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (width <= 0 || height <= 0) {
			width = height = side;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// The circle is drawn first. With SRC_IN, the bitmap drawn next shows only where the
		// circle's pixels are, so when width differs from height the circle takes the shorter side
		// and is centred.
		canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		// The source rect is the centred square of the short side. For example, 300x200 gives side
		// 200, left 50 and top 0, so (50,0,250,200), stretched to width x height.
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, width, height), paint);
		return output;
	}

	/**
	 * 用frame的不透明区域作遮罩裁剪src（frame缩放到src大小）；frame为null时返回src。
	 * recycle为true时回收src。
	 */
	public static Bitmap toIrregularBitmap(Bitmap src, Bitmap frame, boolean recycle) {
		if (frame == null) {
			// Returned without recycling, even when recycle is true.
			return src;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// The frame is stretched to the source size and acts as the destination. SRC_IN keeps src
		// only where frame pixels have alpha, and partly transparent frame pixels give partly
		// transparent output.
		canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, 0, 0, paint);
		if (recycle) {
			src.recycle();
		}
		return output;
	}

	private static Bitmap decodeFile(String path, int maxWidth, int maxHeight, int option, Bitmap.Config config, boolean densityScale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		prepareOptions(opts, maxWidth, maxHeight, option, config, densityScale);
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 根据已读出的原图尺寸计算inSampleSize（2的幂，使结果不超过最大宽高），并切换到真正解码
	 */
	private static void prepareOptions(BitmapFactory.Options opts, int maxWidth, int maxHeight, int option,
			Bitmap.Config config, boolean densityScale) {
		if (densityScale) {
			float scale = YWCommon._Density / YWCommon.DEFAULT_DENSITY;
			// Both limits are multiplied by YWCommon._Density / YWCommon.DEFAULT_DENSITY and
			// truncated to int.
			maxWidth = (int) (maxWidth * scale);
			maxHeight = (int) (maxHeight * scale);
		}
		// The sample doubles until both scaled sides fit, using integer division. For example,
		// 4000x3000 into 1000x1000 goes 1, 2, 4 and gives 1000x750; a start of 3 would go 3, 6,
		// 12. A limit of 0 or less on either side disables downsampling.
		int sample = option > 0 ? option : 1;
		while (maxWidth > 0 && maxHeight > 0
				&& (opts.outWidth / sample > maxWidth || opts.outHeight / sample > maxHeight)) {
			sample *= 2;
		}
		// Clearing inJustDecodeBounds makes the caller's next decode produce pixels.
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		opts.inPreferredConfig = config;
	}

	private static void writeJpeg(Bitmap bitmap, File file) throws IOException {
		// Missing parent directories are created, so saving into a new folder works.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} finally {
			out.close();
		}
	}

	private static void scanFile(Context context, File file) {
		// Asks the media scanner to index this single file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				// Close errors are swallowed so that cleanup in finally never replaces the
				// method's result.
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
