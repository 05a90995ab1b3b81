/*
 * Soft reference to one cached bitmap that keeps its map key, so BitmapCache can drop the entry
 * when the queue returns it.
 */
package com.uu.engine.user.audio;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * 位图引用
 */
final class BitmapRef extends SoftReference {

	String key = "";

	final BitmapCache owner;

	public BitmapRef(BitmapCache cache, Bitmap referent, ReferenceQueue q,
			String key) {
		super(referent, q);
		this.owner = cache;
		this.key = key;
	}

}
