/*
 * Runs a background thread, started on demand, that reads integer commands from a queue and calls
 * the listener's onIdle once when no command arrives within 30 seconds of a START. post starts the
 * thread when none is alive and queues the command under the same class-wide lock the loop holds
 * when it decides to exit. STOP puts the wait back to 180 seconds, and any other value, such as
 * JUMP, only restarts the current wait. After 180 seconds with no START pending and an empty
 * queue, the thread ends.
 */
package com.solvevel.android.maps.offline;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 空闲定时器
 *
 */
public class IdleTimer {
	/** 保持执行 */
	public static final int JUMP = 2;
	/** 开始执行 */
	public static final int START = 1;
	/** 停止执行 */
	public static final int STOP = 0;

	/**
	 * 记载将要执行的命令
	 */
	private LinkedBlockingQueue<Integer> commands = new LinkedBlockingQueue<Integer>();
	private TimerLoop loop;
	private Thread thread;
	private IdleListener listener;

	public IdleTimer() {
		super();
	}

	/**
	 * 发送命令，必要时启动计时线程
	 * 
	 */
	public void post(int msg) {
		synchronized (IdleTimer.class) {
			if (thread == null || !thread.isAlive()) {
				loop = new TimerLoop();
				thread = new Thread(loop, "VPDProcess");
				thread.start();
			}

			commands.offer(msg); 
		}
	}

	/**
	 * 设置IdleListener监听器
	 * （用来现实在线程空闲时的干活）
	 */
	public void setListener(IdleListener l) {
		this.listener = l;
	}

	interface IdleListener {
		void onIdle();
	}

	/**
	 * 线程控制IdleTime的循环执行
	 */
	private class TimerLoop implements Runnable {

		@Override
		public void run() {
			boolean onLoop = false;
			int idle = 180000;

			while (true) {
				try {
					// Any command that arrives restarts the wait, so each JUMP from an active
					// download puts off onIdle by another full 30 seconds.
					Integer cmd = commands.poll(idle, TimeUnit.MILLISECONDS);
					if (cmd == null) {
						if (onLoop) {
							onLoop = false;
							IdleListener l = listener;
							if (l != null) {
								l.onIdle();
							}
							idle = 180000;
						} else {
							// The queue is checked again under the lock that post uses, so a
							// command offered just before exit is read here rather than left with
							// no thread to take it.
							synchronized (IdleTimer.class) {
								cmd = commands.poll();
								if (cmd == null) {
									thread = null;
									break;
								}
							}
						}

						continue;
					}

					switch (cmd) {
						case START: {
							onLoop = true;
							idle = 30000;
							break;
						}

						case STOP: {
							idle = 180000;
							onLoop = false;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
