/*
 * Coordinates offline downloads of a city's content. It first fetches the city's detail (from
 * cache, then over HTTP), saves its JSON, and then queues a CityDownloadRequestTask on the shared
 * DataRequestEngine to fetch the images. Engine results arrive on mDownloadHandler, which updates
 * the city's download status in the database. It then forwards a copy of each message to the
 * Handlers registered for that city id and to those registered under ID_ALL. The singleton owns
 * the observer map, and both of its Handlers are bound to the Looper of the thread that first
 * calls getInstance.
 */
package com.selreza.android.request;

import android.os.Handler;
import android.os.Message;

import com.selreza.android.common.Common;
import com.selreza.android.database.DbManager;
import com.selreza.android.model.CityDownLoadRequestModel;
import com.selreza.android.model.Item.CityListModelItem;
import com.selreza.android.selreza_sdk.base.engine.DataRequestEngine;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.model.RequestModel;
import com.selreza.android.selreza_sdk.base.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 城市离线下载的控制.
 */

public class CityDownLoadController {

	/**
	 * Category set on every city download task queued by this controller.
	 */
	private static final String _RequestCategory = "downloadCityInfo";
	
	/** 监听所有城市的观察者使用的id */
	public static final String ID_ALL = "-1";

	public static final int EVENT_DELETE = -1;
	public static final int EVENT_DOWNLOAD = 1;

	private static CityDownLoadController mInstance = null;

	private DataRequestEngine mEngine;

	public static CityDownLoadController getInstance() {
		if (mInstance == null) {
			mInstance = new CityDownLoadController();
		}
		return mInstance;
	}

	private CityDownLoadController() {
		this.mEngine = DataRequestEngine.getInstance();
		this.mObservers = new HashMap<String, ArrayList<Handler>>();
	}

	/**
	 * Maps a city id, or ID_ALL, to its Handlers; each list holds a given Handler at most once.
	 */
	private HashMap<String, ArrayList<Handler>> mObservers;

	public void addObserver(Handler handler) {
		addObserver(ID_ALL, handler);
	}

	/**
	 * A duplicate under the same key is ignored; a Handler registered under a city id and also
	 * under ID_ALL receives each of that city's messages twice.
	 */
	public void addObserver(String cityId, Handler handler) {
		if (mObservers.containsKey(cityId)) {
			ArrayList<Handler> hadlers = mObservers.get(cityId);
			if (!hadlers.contains(handler)) {
				hadlers.add(handler);
			}
		} else {
			ArrayList<Handler> hadlers = new ArrayList<Handler>();
			hadlers.add(handler);
			mObservers.put(cityId, hadlers);
		}
	}

	/**
	 * Removes the Handler from every key's list but leaves empty lists in the map.
	 */
	public void removeObserver(Handler handler) {
		for (Map.Entry<String, ArrayList<Handler>> entry : mObservers.entrySet()) {
			if (entry.getValue().contains(handler))
				entry.getValue().remove(handler);
		}
	}

	public void removeObserverBycityId(String cityId) {
		if (mObservers.containsKey(cityId)) {
			mObservers.remove(cityId);
		}
	}

	private void addTask(String cityId, CityListModelItem modelitem) {
		CityDownloadRequestTask task = new CityDownloadRequestTask(cityId, modelitem);
		task.setRequestCategory(_RequestCategory);
		task.setUrl("CityDownload://" + cityId);
		mEngine.requestData(task, mDownloadHandler);
	}
	
	private void getNotes(boolean fromCache,String cityId){
		CityDownLoadRequestModel model = new CityDownLoadRequestModel(cityId);
		// Results of either the cache or the HTTP request come back to noteDetailHandler.
		RequestController.requestData(model, fromCache ? RequestController.REQUESTTYPE_CACHE
				: RequestController.REQUESTTYPE_HTTP, noteDetailHandler);
	}

	private Handler noteDetailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DataRequestTask task = (DataRequestTask) msg.obj;
			RequestModel model = task.getModel();
			if (model instanceof CityDownLoadRequestModel) {
				String cityId = ((CityDownLoadRequestModel) model).getCityId();
				switch (msg.what) {
				// On what 2 the response is parsed, the first item's JSON is written to
				// PATH_CITYINFO/cityId/content, and the image download is queued with that item.
				case 2:
					try {
						model.parseJson(new String(task.getResponse()),task);
						CityListModelItem item = ((CityListModelItem) (model.getModelItemList().get(0)));
						FileUtils.writeTextToFile(new File(Common.PATH_CITYINFO+ cityId+"/content"), item.getJson());
						addTask(cityId, item);
					} catch (Exception e) {
						// Any parse or write failure still queues a task, but with a null item;
						// that task has no image list, so its deal() reports an exception, which
						// marks the city's status as failed.
						addTask(cityId, null);										
					}
					
					break;
				case 3:
				case 4:
					// 缓存读取失败时改为网络请求
					if (task instanceof CacheRequestTask) {
						getNotes(false, cityId);
					} 
					break;
				default:
					break;
				}
			}
		}
	};

	private Handler mDownloadHandler = new Handler() {

		public void handleMessage(Message msg) {
			CityDownloadRequestTask task = (CityDownloadRequestTask) msg.obj;
			String cityId = task.getId();
			Message newMsg = new Message();
			// A fresh copy is forwarded because the incoming Message is still owned by the Looper
			// while it is being handled.
			newMsg.copyFrom(msg);
			switch (msg.what) {
			// Download status mapping: what 1 sets status 2, what 2 sets 3, what 3 or 4 sets 1;
			// what 5 and 6 are only forwarded.
			case 1:
				DbManager.getInstance().updateCityInfoDownloadStatus(cityId, 2);
				dispatchMessages(newMsg);
				break;

			case 2:
				DbManager.getInstance().updateCityInfoDownloadStatus(cityId, 3);
				dispatchMessages(newMsg);
				break;

			case 3:
			case 4:
				DbManager.getInstance().updateCityInfoDownloadStatus(cityId, 1);
				dispatchMessages(newMsg);
				break;

			case 5:
				dispatchMessages(newMsg);
				break;

			case 6:
				dispatchMessages(newMsg);
				break;

			default:
				break;
			}
		}

	};

	public void downloadTravelNote(String cityId, CityListModelItem model){
		// A city already in the engine queue is ignored; without a model, the details are fetched
		// first, starting from the cache.
		if (!isDownloading(cityId)) {
			if(model == null){
				getNotes(true,cityId);
			}else{
				addTask(cityId, model);	
			}
		}
	};

	public boolean isDownloading(String cityId) {
		DataRequestTask task = mEngine.isInDownloadQueue("CityDownload://" + cityId);
		return task != null;
	}

	/**
	 * If the city is queued, the engine cancels it. Otherwise a what-4 message with a placeholder
	 * task is posted, so the status is still reset to 1 and observers still hear of it. Returns
	 * the queued task, or null.
	 */
	public DataRequestTask removeTask(String cityId) {
		DataRequestTask task = mEngine.isInDownloadQueue("CityDownload://" + cityId);
		if (task != null) {
			mEngine.cancelTask(task);
		} else {
			Message msg = new Message();
			msg.what = 4;
			CityDownloadRequestTask canceledTask = new CityDownloadRequestTask(cityId, null);
			canceledTask.setRequestCategory(_RequestCategory);
			msg.obj = canceledTask;
			mDownloadHandler.sendMessage(msg);
		}

		return task;
	}

	/**
	 * Clears the city's folder, drops that city's observers and deletes its database record; any
	 * exception gives false.
	 */
	public boolean deleteTravelNote(String cityId) {
		boolean result = false;
		try {
			File file = new File(Common.PATH_CITYINFO
					+ cityId);
			FileUtils.deleteFileOrFolderContent(file);// 清空文件夹
			removeObserverBycityId(cityId);

			result = DbManager.getInstance().deleteDownLoadedCityInfo(cityId);
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Progress is the number of files in the city's folder, the saved content file included, and 0
	 * on any error.
	 */
	public int getProgress(String cityId) {
		int result = 0;
		try {
			String filePath = Common.PATH_CITYINFO
					+ cityId;
			result = FileUtils.getFileCount(filePath);
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * City-specific observers are sent their copies before the global ones; an exception, such as
	 * obj not being a CityDownloadRequestTask, silently stops dispatch.
	 */
	private void dispatchMessages(Message msg) {
		try {
			CityDownloadRequestTask task = (CityDownloadRequestTask) msg.obj;
			String cityId = task.getId();

			if (mObservers.containsKey(cityId)) {
				ArrayList<Handler> hashlist = mObservers.get(cityId);
				for (Handler hl : hashlist) {
					Message dispatchingmsg = new Message();
					dispatchingmsg.copyFrom(msg);
					hl.sendMessage(dispatchingmsg);
				}
			}
			// 全局队列
			if (mObservers.containsKey(ID_ALL)) {
				ArrayList<Handler> hashlist = mObservers.get(ID_ALL);
				for (Handler hl : hashlist) {
					Message dispatchingmsg = new Message();
					dispatchingmsg.copyFrom(msg);
					hl.sendMessage(dispatchingmsg);
				}
			}

		} catch (Exception e) {
		}
	}

}
