/*
 * Downloads every image referenced by a CityListModelItem into the city's folder, one at a time,
 * saving each under the MD5 of its URL. The constructor gathers the URL list and creates the
 * folder. deal() walks the list, reporting added, progress, canceled, exception or complete to the
 * task listener. A failed image is retried, then skipped while the failure budget (a tenth of the
 * image count) lasts.
 */
package com.selreza.android.request;

import com.selreza.android.common.Common;
import com.selreza.android.model.Item.CityListModelItem;
import com.selreza.android.model.Item.DishDetailModelItem;
import com.selreza.android.model.Item.RestaurantDetailModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpRequestTask;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;
import com.selreza.android.selreza_sdk.base.utils.ImageCache;
import com.selreza.android.selreza_sdk.base.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Description: 图片下载
 */

public class CityDownloadRequestTask extends DataRequestTask {

	private static final int RETRY_MAX = 4;

	private String id;

	private int retryTime;

	private boolean isCanceled;

	private boolean hasError;

	/**
	 * Failure budget. Example: 25 images give 2; the first image to run out of retries drops it to
	 * 1 and is skipped, and the second drops it to 0 and fails the task. With fewer than 10 images
	 * the budget is 0, so the first such image fails the task.
	 */
	int allowFailedCount = 0; 

	private String path;

	/**
	 * Total image count, used as the progress denominator.
	 */
	int count;
	
	boolean added;
	
	private ArrayList<String> imgList;

	private CityListModelItem model;
	
	public CityDownloadRequestTask(String id,CityListModelItem model) {
		this.id = id;
		this.path = Common.PATH_CITYINFO + id;
		this.model = model;
		if(model != null){
			parseImgList();	
			File imgPath = new File(path);
			if(!imgPath.exists())
				imgPath.mkdirs();
		}
		
	}

	// 将所有的图片地址全部放到一个链表中，统一处理；
	private void parseImgList() {
		if(model!=null){
			imgList = new ArrayList<String>();
			
			imgList.addAll(model.getCityimgs());
			
			for (RestaurantDetailModelItem res : model.getResList()) {
				imgList.addAll(res.getRestImgs());
				// A cover is added only when it differs from getImgUrl; duplicates across the
				// lists are not removed, so they count and download more than once.
				if(!res.getRestCover().equals(res.getImgUrl()))
					imgList.add(res.getRestCover());
				for (DishDetailModelItem dish : res.getDishList()) {
					imgList.addAll(dish.getImgList());
					if(!dish.getDishCover().equals(dish.getImgUrl()))
						imgList.add(dish.getDishCover());
				}
			}
			
			count = imgList.size();
			allowFailedCount = count / 10;
		}
	}

	public void cancelDownload() {
		isCanceled = true;
	}

	public void deal() {
		if (imgList != null) {
			boolean imgExists = false;
			int index = 0;
			while (index < imgList.size()) {
				// Cancellation and errors are checked before every attempt, retries included.
				if (mIsCancel || isCanceled) {
					mTaskListener.onRequestCanceled(this);
					return;
				}
				if (hasError) {
					mTaskListener.onRequestException(this);
					return;
				}
				
				// The first pass reports onRequestAdded instead of progress; later passes report
				// how many images are done, before every attempt, retries included.
				if (!added) {
					mTaskListener.onRequestAdded(this);
					added = true;
				} else {
					if (!imgExists)
						mTaskListener.onResponseProgress(this, index, count);
					imgExists = false;
				}
				String url = imgList.get(index);

				boolean hasRequest = requestWebImage(url); 

				if (hasRequest) {
					index++;
				} else {
					// 重试次数用完后跳过该图片，失败过多则整体失败
					if (retryTime >= RETRY_MAX) {
						retryTime = 0;
						allowFailedCount--;
						if (allowFailedCount<=0) {
							hasError = true;
							// Looping back lets the hasError check at the top report
							// onRequestException.
							continue;
						} else {
							index++;
							continue;
						}
					} else {
						retryTime++;
						continue;
					}
				}
			}
			
			// The loop exits without returning only when index reaches the size, so an empty list
			// completes at once without onRequestAdded.
			if (index >= imgList.size()) {
				mTaskListener.onRequestComplete(this);
			}
			return;
		}
		// No model means no image list, which is reported as an exception.
		mTaskListener.onRequestException(this);
	}

	private boolean imgExists(String url) {
		String dest = StringUtils.md5(url);
		if (new File(path, dest).exists())
			return true;
		String filePath = ImageCache.getInstance().getFilePath(url);
		File file = new File(filePath);
		if (file.exists()) {
			return FileUtils.copyFile(filePath, path + "/" + dest);
		}
		return false;
	}

	/**
	 * Runs a GET synchronously on the calling thread; any non-null response is written to disk,
	 * and an exception yields false, which counts as a failed attempt.
	 */
	private boolean requestWebImage(String imgUrl) {
		boolean result = false;
		try {

			HttpRequestTask task = new HttpRequestTask();
			task.setHttpMethod(0);
			task.setUrl(imgUrl);
			task.setRequestCategory("cityInfoDownload");
			task.deal();
			if (task.getResponse() != null) {
				final String destPath = path + "/"+ StringUtils.md5(imgUrl);
				final String imgFile = imgUrl;
				FileUtils.writeRawDataToFile(new File(path,StringUtils.md5(imgFile)), task.getResponse());
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	public byte[] getResponse() {
		// Always empty: the results are the files on disk, not a byte response.
		return new byte[0];
	}

	@Override
	public void setResponse(byte[] responseData) {

	}

	public String getId() {
		return this.id;
	}
}
