/*
 * Creates each thread for the BackgroundExecutor pool and names it from the owner's threadName
 * field, read when the thread is created.
 */
package com.uu.uueeye.state;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
	final BackgroundExecutor owner;

	NamedThreadFactory(BackgroundExecutor owner) {
	    this.owner = owner;
	}

	@Override
	public final Thread newThread(Runnable r) {
	    return new Thread(r, owner.threadName);
	}
}
