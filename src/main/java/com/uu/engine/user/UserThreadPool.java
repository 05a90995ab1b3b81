/*
 * Singleton task queue: tasks passed to enqueue run one at a time on a single worker thread,
 * waiting in a bounded queue, and overflow goes to RejectTaskHandler, which notifies the task.
 */
package com.uu.engine.user;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UserThreadPool {
	private static volatile UserThreadPool instance = null;
	private BlockingQueue queue = null;
	private RejectedExecutionHandler rejectHandler = null;
	private ThreadFactory threadFactory = null;
	String threadName = "UserThread";
	ThreadPoolExecutor executor = null;
	
	private UserThreadPool(){
		 rejectHandler = new RejectTaskHandler(this);
		 threadFactory = new UserThreadFactory(this);
		 
		 // Room for 20 waiting tasks, so a 21st task arriving while the worker is busy is
		 // rejected.
		 queue = new ArrayBlockingQueue(20);
		 // A core size of 0 lets the worker exit after 30 idle seconds, and a new one starts with
		 // the next task.
		 executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, 
					 queue, threadFactory, rejectHandler);
	}
	
	public static UserThreadPool getInstance(){
		if(null == instance){
			synchronized(UserThreadPool.class){
				if(null == instance) {
					instance = new UserThreadPool();
				}
			}
		}
		return instance;
	}
	
	public final void enqueue(UserTask task)
	{
		executor.execute(task);
	}
	
	public final void purge() {
		executor.purge();
	}
}
