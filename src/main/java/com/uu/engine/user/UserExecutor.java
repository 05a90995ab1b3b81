/*
 * Lazily creates one shared single-thread executor; synchronized so that concurrent first calls
 * still create only one.
 */
package com.uu.engine.user;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UserExecutor {
	private static ExecutorService executor;
	
	public static synchronized ExecutorService getExecutor(){
		if(null==executor){
			executor = Executors.newFixedThreadPool(1);
		}
		return executor;
	}
}
