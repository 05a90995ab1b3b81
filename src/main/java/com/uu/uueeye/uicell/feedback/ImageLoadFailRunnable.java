/*
 * Runs on the UI thread after a failed load: it rebuilds the pages, then fetches the current
 * page's bitmap again and resizes the pager's viewing fields to it.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.model.AudioInfo;

final class ImageLoadFailRunnable implements Runnable {

	final ImageLoadCallback callback;
	
	ImageLoadFailRunnable(ImageLoadCallback imageLoadCallback) {
		callback = imageLoadCallback;
	}

	@Override
	public final void run() {
		if(callback.adapter.pager.pagerAdapter != null)
		{
			callback.adapter.pager.pagerAdapter.notifyDataSetChanged();
			//重新获取对图片的引用
			final AudioInfo info =  (AudioInfo) callback.adapter.pager.items.get(callback.adapter.pager.currentIndex);
			// The cache key is the page index as a string, e.g. index 2 gives "2"; on a cache
			// miss, loadCachedBitmap decodes from the item's content again.
			final String key = callback.adapter.pager.currentIndex+"";
			callback.adapter.pager.currentBitmap = callback.adapter.pager.pagerAdapter.loadCachedBitmap(key, info);

			if(callback.adapter.pager.currentBitmap != null && !callback.adapter.pager.currentBitmap.isRecycled())
			{
				// The right edge of the source, the scaled width and the view width are all reset
				// to the bitmap width, so zoom and scroll restart from an unscaled picture.
				callback.adapter.pager.srcRight = callback.adapter.pager.scaledWidth = callback.adapter.pager.viewWidth = callback.adapter.pager.currentBitmap.getWidth();
				callback.adapter.pager.scaledHeight = callback.adapter.pager.viewHeight = callback.adapter.pager.currentBitmap.getHeight();
			}
		}
	}

}
