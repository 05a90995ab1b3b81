/*
 * Writes each loaded tag list into the owning QuickTagCache's map under its write lock, so readers
 * never see a change half done; a null list removes that type's entry instead.
 */
package com.uu.engine.quicktag;

import java.util.List;

final class CacheWriter implements LoadCallback {
	final QuickTagCache owner;

	CacheWriter(final QuickTagCache o) {
		super();
		owner = o;
	}

	@Override
	public final void onLoaded(TagType type, List results) {
		owner.lock.writeLock().lock();
		try {
			if (null != results) {
				owner.cache.put(type, results);
			} else {
				owner.cache.remove(type);
			}
		} finally {
			owner.lock.writeLock().unlock();
		}
	}
}
