package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.engine.user.audio.StoreFacade;
import com.uu.uueeye.R;

/**
 * Two-tap discard for the recorded clip.
 */
final class PlayIconClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	PlayIconClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch(owner.playIconState){
		case 1:
			owner.playIconState = 2;
			owner.playIcon.setImageResource(R.drawable.remark_micforbid);
			break;
		case 2:
			// Second tap: the clip file is deleted, its path cleared and any playback stopped, then
			// the screen returns to state 100 with no pending attachment.
			if (owner.voicePath != null && !"".equals(owner.voicePath)) {
				StoreFacade.deleteFile(owner.voicePath);
				owner.voicePath = null;
				if (owner.player != null && owner.player.isPlaying()) {
					owner.isPlaying = false;
					owner.player.stopPlayback();
					owner.voiceStateIcon
							.setImageResource(R.drawable.chat_item_play_play);
				}
			}
			owner.state = 100;
			owner.refreshViewState();
			owner.pendingAction = 0;
			owner.playIconState = 1;
			owner.playIcon.setImageResource(R.drawable.remark_mic);
		}
	}
}
