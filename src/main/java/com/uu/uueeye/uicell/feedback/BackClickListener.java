/*
 * Cancels the input under way on the picture-with-remark screen and returns it to state 100.
 * During recording it stops the recorder and any playback; during typing it resets the typed
 * remark and its counter. pendingAction is set to 0, so a later send submits the picture alone.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.uueeye.R;

final class BackClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	BackClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (owner.state) {
		case 101 : // 錄音中
			owner.recorder.stop();
			if (owner.player != null && owner.player.isPlaying()) {
				owner.isPlaying = false;
				owner.player.stopPlayback();
				owner.voiceStateIcon.setImageResource(R.drawable.chat_item_play_play);
			}
			break;
		case 102 : // 輸入文字中
			owner.remarkEditor.setText("");
			owner.wordCountText.setText("100");
			owner.wordCountText.setTextColor(owner.getResources().getColor(
					R.color.feedback_remark_wordcount));
			owner.wordCountLayout.setVisibility(View.INVISIBLE);
			break;
		}
		owner.state = 100;
		owner.refreshViewState();
		owner.pendingAction = 0;
	}
}
