/*
 * Provides one lazily created, process-wide pool that runs RejectableTask work on a single
 * background thread. The constructor builds a bounded queue of ten, a NamedThreadFactory and an
 * ExecutorRejectHandler, and both of those keep a reference back to this instance. With a core
 * size of zero and a 30-second keep-alive, the worker thread can end when it has been idle.
 */
package com.uu.uueeye.state;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
	/**
	 * NamedThreadFactory reads this field each time it creates a thread.
	 */
	String threadName = "thread"; // 线程名
	ThreadPoolExecutor executor = null;
	private BlockingQueue taskQueue = null;
	private RejectedExecutionHandler rejectHandler = null;
	private ThreadFactory threadFactory = null;
	
	/**
	 * This field is volatile so that the double-checked locking in getInstance publishes a fully
	 * built instance.
	 */
	private static volatile BackgroundExecutor instance = null;
	
	public static BackgroundExecutor getInstance() {
	    if (null == instance) {
	        synchronized (BackgroundExecutor.class) {
	            if (null == instance)
	                instance = new BackgroundExecutor();
	        }
	    }
	    return instance;
	}
	
	private BackgroundExecutor() {
	    rejectHandler = new ExecutorRejectHandler(this);
	    threadFactory = new NamedThreadFactory(this);
	    taskQueue = new ArrayBlockingQueue(10);
	    // Core size 0 and maximum 1 mean tasks wait in the queue of ten and run one at a time. A
	    // task is rejected only when the queue is full and the single thread is busy.
	    executor = new ThreadPoolExecutor(0, 1, 30, 
	            TimeUnit.SECONDS, taskQueue, threadFactory, rejectHandler);
	}
	
	/**
	 * Only RejectableTask is accepted because the reject handler casts every rejected Runnable to
	 * that type.
	 */
	public final void execute(RejectableTask rejectable) {
	    executor.execute(rejectable);
	}
}
