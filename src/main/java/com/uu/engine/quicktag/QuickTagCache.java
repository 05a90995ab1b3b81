/*
 * Serves parsed tag lists per TagType from a map that is guarded by a read-write lock and shared
 * with CacheWriter. On a miss, getTags asks TagLoader to load the type synchronously. The loader
 * hands the list to CacheWriter, which fills the map, and getTags then reads the map again.
 */
package com.uu.engine.quicktag;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class QuickTagCache {
	private static volatile QuickTagCache instance;

	ReadWriteLock lock = new ReentrantReadWriteLock();
	@SuppressWarnings("rawtypes")
	HashMap cache = new HashMap();

	private TagLoader loader = new TagLoader();
	
	private LoadCallback callback = new CacheWriter(this);

	private QuickTagCache() {
		super();
	}

	/**
	 * Double-checked locking: the volatile field makes the fully built instance visible to other
	 * threads.
	 */
	public static QuickTagCache getInstance() {
		if (null == instance) {
			synchronized (QuickTagCache.class) {
				if (null == instance) {
					instance = new QuickTagCache();
				}
			}
		}
		return instance;
	}

	@SuppressWarnings("rawtypes")
	private List getCachedTags(TagType type) {
		lock.readLock().lock();
		try {
			return (List) cache.get(type);
		} finally {
			lock.readLock().unlock();
		}
	}

	public static void preload() {
	}

	@SuppressWarnings("rawtypes")
	public final List getTags(TagType type) {
		List results = getCachedTags(type);
		if (null == results) {
			loader.loadTags(type, callback);
			// Stays null if neither the stored file nor the restored asset copy parses.
			results = getCachedTags(type);
		}
		return results;
	}

	public final void resetAll() {
		for (TagType type : TagType.values()) {
			loader.resetFromAsset(type);
		}
	}
}
