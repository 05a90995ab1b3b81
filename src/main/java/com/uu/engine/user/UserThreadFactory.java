/*
 * Creates pool threads, each named with the pool's threadName as read when the thread is created.
 */
package com.uu.engine.user;

import java.util.concurrent.ThreadFactory;

final class UserThreadFactory implements ThreadFactory{
	final UserThreadPool pool;
	UserThreadFactory(UserThreadPool pool){
		this.pool = pool;
	}
	
	public final Thread newThread(Runnable runnable) {
		return new Thread(runnable, pool.threadName);
	}
}
