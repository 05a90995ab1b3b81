/*
 * Receives the result of a load that PicturePagerAdapter requested for one page. On success it
 * copies the loaded content into the matching item of the pager's list, then posts
 * ImageLoadSuccessRunnable to the UI thread. On failure it posts ImageLoadFailRunnable, so every
 * view change happens on the UI thread.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.CompletionListener;
import com.uu.engine.user.audio.model.AudioInfo;

import java.util.ArrayList;

final class ImageLoadCallback implements CompletionListener {

	final PicturePagerAdapter adapter;
	final int position;

	ImageLoadCallback(PicturePagerAdapter picturePagerAdapter,int position) {
		adapter=picturePagerAdapter;
		this.position = position;
	}

	@Override
	public final void onComplete(boolean succeed, AudioInfo audioInfo) {
		if(succeed)
		{
			try {
				if(adapter.pager.items == null || adapter.pager.pagerAdapter == null || adapter.pager.viewPager == null || adapter.pager == null)
				{
					return;
				}
				// Items are matched by id and only the first match is updated; if none matches,
				// the success task is still posted.
				for(AudioInfo item : (ArrayList<AudioInfo>) adapter.pager.items)
				{
					if(item.getId().equals(audioInfo.getId()))
					{
						item.setContent(audioInfo.getContent());
						break;
					}
				}
				adapter.pager.runOnUiThread(new ImageLoadSuccessRunnable(this, succeed));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			adapter.pager.runOnUiThread(new ImageLoadFailRunnable(this));
		}
	}

}
