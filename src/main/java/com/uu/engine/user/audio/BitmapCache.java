/*
 * Keeps decoded thumbnails in memory by key through soft references, so the collector may reclaim
 * them when memory runs low. getBitmap returns the live cached bitmap or decodes and stores a new
 * one. References the collector has cleared arrive on the shared queue, and clearReleased drops
 * their map entries before each insert and on clear.
 */
package com.uu.engine.user.audio;

import android.graphics.Bitmap;

import com.uu.engine.file.util.BitmapUtils;

import java.lang.ref.ReferenceQueue;
import java.util.Hashtable;

/**
 * 位图缓存 内存
 * 
 */
public class BitmapCache {
	private BitmapCache() {

	}

	private static volatile BitmapCache instance = null;

	public static BitmapCache getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new BitmapCache();
				}
			}
		}
		return instance;
	}

	private Hashtable refs = new Hashtable();
	private ReferenceQueue queue = new ReferenceQueue();

	private void clearReleased() {
		BitmapRef ref;
		while ((ref = (BitmapRef) queue.poll()) != null) {
			refs.remove(ref.key);
		}
	}

	public final Bitmap getBitmap(String key) {

		Bitmap ret = null;
		if (refs.containsKey(key)) {
			BitmapRef ref = (BitmapRef) refs.get(key);
			ret = (Bitmap) ref.get();
		}

		// A recycled bitmap counts as missing and is decoded again.
		if (ret == null || ret.isRecycled()) {
			ret = BitmapUtils.decodeThumbnail(key);
			clearReleased();
			BitmapRef tmp = new BitmapRef(this, ret, queue, key);
			refs.put(key, tmp);
		}
		return ret;
	}

	/**
	 * 清除所有的缓存
	 */
	public final void clear() {
		clearReleased();
		refs.clear();
		System.gc();
		System.runFinalization();
	}
}
