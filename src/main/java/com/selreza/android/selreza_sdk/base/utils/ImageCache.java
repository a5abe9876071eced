/*
 * Caches bitmaps under the MD5 of their URL in two places: in memory as soft references with a
 * last-used timestamp, and on disk as files named by the same key under one directory. One
 * instance is built lazily from the static cache path, so setCachePath only has an effect if it is
 * called before the first getInstance. Every disk write refreshes the file's modification time and
 * recounts the directory. Once more than 2000 files exist, a background thread deletes the oldest
 * third by modification time. getBitmap reads only from memory, and clearMemoryCache recycles
 * entries unused for more than two seconds.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.graphics.Bitmap;

import com.selreza.android.selreza_sdk.base.common.YWCommon;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Web服务器请求图片缓存实现类
 * 
 * 
 */
public class ImageCache 
{
	private static final String TAG = "WebImageCache";
	private static ImageCache mInstance;
	/**
	 * Values are soft references, so the collector may clear them under memory pressure; every
	 * reader checks get() for null before use.
	 */
	private ConcurrentHashMap<String, SoftReference<CachedBitmap>> mMemoryCache;	// 缓存图片的内存软引用项集
	private String mDiskCachePath;									// 缓存图片的磁盘路径
	private boolean mDiskCacheEnabled;								// 是否启用磁盘缓存
	/**
	 * Entry count of the cache directory as last listed, refreshed in the constructor and after
	 * each disk write.
	 */
	private int mDiskFileCount;
	/**
	 * Set while a cleanup thread runs so that another write crossing the limit does not start a
	 * second thread; it is reset in that thread's finally block.
	 */
	private volatile boolean mDeletingOldFiles;
	/**
	 * Read only when getInstance builds the instance, so later changes do not move an existing
	 * cache.
	 */
	private static String _CACHE_PATH = YWCommon.PATH_ROOT +".Imagecache/";
	public final static int MAX_PIC_WIDTH = 1280;
	private final static int DISK_FILE_COUNT_MAX = 2000;		// 磁盘中最大缓存文件数量
	
	private ImageCache(String str)
	{
		mMemoryCache = new ConcurrentHashMap<String, SoftReference<CachedBitmap>>();
		mDiskCachePath = null;
		mDiskCacheEnabled = false;
		mDiskFileCount = 0;
		
		mDiskCachePath = str;

		// 创建磁盘缓存目录
		File f = new File(mDiskCachePath);
		if (!f.exists())
			f.mkdirs();
		// Disk caching is enabled only if the directory exists after the mkdirs attempt.
		mDiskCacheEnabled = f.exists();
		
		if (mDiskCacheEnabled)
		{
			try {
				// File.list() returns null when the directory cannot be read; the resulting
				// exception is caught and leaves the count at zero.
				mDiskFileCount = f.list().length;
			} catch (Exception e) {
				mDiskFileCount = 0;
			}
		}
	}
	
	public static void setCachePath(String cacheDir)
	{
		_CACHE_PATH = cacheDir;
	}
	
	public static synchronized ImageCache getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ImageCache(_CACHE_PATH);
		}
		
		return mInstance;
	}
	
	/**
	 * 清理图片内存缓存，释放图片资源
	 * @param  无
	 * @return  无
	 */
	public synchronized void clearMemoryCache()
	{
		if (mMemoryCache != null)
		{
			// 此代码是线程同步的吗？？？如果是，直接清空某哈希的所有节点可否？？？
			Set<Map.Entry<String, SoftReference<CachedBitmap>>> entrySet = mMemoryCache.entrySet();
			
			// A ConcurrentHashMap entry set tolerates the remove inside this loop without a
			// ConcurrentModificationException.
			for (Map.Entry<String, SoftReference<CachedBitmap>> entry : entrySet)
			{
				String url = entry.getKey();
				SoftReference<CachedBitmap> softRef = entry.getValue();
				if (softRef == null || softRef.get() == null)
				{
					continue;
				}
				
				CachedBitmap cacheBm = softRef.get();
				if (cacheBm != null)
				{
					// Example: an entry last touched at t=1000 ms is released by a clear that runs
					// at t=3001 ms or later, while a getBitmap call in between refreshes the stamp
					// and keeps it.
					if (System.currentTimeMillis() - cacheBm.mRecentUsedStamp>2000)	// 如果2秒钟内没刷新过，就释放之
					{
						Bitmap bm = cacheBm.mBitmap;
						// Entries whose bitmap is null or already recycled stay in the map.
						if (bm != null && !bm.isRecycled())
						{
							YWLog.w(TAG, "+ + + + + + + recycle memory cache bitmap = %s", bm);
							
							bm.recycle();
							mMemoryCache.remove(url);
						}
					}
				}
			}
			
			YWLog.w(TAG, "+++++++++ finished clear memory cache ++++++++");
		}
		
		System.gc();
	}
	
	/**
	 * 将图片放进内存缓存中
	 * @param  bitmap  图片
	 * @param 图片对应的Url
	 * @return  无
	 */
	public synchronized void  putToMemory(String url, Bitmap bitmap)
	{
		final CachedBitmap cacheObj = new CachedBitmap(bitmap);		
		// The key is the URL's MD5, so putting the same URL again replaces the earlier entry and
		// restarts its timestamp.
		mMemoryCache.put(getCacheKey(url), new SoftReference<CachedBitmap>(cacheObj));
	}
	
	/**
	 * 将图片保存字节流到磁盘
	 * @param  url  图片对应的Url
	 * @param  bitPic  图片字节流
	 */
	public synchronized void putToDisk(String url, byte[] bitPic) {
		
		if (mDiskCacheEnabled) {
			BufferedOutputStream out = null;
			try {
				// The target file is named by the URL's key inside the cache directory, and any
				// existing file with that name is overwritten.
				out = new BufferedOutputStream(new FileOutputStream(getFile(url)), 2 * 1024);
				out.write(bitPic);
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						try {
							out.flush();
						} finally {
							// Close sits in a nested finally so that it still runs when flush
							// throws.
							out.close();
						}
					}
				} catch (IOException e) {
				}
			}
		} 
		
		//更新文件修改时间
		updateModTime(url);
		
		File f = new File(mDiskCachePath);
		if (f.exists()) {
			// Example: the write that brings the directory to 2001 files triggers deleteOldFile.
			mDiskFileCount = f.list().length;
			if (mDiskFileCount > DISK_FILE_COUNT_MAX) {
				deleteOldFile();				
			}
		}
	}
	
	/**
	 * 将图片保存到磁盘
	 * @param  bitmap  图片
	 * @param 图片对应的原始Url
	 * @return  true表示图片存入缓存磁盘成功，false表示失败
	 */
	public synchronized boolean putToDisk(String url, Bitmap bitmap) {
		boolean bWriteSucc = false;
		if (bitmap != null) {
			if (mDiskCacheEnabled) {
				OutputStream fileout = null;
				try {
					fileout = new FileOutputStream(getFile(url));
					// Compresses as JPEG at quality 80; the result is true only if compress
					// succeeds and flush and close do not throw.
					bWriteSucc = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileout);
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (fileout != null) {
							try {
								fileout.flush();
							} finally {
								fileout.close();
							}
						}
					} catch (IOException e) {
						bWriteSucc = false;
					}
				}
			}
			
			//更新文件修改时间
			updateModTime(url);
			
			File f = new File(mDiskCachePath);
			if (f.exists()) {
				mDiskFileCount = f.list().length;
				if (mDiskFileCount > DISK_FILE_COUNT_MAX) {
					deleteOldFile();				
				}
			}
		}
		return bWriteSucc;
	}
	
	/**
	 * 删除内存中和磁盘缓存区中指定的图片
	 * @param 图片对应的原始Url
	 * @return 无
	 */
	public synchronized void remove(String url) 
	{
		if (url != null)
		{
			// Removes the URL from both memory and disk, each looked up by the same MD5 key.
			mMemoryCache.remove(getCacheKey(url));
			File f = getFile(url);
			if (f.exists() && f.isFile()) {
				f.delete();
			}
		}
	}
	
	/**
	 * 清空缓存区中的图片,包括磁盘
	 * @param 无
	 * @return 无
	 */
	public synchronized void clear() {
		mMemoryCache.clear();

		File cachedFileDir = new File(mDiskCachePath);
		if (cachedFileDir.exists() && cachedFileDir.isDirectory()) {
			File[] cachedFiles = cachedFileDir.listFiles();
			for (File f : cachedFiles) {
				if (f.exists() && f.isFile()) {
					
					YWLog.w(TAG, "& & & & clear file>> %s", f);
					
					f.delete();
				}
			}
		}		
	}

	/**
	 * 根据图片的Url，返回实际的图片内容
	 * @param 图片对应的原始Url
	 * @return 图片内容，如果缓存中没有该图，则返回null
	 */
	public synchronized Bitmap getBitmap(String url) {
		
		Bitmap bitmap = null;
		
		// 先从内存缓冲集中读取图片
		if (url == null)
			return bitmap;
		
		SoftReference<CachedBitmap> softRef = mMemoryCache.get(getCacheKey(url));
		// A hit refreshes both the in-memory stamp used by clearMemoryCache and the file time used
		// by the disk cleanup.
		if (softRef != null && softRef.get() != null) 
		{
			bitmap = softRef.get().mBitmap;
			softRef.get().mRecentUsedStamp = System.currentTimeMillis();	// 更新最近使用时间
			
			//更新文件修改时间
			updateModTime(url);
			
		} 
		return bitmap;
		
	}
	
	private File getFile(String url) {
		return new File(mDiskCachePath, getCacheKey(url));
	}
	
	public String getFilePath(String url) {
		// The path is joined without a separator, so it names a file inside the directory only
		// when mDiskCachePath ends with one, as the default path does.
		return mDiskCachePath + getCacheKey(url);
	}
	
	private String getCacheKey(String url) {
		return url == null ? null : StringUtils.md5(	url);
	}
	
	/**
	 * 更新文件修改时间
	 * @param url
	 * @return 无
	 */
	private void updateModTime(String url) {
		File file = getFile(url);
	    long now = System.currentTimeMillis();
	    // For a URL that has no disk file, setLastModified returns false and changes nothing.
	    file.setLastModified(now);
	}
	
	/**
	 * On a separate thread, deletes the least recently modified third of the files. For example,
	 * 2001 files gives 667 deletions.
	 */
	private void deleteOldFile() {
		if (mDeletingOldFiles)
			return;
		mDeletingOldFiles = true;
		final long curTime = System.currentTimeMillis();
		Thread t = new Thread(new Runnable() {
		  @Override
		public void run() {
		  try {
		   File dir = new File(mDiskCachePath);
		   File[] fileList = dir.listFiles();
		   // Modification times are taken once before sorting, so the comparator sees stable
		   // values while files change during the sort.
		   final Map<File, Long> modTimes = new HashMap<File, Long>();
		   for (File file : fileList) {
			   modTimes.put(file, file.lastModified());
		   }
		   Arrays.sort(fileList, new Comparator<File>() {
			   @Override
			   public int compare(File a, File b) {
				   long ta = modTimes.get(a), tb = modTimes.get(b);
				   return ta < tb ? -1 : (ta == tb ? 0 : 1);
			   }
		   });
		   int length = fileList.length;
		   // Integer division: 2001 files give 667 deletions, and fewer than 3 files give none.
		   int deleteFilesCount = length/3;
		   for(int i = 0; i< deleteFilesCount; i++) {
			   fileList[i].delete();
		       if(YWCommon.DEBUG)
		       {
			   YWLog.d("ImageCache", "delete Old file  = "+fileList[i].getName());
		       }
		   }
		  } finally {
			  mDeletingOldFiles = false;
		  }
		  }
		 });
		t.start();
	}
	
	// 缓存的内存图片成员类
	private class CachedBitmap {
		Bitmap mBitmap;			// 程序运行过程中使用过的图片内容
		long   mRecentUsedStamp;	// 内存中该图片上次被使用或刷新的时间(毫秒为单位)，垃圾回收时根据此大小，避免最近才使用过的图片被过早释放
		
		public CachedBitmap(Bitmap bm)
		{
			mBitmap = bm;
			mRecentUsedStamp = System.currentTimeMillis();
		}
	}
	
}
