/*
 * Downloads offline map area files one at a time on a worker thread fed by a task queue. enqueue
 * starts a worker if none is running and adds the task. The worker asks the task's listener
 * whether to start, requests only the missing bytes with a Range header when part of the file is
 * already local, and passes each chunk to the listener. The IdleTimer gets START when a task
 * begins, JUMP for each chunk and STOP when the task ends. If a started task delivers no chunk for
 * 30 seconds, onIdle flags the worker to stop and starts a fresh one on the same queue. setVersion
 * must run first so baseUrl points at the version directory.
 */
package com.solvevel.android.maps.offline;

import com.solvevel.android.config.Configure;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 该类功能：　下载指定地区的离线地图数据
 *
 */
class OfflineDownloader {
	// 60秒无任务，则线程进入"睡眠状态"
	private static final int IDLE_TIME = 60000;

	private String baseUrl = "";

	/**无任务执行，　线程"睡眠"此时间计时器,控制线程的调度】*/
	private IdleTimer controller = new IdleTimer();
	/**下载任务队列*/
	private LinkedBlockingQueue<DownloadTask> queue = new LinkedBlockingQueue<DownloadTask>();

	/**执行下载任务的Runnable*/
	private DownloadWorker runner;
	/**下载线程*/
	private Thread worker;

	public OfflineDownloader() {
		// 初始化控制器，可以控制下载任务线程的“睡眠”和“唤醒”
		controller.setListener(new IdleTimer.IdleListener() {
			@Override
			public void onIdle() {
				// The old worker is only flagged, so it stops once its current pass is over, while
				// a new thread goes on taking tasks from the same queue.
				synchronized (OfflineDownloader.class) {
					// 取消Worker
					runner.cancel();
					// 重新开启worker
					runner = new DownloadWorker();
					worker = new Thread(runner, "VPDProcess");
					worker.start();
				}
			}
		});
	}

	public void setVersion(int version) {
		// 切换数据对地址
		this.baseUrl = Configure.getConfigure().getOfflineURL() + "/" + version + "/";
	}

	/**
	 *　功能描述：入队（加入下载任务队列）
	 * Parameters:
	 * 		@param task
	 */
	public void enqueue(DownloadTask task) {
		// 如果线程终止了，则重新开启一个线程对象
		synchronized (OfflineDownloader.class) {
			// The worker sets runner to null as it exits, so a null runner also calls for a new
			// thread even while the old one is still finishing.
			if (worker == null || !worker.isAlive() || runner == null) {
				runner = new DownloadWorker();
				worker = new Thread(runner, "VPDProcess");
				// 开启下载线程
				worker.start();
			}

			queue.offer(task);
		}
	}

	interface DownloadListener {
		boolean canStart(DownloadTask task);

		boolean onChunk(DownloadTask task, byte[] chunk, int count);

		void onComplete(DownloadTask task);

		void onFailure(DownloadTask task);

		void onUnavailable(DownloadTask task);

		void onFinish(DownloadTask task);
	}

	private class DownloadWorker implements Runnable {
		private volatile boolean cancelled = false;

		public void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			while (!cancelled) {
				DownloadTask task = null;
				DownloadListener listener = null;

				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					task = queue.poll(IDLE_TIME, TimeUnit.MILLISECONDS);
					// Exit is decided under the same class lock that enqueue uses, with one more
					// poll, so a task offered between the timeout and the exit still gets taken.
					if (task == null || task instanceof StopTask) {
						synchronized (OfflineDownloader.class) {
							task = queue.poll();
							if (task == null || task instanceof StopTask) {
								runner = null;
								break;
							}
						}
					}

					listener = task.listener;
					if (listener.canStart(task)) {
						// 有任务就开启计时器
						controller.post(IdleTimer.START);

						// When the local size already equals the total size, the area is reported
						// complete without a request, and the finally block still posts STOP.
						int offset = task.areaInfo.getAreaLocalSize();
						if (offset == task.areaInfo.getAreaTotalSize()) {
							listener.onComplete(task);
							continue;
						}

						byte[] chunk = new byte[1024];

						// URLEncoder turns spaces into '+', which is replaced by %20 so the area
						// name works as a URL path segment.
						URL url = new URL(baseUrl	+ URLEncoder.encode(task.areaInfo.getAreaName()).replace("+", "%20"));
						conn = (HttpURLConnection) url.openConnection();
						conn.setConnectTimeout(5000);
						conn.setRequestMethod("GET");
						conn.setReadTimeout(15000);
						
						// 如果本地的文件不完整 向服务器请求更多的字节
						if (offset > 0) {
							// Example: with 4096 bytes already local the header is bytes=4096-, so
							// the server sends the file from byte 4096 on.
							conn.setRequestProperty("Range", "bytes=" + offset + "-");
						}
						conn.connect();

						is = conn.getInputStream();
						boolean call = true;
						while (call) {
							int cur = is.read(chunk);
							if (cur != -1) {
								// True keeps the idle timer from firing by posting JUMP, and false
								// ends the transfer without onComplete.
								if (listener.onChunk(task, chunk, cur)) {
									controller.post(IdleTimer.JUMP);
								} else {
									call = false;
								}
							} else {
								break;
							}
						}

						// call is still true only when the stream reached its end and the listener
						// accepted every chunk.
						if (call) {
							listener.onComplete(task);
						}
					}
				} catch (IOException e) {
					if (task != null && listener != null) {
						int code = -1;
						try {
							code = conn != null ? conn.getResponseCode() : -1;
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						// A status above 200 other than 206, such as 404 or 416, counts as
						// unavailable, while 200, 206 or no code (-1) counts as an ordinary
						// failure.
						if (code > HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
							listener.onUnavailable(task);
						} else {
							listener.onFailure(task);
						}
					}
				} catch (Exception e) {
					try {
						int code = conn != null ? conn.getResponseCode() : -1;
						// Other exceptions get the same status check first, and continue skips the
						// generic failure callback but still runs the finally block.
						if (code > HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL && task != null && listener != null) {
							listener.onUnavailable(task);
							continue;
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					e.printStackTrace();
					if (task != null && listener != null) {
						listener.onFailure(task);
					}
				} finally {
					// 本次任务结束，释放连接并通知计时器
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}

					// This runs on every pass, through break and continue too, so each START
					// reaches the timer followed by a STOP.
					controller.post(IdleTimer.STOP);
				}
			}
		}
	}

	/**
	 * The worker treats a task of this type like an empty queue when it decides whether to exit.
	 */
	private class StopTask extends DownloadTask {
	}
}
