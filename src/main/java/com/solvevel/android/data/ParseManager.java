/*
 * Parses data for registered callbacks on one worker thread, one task at a time in priority order.
 * addTask merges a callback into an existing task with equal param and zoom, or appends a new task
 * and calls schedule when nothing is pending. schedule asks each listener of every non-failed task
 * for a priority, drops stale or listener-less tasks and queues the task with the lowest value.
 * The worker gets the bytes from the task or from the first listener's getDataFromSdcard, parses
 * them with the first listener and hands the result to all listeners. A task that fails stays
 * listed but is skipped until a Remote addTask gives it new data.
 */
package com.solvevel.android.data;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.util.GeoRect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ParseManager {

	public enum Priority {

		Low, Middle, High, VeryHigh, RealTime,

	}

	public static enum TaskType {
		/**
		 * In addTask, Failure removes a matching task, Remote replaces its data and clears failed,
		 * and Local only merges the callback.
		 */
		Local, Remote, Failure
	}

	// 解析任务监听接口
	public interface ParseCallback {

		/**
		 * @param obj
		 *            解析返回的结果
		 */
		public void receiveData(Object obj, Object object);

		/**
		 * @param data
		 *            解析器从缓存或sdcard读到的数据
		 * @param object
		 *            自定义数据
		 */
		public Object parse(byte[] data, Object object);

		/**
		 * 监听者根据所接收的任务的参数从sdcard中获取数据
		 */
		public byte[] getDataFromSdcard(Object obj);

		/**
		 * 计算解析优先级，值越低，优先级越高，返回-1表示不再需要该任务
		 */
		public int calcPriority(GeoRect geoRect, byte priority, byte mode);
	}

	/**
	 * 唯一ParseTask类
	 * 
	 * 若equals相等，则认为是同一个task，即param与zoom相同。 data为解析前数据，
	 * listeners:需要解析后数据的监听响应者
	 * 
	 */
	private class ParseTask {
		public byte[] data; // 解析前的数据
		public TaskType taskType;
		public Object param; // 解析器数据，如id号等
		/**
		 * Refreshed when a duplicate is merged; schedule drops the task once it is more than five
		 * whole minutes old.
		 */
		public long time;// 解析任务最后live时间
		/**
		 * Set when no data could be obtained or parsing threw. schedule skips such tasks entirely,
		 * including the age check.
		 */
		public boolean failed; // 任务执行失败
		public List<ParseCallback> listeners;
		public byte zoom;
		public byte mode;
		/**
		 * Given to calcPriority as its second argument; the ranking itself is computed fresh by
		 * schedule.
		 */
		public byte priority = -1;
		private GeoRect rect;

		/**
		 * @param data
		 *            解析前的数据，为null时从sdcard读取
		 * @param param
		 *            解析数据参数，如id号
		 * @param callback
		 *            监听者
		 */
		public ParseTask(byte[] data, byte z, Object param, GeoRect rect,
				byte priority, byte mode, TaskType taskType,
				ParseCallback callback) {
			listeners = new ArrayList<ParseManager.ParseCallback>(2);
			this.data = data;
			this.param = param;
			this.zoom = z;
			if (callback != null)
				this.listeners.add(callback);
			this.taskType = taskType;

			time = System.currentTimeMillis();
			failed = false;

			this.rect = rect;
			this.priority = priority;

			this.mode = mode;
		}

		/**
		 * Used by tasks.remove in the worker, which removes the first entry with equal param and
		 * zoom.
		 */
		@Override
		public boolean equals(Object obj) {
			ParseTask parseTask = (ParseTask) obj;
			if (this.param.equals(parseTask.param) && this.zoom == parseTask.zoom)
				return true;
			else
				return false;
		}
	}

	private List<ParseTask> tasks;
	private ArrayBlockingQueue<ParseTask> taskQueue;
	Thread thread;
	/**
	 * Sentinel the worker compares by reference; it is created in start.
	 */
	static ParseTask stopTask;
	private Lock lock;
	private boolean scheduled;

	public ParseManager() {
		tasks = new ArrayList<ParseTask>();
		taskQueue = new ArrayBlockingQueue<ParseTask>(2, true);
		lock = new ReentrantLock();
		scheduled = false;// 任务计划状态，true：已经计划，false：未计划状态
	}

	/**
	 * 唤醒解析线程
	 */
	public void start() {
		if (thread == null) {
			thread = new Thread(new ParseWorker(), "ParseManagerThread");
			thread.start();
			stopTask = new ParseTask(null, (byte) -1, null, null, (byte) -1, (byte) -1, null, null);
		}
	}

	/**
	 * 添加解析任务
	 * 
	 * 若传入param和z在任务列表中已经存在，则进行解析任务的listener合并；Failure类型的任务则移除已存在的任务
	 * 
	 * @param data
	 *            :解析前的byte数据，为null时从sdcard读取
	 * @param param
	 *            :参数数据
	 * @param callback
	 *            :解析数据接收者
	 */
	public void addTask(byte[] data, byte z, Object param, GeoRect rect,
			byte priority, byte mode, TaskType taskType, ParseCallback callback) {

		lock.lock();
		try {
			ParseTask task = new ParseTask(data, z, param, rect, priority, mode,
					taskType, callback);
			for (int i = 0; i < tasks.size(); i++) {
				// 合并任务，找到则合并，不找到插入
				ParseTask parseTask = tasks.get(i);
				if (parseTask.param.equals(task.param)
					&& parseTask.zoom == task.zoom) {
					// Failure on an existing task removes it and adds nothing. Without a match,
					// the Failure task falls through and is appended like any other.
					if (task.taskType.equals(TaskType.Failure)) {
						tasks.remove(i);
						i--;
						return;
					}

					parseTask.time = System.currentTimeMillis();
					// A null callback on a duplicate makes get(0) throw, which the catch below
					// logs.
					if (!parseTask.listeners.contains(task.listeners.get(0)))
						parseTask.listeners.add(task.listeners.get(0));

					// New remote bytes make a failed task eligible again, so scheduling is
					// triggered here; a Local merge does not schedule.
					if (task.taskType.equals(TaskType.Remote)) {
						parseTask.data = task.data;
						parseTask.failed = false;
						if (!scheduled)
							schedule();
					}
					return;
				}
			}

			tasks.add(task);
			if (!scheduled) {
				// 未计划时，进行任务调度
				schedule();
			}
		} catch (Exception e) {
			PrintLog.e("solvevel", Log.getStackTraceString(e));
		} finally {
			lock.unlock();
		}
	}

	/**
	 * @param param
	 *            任务param 类型
	 * @param listener
	 *            需要移除的任务
	 */
	public void removeTask(Object param, ParseCallback listener) {
		lock.lock();
		try {
			boolean removed = false;
			for (int i = 0; i < tasks.size(); i++) {
				ParseTask task = tasks.get(i);
				int size = task.listeners.size();
				// Param must be non-null. A single-listener match removes the task, and for shared
				// tasks only the listener is detached. Only the first match is handled.
				if (size == 1 && task.listeners.contains(listener)
						&& param.equals(task.param)) {
					tasks.remove(i);
					return;
				} else if (size > 1) {
					for (int k = 0; k < size; k++) {
						if (task.listeners.get(k).equals(listener)
								&& param.equals(task.param)) {
							task.listeners.remove(listener);
							removed = true;
							break;
						}
					}
				}
				if (removed)
					break;
			}

			return;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 任务调度
	 * 
	 */
	private void schedule() {
		// Must run under the lock; it queues nothing while a task is still waiting.
		if (tasks.size() > 0 && taskQueue.size() == 0) {
			int index = Integer.MAX_VALUE;
			int priority = Integer.MAX_VALUE;
			int p;
			// 优先级比较
			for (int i = 0; i < tasks.size(); i++) {
				ParseTask task = tasks.get(i);
				if (task.failed) {
					continue;
				}

				int taskpriority = Integer.MAX_VALUE;
				for (int k = 0; k < task.listeners.size(); k++) {
					int listenerPriority = task.listeners.get(k)
							.calcPriority(task.rect, task.priority, task.mode);
					// Unlike downloads, listeners returning -1 are dropped without any callback.
					if (listenerPriority == -1) {
						// 已经不需要任务，需要清除
						task.listeners.remove(k);
						k--;
					} else if (listenerPriority < taskpriority) {
						taskpriority = listenerPriority;
					}
				}

				// 如果超过5分钟未更新，或者监听的个数为空的任务，则移除
				if ((((System.currentTimeMillis() - task.time) / 1000) / 60 > 5)
						|| (task.listeners.size() == 0)) {
					tasks.remove(i);
					i--;
					continue;
				}

				p = taskpriority;
				// Strictly lower wins, so ties go to the earliest task. Example: values 4, 2, 2
				// select index 1.
				if (p < priority) {
					priority = p;
					index = i;
				}
			}

			// 若找到任务，则放入任务队列
			if (priority != Integer.MAX_VALUE) {
				scheduled = true;
				// The task stays in the list, so callbacks merged into it before the worker's
				// snapshot still receive the result.
				taskQueue.add(tasks.get(index));
				return;
			}
		}

		scheduled = false;
	}

	/*
	 * 
	 * 任务调度线程，取出优先级最高的任务，执行
	 */
	private class ParseWorker implements Runnable {

		@Override
		public void run() {
			while (true) {
				ParseTask task = null;
				try {
					task = taskQueue.take();
					if(task == stopTask)
					{
						thread = null;
						return;
					}

					List<ParseCallback> listeners;
					byte[] data;
					lock.lock();
					try {
						// Snapshot under the lock, because addTask may change listeners and data
						// concurrently.
						listeners = new ArrayList<ParseCallback>(task.listeners);
						data = task.data;
					} finally {
						lock.unlock();
					}

					if (data == null) {
						// Only the first listener is asked for stored data.
						data = listeners.get(0).getDataFromSdcard(task.param);
					}

					Object obj;
					if (data != null) {
						task.failed = false;
						// Parsed once by the first listener; every listener in the snapshot
						// receives the same object.
						obj = listeners.get(0).parse(data, task.param);
						for (int i = 0; i < listeners.size(); i++) {
							listeners.get(i).receiveData(obj, task.param);
						}
					} else {
						task.failed = true;
						// On failure only the first listener is called, with null data, and no one
						// receives a result.
						listeners.get(0).parse(null, task.param);
					}

					lock.lock();
					try {
						// Failed tasks stay listed, so later Remote data can revive them.
						if(!task.failed)
							tasks.remove(task);
						schedule();
					} finally {
						lock.unlock();
					}
				} catch (Exception e) {
					PrintLog.e("solvevel", Log.getStackTraceString(e));

					lock.lock();
					try {
						// Marking the task failed keeps schedule from picking it again
						// immediately.
						if (task != null)
							task.failed = true;
						schedule();
					} finally {
						lock.unlock();
					}
				}
			}
		}
	}
}
