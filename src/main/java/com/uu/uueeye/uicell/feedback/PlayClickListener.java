/*
 * Toggles voice playback when the play control is clicked, and does nothing if the pager has no
 * audio player. While playing, a click stops the player, removes the start listener and restores
 * the play icon. Otherwise isPlaying becomes true, even when there is no voice path; with a
 * non-empty path, the file is played and an animated icon is started through
 * AnimationStartListener.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.uu.uueeye.R;

final class PlayClickListener implements View.OnClickListener {

	final CellFeedbackPictureViewPager pager;
	private AnimationStartListener startListener;

	PlayClickListener(CellFeedbackPictureViewPager cellFeedbackPictureViewPager) {
		pager=cellFeedbackPictureViewPager;
	}

	@Override
	public final void onClick(View v) {
		if(pager.isPlaying && pager.audioPlayer != null)
		{
			pager.isPlaying = false;
			pager.playIcon.getViewTreeObserver().removeOnPreDrawListener(startListener);
			pager.audioPlayer.stopPlayback();
			pager.playIcon.setImageResource(R.drawable.play_play);
		}
		else if(!pager.isPlaying && pager.audioPlayer != null)
		{
			pager.isPlaying = true;
			if(pager.voicePath != null && !"".equals(pager.voicePath))
			{
				pager.audioPlayer.playFile(pager.voicePath, pager.playingId);
				
				pager.playIcon.setImageResource(R.drawable.voice_tip_bg);
				pager.playAnimation = (AnimationDrawable) pager.playIcon.getDrawable();
				// The previous listener is removed before a new one is added, so at most one start
				// listener is registered; the animation then starts at the icon's next pre-draw.
				pager.playIcon.getViewTreeObserver().removeOnPreDrawListener(startListener);
				startListener = new AnimationStartListener(this);
				pager.playIcon.getViewTreeObserver().addOnPreDrawListener(startListener);
			}
		}
	}

}
