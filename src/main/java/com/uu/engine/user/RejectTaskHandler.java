/*
 * Handles tasks the pool refuses: it tells the task through onRejected, then removes it from the
 * pool's executor.
 */
package com.uu.engine.user;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectTaskHandler implements RejectedExecutionHandler{
	final UserThreadPool pool;
	RejectTaskHandler(UserThreadPool pool){
		this.pool = pool;
	}
	
	public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		try {
			// The cast fails for a runnable that is not a UserTask, and that failure is only
			// logged.
			UserTask task = (UserTask)r;
			task.onRejected();
			pool.executor.remove(r);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
