package com.uu.uueeye.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads photo files into image views on one background thread, keeping the last ones read. A view
 * shows the photo only if it still asks for that file when the photo is ready.
 */
final class ThumbnailLoader {
	final LruCache cache = new LruCache(60);
	final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	final void load(ImageView view, String path, int sampleSize) {
		view.setTag(path);
		Bitmap cached = (Bitmap) cache.get(path);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageDrawable(null);
		executor.execute(new ThumbnailTask(this, view, path, sampleSize));
	}

	final synchronized void stop() {
		executor.shutdownNow();
		executor = Executors.newSingleThreadExecutor();
	}
}
