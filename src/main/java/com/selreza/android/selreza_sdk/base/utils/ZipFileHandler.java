/*
 * Extracts a zip archive into a destination folder and reports start and finish to an optional
 * listener, passing back a tag set by the caller. Entries are read one after another. Directories
 * are created, files are copied in 2 KB chunks, and any entry whose canonical path falls outside
 * the destination is skipped. I/O errors are rethrown to the caller once the zip stream is closed.
 * The class holds no lock, so the caller must serialize use of one instance.
 */
package com.selreza.android.selreza_sdk.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 专用于文件打包处理。
 * 此类方法不设置同步机制，一切由外部同步方法去控制。
 * 
 * 
 */
public final class ZipFileHandler {

	/**
	 * 打包和解打包文件的类型定义
	 * 
	 */
	public enum ZipType {
		Zip, // 压缩
		Unzip// 解压
	}

	/**
	 * ZipFileHandler的回调接口定义
	 * 
	 */
	public interface ZipFileListener {

		void onStart(ZipType ztype, String srcFolderOrFile,
				String desFolderOrFile, Object tag);

		void onFinished(ZipType ztype, String srcFolderOrFile,
				String desFolderOrFile, Object tag);

		void onException(Object tag);

	}

	/**
	 * Opaque value handed back to every listener callback.
	 */
	private Object mTag;
	private ZipFileListener listener;

	public void setTag(Object tag) {
		this.mTag = tag;
	}

	public Object getTag() {
		return this.mTag;
	}

	public void setZipFileListener(ZipFileListener listener) {
		this.listener = listener;
	}

	/**
	 * 解压
	 * 
	 * @param srcZipFile
	 *            被解压的zip文件路径
	 * @param desPath
	 *            解压到某文件夹路径
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void unzipFile(String srcZipFile, String desPath)
			throws FileNotFoundException, IOException {

		// onStart fires before the archive is opened, so it is sent even when the source file is
		// missing.
		if (listener != null)
			listener.onStart(ZipType.Unzip, srcZipFile, desPath, mTag);
		
		// 读入文件
		java.io.FileInputStream fis = null;
		ZipInputStream zin = null;
		try {
			fis = new java.io.FileInputStream(srcZipFile);
			zin = new ZipInputStream(fis);
		} catch (java.io.FileNotFoundException e) {
			if (fis != null)fis.close();
			if(zin!=null)zin.close();;
			throw e;
		}

		// 分解文件
		ZipEntry ze = null;
		final int bufSize = 2 * 1024;
		// 输出文件
		java.io.FileOutputStream fos = null;
		byte[] osBuffer = new byte[bufSize];
		try {
		// The separator is appended so that a sibling such as /data/out2 does not pass the prefix
		// check for /data/out.
		String desCanonical = new java.io.File(desPath).getCanonicalPath() + File.separator;
		while (true) {
			try {
				ze = zin.getNextEntry();
			} catch (java.io.IOException e) {
				zin.close();
				
				throw e;
			}

			if (ze == null) {
				zin.close();
				break;
			} else {
				File zfile = new java.io.File(desPath + "/" + ze.getName());
				// 跳过解压后会落在目标目录之外的条目
				if (!zfile.getCanonicalPath().startsWith(desCanonical)) {
					zin.closeEntry();
					continue;
				}
				File fpath = new java.io.File(zfile.getParentFile().getPath());
				if (ze.isDirectory()) {
					if (!zfile.exists())
						zfile.mkdirs();
					zin.closeEntry();
				} else {
					int nCount = -1;
					if (!fpath.exists())
						fpath.mkdirs();
					fos = new java.io.FileOutputStream(zfile);
					try {
						// read returns -1 at the end of the current entry rather than the end of
						// the archive.
						while ((nCount = zin.read(osBuffer)) != -1) {
							fos.write(osBuffer, 0, nCount);
						}

					} catch (java.io.IOException e) {
						throw e;
					} finally {
						// Closing in finally releases the output file even when a read or write
						// throws.
						zin.closeEntry();
						fos.close();
					}

				}
			}
		}
		
		} catch (java.io.IOException e) {
			zin.close();
			throw e;
		}
		// onFinished fires only after every entry has been handled without an exception.
		if (listener != null)
			listener.onFinished(ZipType.Unzip, srcZipFile, desPath, mTag);

	}

}
