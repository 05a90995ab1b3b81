/*
 * Plays or stops the recorded clip from the play icon. A click in playIconState 2 only resets that
 * icon. In state 1 a click stops playback if it is running; otherwise it plays the file at
 * voicePath and swaps in the animated icon. The animation starts through a pre-draw listener held
 * in preDrawListener, so at most one is registered, and it is removed on stop or restart.
 */
package com.uu.uueeye.uicell.feedback;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.uu.uueeye.R;

final class PlayToggleClickListener implements View.OnClickListener {
	final CellFeedbackPictureWithRemark owner;
	private PlayAnimationPreDrawListener preDrawListener;

	PlayToggleClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.playIconState == 2) {
			owner.playIconState = 1;
			owner.playIcon.setImageResource(R.drawable.remark_mic);
		} else if (owner.playIconState == 1) {
			if (owner.isPlaying && owner.player != null) {
				owner.isPlaying = false;
				removePreDrawListener();
				owner.player.stopPlayback();
				owner.voiceStateIcon
						.setImageResource(R.drawable.chat_item_play_play);
			} else if (!owner.isPlaying && owner.player != null) {
				owner.isPlaying = true;
				if (owner.voicePath != null && !"".equals(owner.voicePath)) {
					owner.player.playFile(owner.voicePath, owner.playingStatus);
					owner.voiceStateIcon
							.setImageResource(R.drawable.chat_item_play_anima);
					// The drawable set just above is cast to AnimationDrawable; that reference is
					// what the pre-draw listener starts.
					owner.voiceAnimation = (AnimationDrawable) owner.voiceStateIcon
							.getDrawable();
					// Any earlier listener is removed before the new one is added, so repeated
					// plays do not stack callbacks.
					removePreDrawListener();
					PlayAnimationPreDrawListener listener = new PlayAnimationPreDrawListener(this);
					preDrawListener = listener;
					owner.voiceStateIcon.getViewTreeObserver().addOnPreDrawListener(listener);
				}
			}
		}
	}

	private void removePreDrawListener() {
		if (preDrawListener != null) {
			owner.voiceStateIcon.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
			preDrawListener = null;
		}
	}
}
