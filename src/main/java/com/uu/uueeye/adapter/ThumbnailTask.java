package com.uu.uueeye.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.uu.engine.file.util.BitmapUtils;

/**
 * Runs twice: on the loader's thread it reads the photo, then on the main thread it shows it.
 */
final class ThumbnailTask implements Runnable {
	final ThumbnailLoader loader;
	final ImageView view;
	final String path;
	final int sampleSize;
	private Bitmap bitmap;

	ThumbnailTask(ThumbnailLoader loader, ImageView view, String path, int sampleSize) {
		this.loader = loader;
		this.view = view;
		this.path = path;
		this.sampleSize = sampleSize;
	}

	@Override
	public final void run() {
		if (bitmap != null) {
			if (path.equals(view.getTag())) {
				view.setImageBitmap(bitmap);
			}
			return;
		}
		try {
			if (sampleSize > 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeFile(path, options);
			} else {
				bitmap = BitmapUtils.decodeThumbnail(path);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		if (bitmap != null) {
			loader.cache.put(path, bitmap);
			loader.handler.post(this);
		}
	}
}
