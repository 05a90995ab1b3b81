/*
 * Queues download requests, batches related ones and fetches each batch on one worker thread.
 * addTask merges a request into an existing task with the same URL (ignoring case) and type, or
 * appends it and calls schedule when nothing is pending. schedule re-asks each listener for a
 * priority, drops unwanted or stale tasks, sorts the rest and puts one batch of at most ten tasks
 * into a two-slot queue. The worker started by start() takes that batch, builds one request URL
 * for it, fetches it through NetManager and passes the data to the first task's listeners. It then
 * removes the finished tasks and calls schedule again, all under the shared lock, so at most one
 * batch waits at a time.
 */
package com.solvevel.android.data;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.net.util.NetCallback;
import com.solvevel.android.util.GeoRect;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadManager {

	public enum Priority {
		Low, Middle, High, VeryHigh, RealTime
	}

	/**
	 * 下载监听接口，实现此接口将接收到下载数据
	 * 
	 */
	public interface DownloadListener {

		/**
		 * @param stream
		 *            数据流，任务被移除时传入null
		 * @param object
		 *            自定义数据
		 * @param url
		 *            下载地址
		 * @return 自定义数据
		 */
		public Object download(InputStream stream, Object object, String url);

		/** 下载结束 接收状态，false为下载失败 **/
		public void downLoadSourceInfo(String url, byte mode, boolean success);

		/**
		 * 计算下载优先级，值越低，优先级越高，返回-1表示不再需要该任务
		 */
		public int calcPriority(GeoRect geoRect, byte priority, byte mode);
	}

	/**
	 * 唯一DownloadTask类
	 * 
	 * 若equals相等，则认为是同一个task，即地址与类型相同。
	 * 
	 */
	class DownloadTask {

		/**
		 * Identity key together with type, compared ignoring case.
		 */
		public String url; // 下载地址
		public byte type;
		public Object data; // 下载回来的数据要给谁
		public GeoRect rect;
		/**
		 * Smallest value below Integer.MAX_VALUE returned by this task's listeners at the last
		 * schedule; a lower value sorts earlier.
		 */
		public int priority;
		/**
		 * Refreshed whenever a duplicate is added; schedule drops the task once it is more than
		 * five whole minutes old.
		 */
		public long lastUpdate; // 任务最后live时间
		public List<DownloadListener> listeners; // 谁需要这份数据

		/**
		 * Passed to calcPriority as its second (byte) argument.
		 */
		public byte zoom = -1;

		public byte mode;

		/**
		 * @param url
		 *            下载地址
		 * @param type
		 *            任务类型
		 * @param listener
		 *            下载数据接收者，可为null
		 */
		public DownloadTask(String url, byte type, Object data, GeoRect rect,
				byte z, byte mode, DownloadListener listener) {
			listeners = new ArrayList<DownloadManager.DownloadListener>(2);
			this.url = url;
			this.type = type;
			if (listener != null)
				listeners.add(listener);
			this.data = data;
			this.rect = rect;
			this.zoom = z;
			this.mode = mode;
		}

		/**
		 * tasks.remove in the worker relies on this match, so it removes the first entry with the
		 * same URL (ignoring case) and type.
		 */
		@Override
		public boolean equals(Object obj) {
			DownloadTask other = (DownloadTask) obj;

			if (this.url.equalsIgnoreCase(other.url)
					&& this.type == other.type) {
				return true;
			}
			return false;
		}

	}

	private static Comparator<DownloadTask> comparator = new TaskPriorityComparator();
	private List<DownloadTask> tasks;
	/**
	 * Holds batches with capacity 2 and fair ordering; only schedule adds, and only when the queue
	 * is empty.
	 */
	private ArrayBlockingQueue<List<DownloadTask>> taskQueue;
	Thread thread;
	/**
	 * Guards tasks, every task's listeners, scheduled and every call of schedule.
	 */
	private Lock lock;
	private boolean scheduled;

	public DownloadManager() {
		tasks = new ArrayList<DownloadManager.DownloadTask>();
		taskQueue = new ArrayBlockingQueue<List<DownloadTask>>(2, true);
		lock = new ReentrantLock();
		scheduled = false;// 任务计划状态，true：已经计划，false：未计划状态
	}

	/**
	 * 唤醒下载线程
	 */
	public void start() {
		// Creates a thread only while none is set; the worker clears the field when it stops.
		if (thread == null) {
			thread = new Thread(new DownloadWorker(), "DownloadManagerThread");
			thread.start();
		}
	}

	public void addTask(String url, byte type, Object data, GeoRect rect,
			byte z, byte mode, DownloadListener listener) {
		lock.lock();
		try {
			DownloadTask task = new DownloadTask(url, type, data, rect, z,
					mode, listener);
			task.lastUpdate = System.currentTimeMillis();
			// A duplicate keeps its own data, rect, zoom and mode; only the listener is merged and
			// the timestamp refreshed, and no scheduling happens.
			for (DownloadTask newtask : tasks) {
				if (newtask.url.equalsIgnoreCase(task.url)
						&& newtask.type == task.type) {
					if (listener != null && !newtask.listeners.contains(listener)) {
						newtask.listeners.add(listener);
					}
					newtask.lastUpdate = task.lastUpdate;
					return;
				}
			}

			tasks.add(task);
			// When a batch is already pending, the worker picks up the new task at its next
			// schedule call.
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
	 * 任务调度函数
	 */
	private void schedule() {
		// Must be called with the lock held. With no tasks, or a batch still in the queue, the
		// method only clears scheduled.
		if (tasks.size() > 0 && taskQueue.size() == 0) {
			for (int i = 0; i < tasks.size(); i++) {
				// 遍历所有任务，重新计算优先级
				DownloadTask task = tasks.get(i);
				// Example: listeners returning 3 and 7 give priority 3. A listener returning -1
				// gets a null stream and a false status, then is detached.
				int taskpriority = Integer.MAX_VALUE;
				for (int k = 0; k < task.listeners.size(); k++) {
					int listenerPriority = task.listeners.get(k)
							.calcPriority(task.rect, task.zoom, task.mode);
					if (listenerPriority == -1) {
						// 已经不需要任务，需要清除同时通知
						task.listeners.get(k).download(null, task.data, task.url);
						/** 下载结束 接收状态，false为下载失败 **/
						task.listeners.get(k).downLoadSourceInfo(task.url,
								task.mode, false);
						task.listeners.remove(k);
						// Step back so the listener shifted into index k is not skipped.
						k--;
					} else if (listenerPriority < taskpriority) {
						taskpriority = listenerPriority;
					}
				}
				task.priority = taskpriority;

				// 如果超过5分钟未更新，或者需要下载的监听的个数为空的任务，则移除
				if ((((System.currentTimeMillis() - task.lastUpdate) / 1000) / 60 > 5)
						|| (task.listeners.size() == 0)) {
					tasks.remove(i);
					// Only listeners still attached are told of the removal; those that returned
					// -1 were notified above.
					for (int k = 0; k < task.listeners.size(); k++) {
						task.listeners.get(k).download(null, task.data,
								task.url);
						/** 下载结束 接收状态，false为下载失败 **/
						task.listeners.get(k).downLoadSourceInfo(task.url,
								task.mode, false);
					}
					i--;
				}
			}

			List<DownloadTask> lisTasks = new ArrayList<DownloadTask>();
			if (tasks.size() > 0) {
				scheduled = true;
				// Ascending order puts the lowest value first, and equal values keep their list
				// order.
				Collections.sort(tasks, comparator);
				DownloadTask task0 = tasks.get(0);
				lisTasks.add(task0);
				int i = 1, count = 1;
				// Further tasks join only with the same type and the same listener set, up to nine
				// more, so a batch holds at most ten tasks.
				while (i < tasks.size() && count <= 9) {
					DownloadTask curTask = tasks.get(i);
					if (curTask.listeners.size() == task0.listeners.size()
							&& curTask.listeners.containsAll(task0.listeners)
							&& curTask.type == task0.type) {
						lisTasks.add(curTask);
						count++;
					}
					i++;
				}
				// The empty queue checked above, with all adds made under the lock, means this add
				// finds room.
				taskQueue.add(lisTasks);
				return;
			}
		}
		// Clearing the flag lets the next addTask call schedule.
		scheduled = false;
	}

	/**
	 * Copies under the lock so the worker can iterate while other threads add or remove listeners.
	 */
	private List<DownloadListener> snapshotListeners(DownloadTask task) {
		lock.lock();
		try {
			return new ArrayList<DownloadListener>(task.listeners);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 
	 * @param data
	 *            任务数据
	 * @param listener
	 *            需要移除的任务
	 */
	public void removeTask(Object data, DownloadListener listener) {
		// Data must be non-null. A task whose only listener matches is dropped without any
		// callback, while for shared tasks just that listener is detached. Only the first match is
		// handled. A task already handed to the worker stays in its batch.
		lock.lock();
		try {
			boolean removed = false;
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask task = tasks.get(i);
				int size = task.listeners.size();
				if (size == 1 && task.listeners.contains(listener)
						&& data.equals(task.data)) {
					tasks.remove(i);
					return;
				} else if (size > 1) {
					for (int k = 0; k < size; k++) {
						if (task.listeners.get(k).equals(listener)
								&& data.equals(task.data)) {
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
	 * 
	 * 任务调度线程，取出优先级最高的任务，执行
	 * 
	 */
	private class DownloadWorker implements Runnable {

		@Override
		public void run() {
			// Counts consecutive failed batches.
			int failed = 0;
			while (true) {
				try {
					List<DownloadTask> lisTasks = taskQueue.take();

					// A single-task batch whose URL is exactly "over" ends the loop and clears
					// thread so start can create a new one.
					if (lisTasks.size() == 1 && lisTasks.get(0).url.equals("over")) {
						thread = null;
						return;
					}else {

						// Appends the text after the first '=' of each further URL. Example:
						// "...?id=12" with "...?id=34" and "...?id=56" gives "...?id=12,34,56".
						String tmpurl = new String(lisTasks.get(0).url);
						// The batch was grouped by identical listener sets, so the first task's
						// listeners stand for all of them.
						final List<DownloadListener> listeners = snapshotListeners(lisTasks.get(0));
						for(int i = 1; i < lisTasks.size(); i++) {
							String url = lisTasks.get(i).url;
							String[] strid = url.split("\\=");
							tmpurl+=","+strid[1];
						}
						final String url = tmpurl;	

						// Array so the anonymous callback can write the result.
						final boolean[] ret = new boolean[1];
						Object tmpObject = lisTasks.get(0).data;
						// With several listeners the whole body is read into memory, and reset
						// rewinds to position 0 before each listener reads it.
						if(listeners.size() > 1) {
							byte[] data = NetManager.getInstance().requestBytes(url);
							if(data != null) {
								ByteArrayInputStream is = new ByteArrayInputStream(data);
								is.mark(0);
								for (int k = 0; k < listeners.size(); k++) {
									is.reset();
									// Every listener receives the first task's data object, even
									// for merged batches.
									listeners.get(k).download(is, tmpObject, url);
								}

								// 下载完成，任务已经从队列中取走
								for(int i = 0; i < lisTasks.size(); i++) {
									DownloadTask task = lisTasks.get(i);
									List<DownloadListener> listeners2 = snapshotListeners(task);
									for (int j = 0; j < listeners2.size(); j++)
										/** 下载结束 接收状态，false为下载失败 **/
										listeners2.get(j).downLoadSourceInfo(task.url, task.mode,
												true);
								}
								ret[0] = true;
							}else {
								ret[0] = false;
							}
						}else {
							// ret[0] is read after sendRequest returns, so it stays false unless
							// handleStream has set it by then.
							NetManager.getInstance().sendRequest(new NetCallback() {

								@Override
								public void handleStream(InputStream stream) {
									if (stream != null) {
										for (int k = 0; k < listeners.size(); k++) {
											listeners
											.get(k).download(stream, tmpObject, url);
										}

										// 下载完成，任务已经从队列中取走
										for(int i = 0; i < lisTasks.size(); i++) {
											DownloadTask task = lisTasks.get(i);
											List<DownloadListener> listeners = snapshotListeners(task);
											for (int j = 0; j < listeners.size(); j++)
												/** 下载结束 接收状态，false为下载失败 **/
												listeners.get(j).downLoadSourceInfo(task.url,
														task.mode, true);
										}
										ret[0] = true;
									}else {
										ret[0] = false;
									}
								}

								@Override
								public String getRequest() {
									return url;
								}
							});
						}

						// On success every batch task is removed through equals. On failure they
						// remain and may be picked again by this schedule.
						lock.lock();
						try {
							if(ret[0])
							{
								for (int i = 0; i < lisTasks.size(); i++) {
									tasks.remove(lisTasks.get(i));
								}
							}
							schedule();
						} finally {
							lock.unlock();
						}

						if (ret[0])
							failed = 0;
						else {
							// Three consecutive failures pause the worker for 15 seconds and reset
							// the count.
							failed++;

							// 连续加载三次数据错误，则休息15秒
							if (failed >= 3) {
								Thread.sleep(15 * 1000);
								failed = 0;
							}
						}
					}
				} catch (Exception e) {
					// Any exception from the network or from a listener leaves the batch's tasks
					// in place. After a 5 second pause, schedule runs again so work keeps flowing.
					PrintLog.e("solvevel", "Net request error!!!!");
					try {
						Thread.sleep(5 * 1000);
						failed = 0;
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					lock.lock();
					try {
						schedule();
					} finally {
						lock.unlock();
					}
				}
			}
		}
	}
}
