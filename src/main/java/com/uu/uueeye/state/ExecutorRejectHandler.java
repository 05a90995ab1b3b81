/*
 * Rejection policy for the BackgroundExecutor pool. It first tells the task through onRejected,
 * then removes the task from the owner's pool.
 */
package com.uu.uueeye.state;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class ExecutorRejectHandler implements RejectedExecutionHandler {
	final BackgroundExecutor owner;

	ExecutorRejectHandler(BackgroundExecutor owner) {
	    this.owner = owner;
	}

	/**
	 * Every rejected Runnable must be a RejectableTask because of the cast below.
	 */
	@Override
	public final void rejectedExecution(Runnable r, 
	        ThreadPoolExecutor executor) {
	    ((RejectableTask) r).onRejected();
	    owner.executor.remove(r);
	}
}
