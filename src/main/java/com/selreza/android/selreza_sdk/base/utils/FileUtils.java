/*
 * Static helpers for whole-file text, byte and serialized-object I/O, file copying and emptying
 * folders. Every stream opened here is closed in a finally block. The shared private copy loop
 * moves bytes without closing either stream and leaves that to its callers.
 */
package com.selreza.android.selreza_sdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;

/**
 * 文件读写工具
 */
public class FileUtils {

	/**
	 * 以UTF-8写入文本，覆盖原文件；父目录不存在时先创建
	 */
	public static void writeTextToFile(File file, String text) throws IOException {
		writeRawDataToFile(file, text.getBytes("UTF-8"));
	}

	/**
	 * 以UTF-8读出整个文件
	 */
	public static String readTextFromFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 读出用ObjectOutputStream序列化保存的对象
	 */
	public static Object readObjectFromFile(File file) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/**
	 * 写入字节数据，覆盖原文件；父目录不存在时先创建
	 */
	public static void writeRawDataToFile(File file, byte[] data) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			// If the directories cannot be made, opening the stream below throws instead.
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/**
	 * 复制文件，成功返回true，任何失败返回false
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		try {
			// A missing source throws FileNotFoundException, which is an IOException, so it also
			// ends in false.
			InputStream in = new FileInputStream(srcPath);
			try {
				File dest = new File(destPath);
				if (dest.getParentFile() != null) {
					// Missing destination directories are created, and an existing destination
					// file is overwritten.
					dest.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(dest);
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 文件直接删除；文件夹则清空其中内容（递归），文件夹本身保留
	 */
	public static void deleteFileOrFolderContent(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFileOrFolderContent(child);
					// Each child directory is first emptied by the recursive call, since
					// File.delete removes only empty directories.
					child.delete();
				}
			}
		} else {
			file.delete();
		}
	}

	/**
	 * 文件夹下（不含子目录内）的文件个数，文件夹不存在时为0
	 */
	public static int getFileCount(String dirPath) {
		// listFiles returns null for a missing path or a non-directory, which leaves the count at
		// 0.
		File[] children = new File(dirPath).listFiles();
		int count = 0;
		if (children != null) {
			for (File child : children) {
				if (child.isFile())
					count++;
			}
		}
		return count;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 only at end of stream. len may be smaller than the buffer, so only that
		// many bytes are written.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
