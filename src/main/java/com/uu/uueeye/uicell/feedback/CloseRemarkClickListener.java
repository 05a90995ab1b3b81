/*
 * Handles the close control of the picture-with-remark screen. From any other state a click
 * discards a recorded clip and returns to state 100; a click while already in state 100 finishes
 * the activity.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.engine.user.audio.StoreFacade;
import com.uu.uueeye.R;

final class CloseRemarkClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	CloseRemarkClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// With a recorded clip present, its file is deleted, the path cleared and any playback stopped.
		if (owner.voicePath != null && !"".equals(owner.voicePath)) {
			StoreFacade.deleteFile(owner.voicePath);
			owner.voicePath = null;
			if (owner.player != null && owner.player.isPlaying()) {
				owner.isPlaying = false;
				owner.player.stopPlayback();
				owner.voiceStateIcon.setImageResource(R.drawable.chat_item_play_play);
			}
		}
		// Leaving any other state uses pendingAction 0, so no attachment goes with a later send.
		if (100 != owner.state) {
			owner.pendingAction = 0;
			owner.state = 100;
			owner.refreshViewState();
		} else {
			owner.finish();
		}
	}
}
