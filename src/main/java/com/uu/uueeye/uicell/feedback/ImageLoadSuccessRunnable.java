/*
 * Runs on the UI thread after a successful load. It rebuilds the pages and sets the loaded page's
 * flag in loadedFlags so that zooming is allowed there. It then fetches the current page's bitmap
 * again and resets the pager's width and height fields to its size.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.model.AudioInfo;

final class ImageLoadSuccessRunnable implements Runnable {

	final ImageLoadCallback callback;
	final boolean succeed;

	ImageLoadSuccessRunnable(ImageLoadCallback imageLoadCallback,boolean succeed) {
		callback = imageLoadCallback;
		this.succeed = succeed;
	}

	@Override
	public final void run() {
		try
		{
			if(succeed)
			{
				if(callback.adapter.pager.pagerAdapter != null)
				{
					callback.adapter.pager.pagerAdapter.notifyDataSetChanged();
					// The flag is set for the callback's page, while the bitmap fetch below uses
					// the current index, which can be a different page.
					callback.adapter.pager.loadedFlags.put(callback.position, true);
					//重新获取对图片的引用
					final AudioInfo info = (AudioInfo) callback.adapter.pager.items.get(callback.adapter.pager.currentIndex);
					final String key = callback.adapter.pager.currentIndex+"";
					callback.adapter.pager.currentBitmap = callback.adapter.pager.pagerAdapter.loadCachedBitmap(key, info);

					if(callback.adapter.pager.currentBitmap != null && !callback.adapter.pager.currentBitmap.isRecycled())
					{
						callback.adapter.pager.srcRight = callback.adapter.pager.scaledWidth = callback.adapter.pager.viewWidth = callback.adapter.pager.currentBitmap.getWidth();
						callback.adapter.pager.scaledHeight = callback.adapter.pager.viewHeight = callback.adapter.pager.currentBitmap.getHeight();
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
