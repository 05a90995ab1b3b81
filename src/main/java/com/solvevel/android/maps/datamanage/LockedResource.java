/*
 * Adds a fair reentrant read-write lock to TileFileStore, and callers must pair every lock call
 * with its unlock.
 */
package com.solvevel.android.maps.datamanage;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LockedResource extends TileFileStore {
	private ReadWriteLock rwLock;

	public LockedResource(String cacheDir) {
		super(cacheDir);
		// Fair mode hands the lock to the longest-waiting thread.
		rwLock = new ReentrantReadWriteLock(true);
	}

	public void lockWrite() {
		rwLock.writeLock().lock();
	}

	public void unlockWrite() {
		rwLock.writeLock().unlock();
	}

	public void lockRead() {
		rwLock.readLock().lock();
	}

	public void unlockRead() {
		rwLock.readLock().unlock();
	}
}
