package com.uu.uueeye.uicell;

/**
 * Runs twice: in the background it reads the photo list and builds the grid rows, then on the
 * main thread it shows them.
 */
final class CacheLoadTask implements Runnable {
	final CellDriverAddPhoto picker;
	private boolean loaded = false;

	CacheLoadTask(CellDriverAddPhoto picker) {
		this.picker = picker;
	}

	@Override
	public final void run() {
		if (loaded) {
			picker.refreshPhotoGrid();
			return;
		}
		picker.loadPhotos();
		picker.buildPhotoItems();
		loaded = true;
		picker.runOnUiThread(this);
	}
}
