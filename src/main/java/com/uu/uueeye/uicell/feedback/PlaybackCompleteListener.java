/*
 * Reacts to a finished playback whose event equals playingStatus. It clears isPlaying, stops the
 * player, restores the play icon and plays the feedback_play_end raw sound tagged with
 * pausedStatus. Events with any other tag are ignored.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.PlaybackListener;
import com.uu.uueeye.R;

final class PlaybackCompleteListener implements PlaybackListener {
	private final CellFeedbackPictureWithRemark owner;

	PlaybackCompleteListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onPlayCompleted(int event) {
		if (owner.playingStatus == event) {
			owner.isPlaying = false;
			if (owner.player != null) {
				owner.player.stopPlayback();
				owner.voiceStateIcon.setImageResource(R.drawable.chat_item_play_play);
				owner.player.playRaw(owner, R.raw.feedback_play_end, owner.pausedStatus);
			}
		}
	}
}
