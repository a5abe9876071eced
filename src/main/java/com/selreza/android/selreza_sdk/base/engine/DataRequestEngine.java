/*
 * Process-wide singleton that runs tasks and relays their callbacks to Handlers. A request records
 * the Handler in mObservers and points the task at the shared mTaskListener. It then announces the
 * task as added and either hands it to one of four pools or, for cache reads, runs it at once on
 * the caller's thread. The listener turns every callback into Messages through sendMessage. A
 * finishing callback removes the task's entry, so anything sent afterwards finds no observers and
 * is dropped.
 */
package com.selreza.android.selreza_sdk.base.engine;

import android.os.Handler;

import com.selreza.android.selreza_sdk.base.engine.DataRequest.AsyncDataRequest;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTaskListener;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 数据请求引擎：按任务种类分别交给各自的线程池执行，并把任务的回调转成消息发给请求时登记的Handler。
 * 消息：obj为任务，what 1 加入队列，2 完成，3 出错，4 取消，5 请求进度，6 响应进度（arg1 当前，arg2 总数）。
 * 任务的回调在工作线程中发生，消息在Handler所在的线程中处理。2、3、4之后该任务不再发送消息。
 */
public class DataRequestEngine {
	public static final int MSG_ADDED = 1;
	public static final int MSG_COMPLETE = 2;
	public static final int MSG_EXCEPTION = 3;
	public static final int MSG_CANCELED = 4;
	public static final int MSG_REQUEST_PROGRESS = 5;
	public static final int MSG_RESPONSE_PROGRESS = 6;

	private static DataRequestEngine mInstance = null;

	// 每种任务一个线程池，互不阻塞；图片后加入的先执行（列表滑动时先加载当前可见的）
	private AsyncDataRequest mDataRequest = new AsyncDataRequest(3);
	private AsyncDataRequest mFileImageRequest = new AsyncDataRequest(2);
	private AsyncDataRequest mHttpImageRequest = new AsyncDataRequest(3);
	private AsyncDataRequest mHttpFileRequest = new AsyncDataRequest(1);

	/** 每个未结束任务的观察者 */
	private final HashMap<DataRequestTask, ArrayList<Handler>> mObservers = new HashMap<DataRequestTask, ArrayList<Handler>>();

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized DataRequestEngine getInstance() {
		if (mInstance == null) {
			mInstance = new DataRequestEngine();
		}
		return mInstance;
	}

	private DataRequestEngine() {
	}

	/** 一般HTTP数据请求，以及城市离线下载等长任务 */
	public void requestData(DataRequestTask task, Handler handler) {
		request(mDataRequest, task, handler, DataRequestTask.PRIORITY_DOWNLOAD, false);
	}

	/**
	 * 从本地缓存读取请求结果：在调用线程中立即读取，结果消息排在随后发出的网络请求的结果之前，
	 * 缓存不会覆盖更新的网络数据
	 */
	public void requestCache(DataRequestTask task, Handler handler) {
		request(null, task, handler, DataRequestTask.PRIORITY_CACHE, false);
	}

	/** 从本地文件读取图片（包括GIF） */
	public void requestFileImage(DataRequestTask task, Handler handler) {
		request(mFileImageRequest, task, handler, DataRequestTask.PRIORITY_FILEIMAGE, true);
	}

	/** 从网络下载图片（包括GIF） */
	public void requestHttpImage(DataRequestTask task, Handler handler) {
		request(mHttpImageRequest, task, handler, DataRequestTask.PRIORITY_HTTPIMAGE, true);
	}

	/** 下载文件到task.setDownloadFile指定的文件，进度通过6发送 */
	public void requestHttpFile(HttpRequestTask task, Handler handler) {
		request(mHttpFileRequest, task, handler, DataRequestTask.PRIORITY_DOWNLOAD_FILE, false);
	}

	private void request(AsyncDataRequest pool, DataRequestTask task, Handler handler, int priority, boolean reverse) {
		if (task == null) {
			return;
		}
		// A priority set beforehand is kept. Only -1 is replaced by this kind's default, so an
		// image task with -1 gets PRIORITY_HTTPIMAGE.
		if (task.getPriority() == -1) {
			task.setPriority(priority);
		}
		synchronized (mObservers) {
			ArrayList<Handler> handlers = mObservers.get(task);
			// A task that is already observed keeps its list and just gains the new Handler. A
			// null handler still creates an entry that nobody receives.
			if (handlers == null) {
				handlers = new ArrayList<Handler>();
				mObservers.put(task, handlers);
			}
			if (handler != null && !handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
		// 监听必须在进入队列前设置，任务在工作线程中直接调用它
		task.setTaskListener(mTaskListener);
		// The added message is sent before the task is queued, so observers see it before any
		// progress or finish message.
		mTaskListener.onRequestAdded(task);
		if (pool == null) {
			// The task is marked running before deal(), so a cancelTask call during this
			// synchronous run does not treat it as still waiting.
			task.setState(DataRequestTask.STATE_RUNNING);
			task.deal();
		} else if (reverse) {
			pool.requestReverse(task);
		} else {
			pool.request(task);
		}
	}

	/**
	 * 该Handler不再收到任何任务的消息，任务本身继续执行
	 */
	public void removeObserver(Handler handler) {
		synchronized (mObservers) {
			Iterator<Map.Entry<DataRequestTask, ArrayList<Handler>>> it = mObservers.entrySet().iterator();
			while (it.hasNext()) {
				ArrayList<Handler> handlers = it.next().getValue();
				// Runs through every task's list. Tasks left with no observers lose their entry,
				// so their later callbacks are dropped in sendMessage.
				handlers.remove(handler);
				if (handlers.isEmpty()) {
					it.remove();
				}
			}
		}
	}

	/**
	 * 从队列中移除并取消任务。还没开始执行的任务在这里发送4；正在执行的任务在它检查到取消标记时
	 * 自己回调取消，已经执行到最后的任务仍可能发送2或3。
	 */
	public void cancelTask(DataRequestTask task) {
		if (task == null) {
			return;
		}
		// The engine does not record which pool received the task, so it asks all four to drop it.
		mDataRequest.cancelTask(task);
		mFileImageRequest.cancelTask(task);
		mHttpImageRequest.cancelTask(task);
		mHttpFileRequest.cancelTask(task);
		// 已从队列移除，状态仍为NEW说明不会再被执行
		if (task.getState() == DataRequestTask.STATE_NEW) {
			task.setState(DataRequestTask.STATE_CANCELED);
			mTaskListener.onRequestCanceled(task);
		}
	}

	/**
	 * 返回数据或文件下载队列中（等待或执行中）url相同的任务，没有则返回null
	 */
	public DataRequestTask isInDownloadQueue(String url) {
		// The data pool is searched first, so a match there wins over one in the file pool.
		DataRequestTask task = mDataRequest.isInQueue(url);
		if (task == null) {
			task = mHttpFileRequest.isInQueue(url);
		}
		return task;
	}

	/**
	 * 向任务的所有观察者发送消息；finish为true时任务结束，移除它的观察者
	 */
	private void sendMessage(DataRequestTask task, int what, int arg1, int arg2, boolean finish) {
		ArrayList<Handler> handlers;
		synchronized (mObservers) {
			handlers = finish ? mObservers.remove(task) : mObservers.get(task);
			if (handlers == null) {
				return;
			}
			// The list is copied so that handlers are messaged outside the lock and later edits to
			// the stored list cannot disturb this loop.
			handlers = new ArrayList<Handler>(handlers);
		}
		for (Handler handler : handlers) {
			handler.sendMessage(handler.obtainMessage(what, arg1, arg2, task));
		}
	}

	private final DataRequestTaskListener mTaskListener = new DataRequestTaskListener() {
		@Override
		public void onRequestAdded(DataRequestTask hr) {
			sendMessage(hr, MSG_ADDED, 0, 0, false);
		}

		@Override
		public void onRequestProgress(DataRequestTask hr, int downloaded, int totalSize) {
			sendMessage(hr, MSG_REQUEST_PROGRESS, downloaded, totalSize, false);
		}

		@Override
		public void onResponseProgress(DataRequestTask hr, int handled, int totalSize) {
			sendMessage(hr, MSG_RESPONSE_PROGRESS, handled, totalSize, false);
		}

		@Override
		public void onRequestComplete(DataRequestTask hr) {
			sendMessage(hr, MSG_COMPLETE, 0, 0, true);
		}

		@Override
		public void onRequestException(DataRequestTask hr) {
			sendMessage(hr, MSG_EXCEPTION, 0, 0, true);
		}

		@Override
		public void onRequestCanceled(DataRequestTask hr) {
			sendMessage(hr, MSG_CANCELED, 0, 0, true);
		}
	};
}
