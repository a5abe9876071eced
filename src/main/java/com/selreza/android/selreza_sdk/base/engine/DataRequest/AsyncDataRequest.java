/*
 * Runs DataRequestTask objects on a bounded thread pool and keeps each one in a
 * DataRequestTaskQueue until it ends. request and requestReverse put a task at the back or front
 * of the queue and then call execute. execute submits waiting new tasks while the pool has free
 * slots. After deal returns or throws, the worker removes its task under this object's lock and
 * calls execute again, so each finished task pulls in the next one.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequest;

import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTaskQueue;
import com.selreza.android.selreza_sdk.base.utils.YWLog;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncDataRequest {
	public static final String LOG_TAG = "ASYNC_HTTP_REQUEST";

	static {
		// Set once when the class loads; this JVM-wide property turns off reuse of persistent HTTP
		// connections by the platform URL connection stack.
		System.setProperty("http.keepAlive", "false");
	}

	private int corePoolSize = 2;
	/**
	 * The constructor, the only one, replaces both defaults, so maxPoolSize ends up as twice the
	 * constructor argument.
	 */
	private int maxPoolSize = corePoolSize * 2;

	public class DataRequestTaskThread implements Runnable {
		private DataRequestTask task = null;

		public DataRequestTaskThread(DataRequestTask task) {
			this.task = task;
		}

		@Override
		public void run() {
			try {
				task.deal();
			} catch (Exception e) {
				// If deal() throws, the task is still removed and the next task started below.
				if (YWCommon.DEBUG) {
					YWLog.e(LOG_TAG, "run Exception", e);
				}
			} catch (Error e) {
				if (YWCommon.DEBUG) {
					YWLog.e(LOG_TAG, "run Error", e);
				}
			} finally {
				// Locking the outer instance makes the removal and the next dispatch atomic with
				// request and cancel calls made on other threads.
				synchronized (AsyncDataRequest.this) {
					removeTask(task);
					// 开始下一个任务
					execute();
				}
			}
		}
	}

	private ThreadPoolExecutor taskThreadPool = null;
	private BlockingQueue<Runnable> blockingThreadQueue = null;
	private DataRequestTaskQueue taskQueue = new DataRequestTaskQueue();

	public AsyncDataRequest(int corePoolSize) {
		this.corePoolSize = corePoolSize;
		maxPoolSize = corePoolSize * 2;

		// The pool's queue holds as many runnables as the core size. CallerRunsPolicy runs a
		// rejected runnable on the submitting thread instead of dropping it.
		blockingThreadQueue = new ArrayBlockingQueue<Runnable>(corePoolSize);
		taskThreadPool = new ThreadPoolExecutor(this.corePoolSize,
				this.maxPoolSize, 0L, TimeUnit.MILLISECONDS,
				blockingThreadQueue, new ThreadPoolExecutor.CallerRunsPolicy());
	}

	/*
	 * 注意： 向线程池提交任务的算法： 1.如果当前线程数小于指定的线程池大小，则addWorker()，启动新线程直接执行任务
	 * 2.否则,判断任务队列是否已满（指定线程池大小），如果任务队列未满，把任务加入到任务队列中;
	 * 3.否则（任务队列已满），如果线程数小于maximumPoolSize，addWorker()，启动新线程，启动新线程执行任务
	 * 4.其他情况沿用拒绝策略
	 */
	public synchronized void requestReverse(DataRequestTask task) {
		if (task != null) {
			taskQueue.addTaskReverse(task);

			execute();
		}
	}

	public synchronized void request(DataRequestTask task) {
		if (task != null) {
			taskQueue.addTask(task);

			execute();
		}
	}

	public synchronized DataRequestTask getRunningTask(String url) {
		return taskQueue.getRunningTask(url);
	}

	public synchronized void cancelTask(DataRequestTask task) {
		taskQueue.removeTask(task);
	}

	public synchronized void removeTask(DataRequestTask task) {
		// removeTask里进行task.cancel()，由线程直接退出
		taskQueue.removeTask(task);
	}

	public synchronized void cancelTaskByIndex(int index) {
		taskQueue.removeTaskByIndex(index);
	}

	public synchronized void cancelAllTask() {
		taskQueue.removeAllTask();
	}

	public synchronized DataRequestTask isInQueue(String url) {
		return taskQueue.isInQueue(url);
	}

	public synchronized void destory() {
		taskThreadPool.shutdown();

		// 清除所有任务
		cancelAllTask();
	}

	private void execute() {
		// Free slots are the maximum thread count minus busy threads and runnables already waiting
		// in the pool. For example, with a core size of 2 (max 4), one active thread and nothing
		// queued give count 3.
		int count = maxPoolSize - taskThreadPool.getActiveCount()
				- blockingThreadQueue.size();
		if (count > 0) {
			if (taskQueue.size() > 0) {
				for (int i = 0; i < count; i++) {
					DataRequestTask task = taskQueue.getTask();
					if (task != null) {
						// The task is marked running before the next getTask, so that call skips
						// it and each pass of the loop hands out a different task. A null means no
						// task is still new.
						task.setState(DataRequestTask.STATE_RUNNING);
						taskThreadPool.execute(new DataRequestTaskThread(task));
					}
				}
			}
		}
	}
}
