/*
 * Stops recording from the stop button and decides whether the clip counts. Under one second, the
 * screen returns to state 100 with a too-short toast. Otherwise it moves to state 103 with
 * pendingAction 1 and shows the duration.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;
import android.widget.RelativeLayout;

import com.uu.lib.overlay2.ViewUtils;
import com.uu.uueeye.R;

final class RecordStopClickListener implements View.OnClickListener {
	private final CellFeedbackPictureWithRemark owner;

	RecordStopClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if(owner.player != null && owner.player.isPlaying()){
			owner.isPlaying = false;
			owner.player.stopPlayback();
			owner.voiceStateIcon.setImageResource(R.drawable.chat_item_play_play);
		}
		// The returned length is in milliseconds; for example, 4700 gives the label 4'' and
		// ViewUtils.getRightOffset(owner, 4) as the panel width.
		owner.startTime = owner.recorder.stop();
		if(owner.startTime < 1000L){
			owner.state = 100;
			owner.refreshViewState();
			owner.pendingAction = 0;
			CellFeedbackPictureWithRemark.showToast("录音时间太短");
		}else{
			owner.state = 103;
			owner.refreshViewState();
			owner.pendingAction = 1;
			owner.timerText.setText(owner.startTime/1000L + "''");
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.timerPanel.getLayoutParams();
			int width = ViewUtils.getRightOffset(owner, (int) owner.startTime/1000);
			params.width = width;
			owner.timerPanel.setLayoutParams(params);
		}
	}
}
