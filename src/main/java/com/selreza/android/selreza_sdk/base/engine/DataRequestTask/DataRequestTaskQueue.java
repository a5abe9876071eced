/*
 * Keeps tasks in one linked list, guarded by a lock on that list, from the time they are added
 * until they are removed. Tasks stay listed while they run, so size counts running tasks too.
 * getTask picks the first task still in STATE_NEW, so a task inserted at the front by
 * addTaskReverse runs ahead of older waiting ones.
 */
package com.selreza.android.selreza_sdk.base.engine.DataRequestTask;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class DataRequestTaskQueue {
    private List<DataRequestTask> mTaskQueue = new LinkedList<>();

    public void addTaskReverse(DataRequestTask task) {
        synchronized (mTaskQueue) {
            if (task != null)
                mTaskQueue.add(0, task);
        }
    }

    public void addTask(DataRequestTask task) {
        synchronized (mTaskQueue) {
            if (task != null)
                mTaskQueue.add(task);
        }
    }

    /**
     * A null or empty url gives null. Otherwise it returns the first task that is running and has
     * exactly that url, and skips tasks that are still new.
     */
    public DataRequestTask getRunningTask(String url) {
        synchronized (mTaskQueue) {
            DataRequestTask task = null;
            int size = mTaskQueue.size();
            if (size > 0 && !TextUtils.isEmpty(url)) {
                ListIterator<DataRequestTask> listIt = mTaskQueue.listIterator();
                while (listIt.hasNext()) {
                    task = listIt.next();
                    if (task != null && task.isRunning() && url.equals(task.getUrl())) {
                        return task;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Cancel is set before removal so that a deal which polls dealCanceling can stop. A task that
     * is not in the list is still canceled.
     */
    public void removeTask(DataRequestTask task) {
        synchronized (mTaskQueue) {
            if (task != null) {
                task.cancel();
                mTaskQueue.remove(task);
            }
        }
    }

    /**
     * Removes every task whose index equals taskIndex, not only the first, and cancels each one. A
     * negative index removes nothing.
     */
    public void removeTaskByIndex(int taskIndex) {
        synchronized (mTaskQueue) {
            if (taskIndex >= 0) {
                DataRequestTask task = null;
                int size = mTaskQueue.size();
                if (size > 0) {
                    // ListIterator由后向前遍历
                    ListIterator<DataRequestTask> listIt = mTaskQueue.listIterator(size);
                    while (listIt.hasPrevious()) {
                        task = listIt.previous();
                        if (taskIndex == task.getIndex()) {
                            task.cancel();
                            listIt.remove();
                        }
                    }
                }
            }
        }
    }

    public void removeAllTask() {
        synchronized (mTaskQueue) {
            DataRequestTask task = null;
            int size = mTaskQueue.size();
            if (size > 0) {
                // ListIterator由后向前遍历
                ListIterator<DataRequestTask> listIt = mTaskQueue.listIterator(size);
                while (listIt.hasPrevious()) {
                    task = listIt.previous();
                    task.cancel();
                    listIt.remove();
                }
            }
        }
    }

    /**
     * Scans from the front and returns the first task still in STATE_NEW, or null. The task stays
     * in the list.
     */
    public DataRequestTask getTask() {
        synchronized (mTaskQueue) {
            DataRequestTask task = null;
            int size = mTaskQueue.size();
            if (size > 0) {
                ListIterator<DataRequestTask> listIt = mTaskQueue.listIterator();
                while (listIt.hasNext()) {
                    task = listIt.next();
                    if (task.getState() == DataRequestTask.STATE_NEW) {
                        return task;
                    }
                }
            }

            return null;
        }
    }

    public int size() {
        synchronized (mTaskQueue) {
            return mTaskQueue.size();
        }
    }

    /**
     * Returns the first task with an equal url, whatever its state, or null when none matches.
     */
    public DataRequestTask isInQueue(String url) {
        synchronized (mTaskQueue) {
            for (DataRequestTask task : mTaskQueue) {
                if (task.getUrl().equals(url))
                    return task;
            }

            return null;
        }
    }
}
