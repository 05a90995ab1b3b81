/*
 * Updates the remaining-time hint while recording, counting progress against a limit of 30. It
 * vibrates once when 10 or fewer remain. At 30 it ends the recording the same way the stop button
 * does: state 103, pendingAction 1, playback halted, recorder stopped and the duration panel
 * sized. isSending and isPressing act as once-only flags for the two vibrations;
 * RecordStartClickListener clears both.
 */
package com.uu.uueeye.uicell.feedback;

import android.widget.RelativeLayout;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.user.audio.RecordListener;
import com.uu.lib.overlay2.ViewUtils;
import com.uu.uueeye.R;

final class RecordProgressListener implements RecordListener {
	private final RecordStartClickListener click;

	RecordProgressListener(RecordStartClickListener click) {
		this.click = click;
	}

	@Override
	public void onProgress(int event, int progress) {
		if (click.owner.voiceHintText != null) {
			int temp = 0;
			// Example: progress 22 gives temp 8, so the hint reads 8'' in the warning color, and
			// the first pass at 20 or more vibrates.
			if (progress < 30) {
				temp = 30 - progress;
				// 剩餘10秒時震動提示
				if (progress >= 20) {
					if (!click.owner.isSending) {
						click.owner.isSending = true;
						ProviderHub.getInstance().getLocationTracker().vibrate(20);
					}
				}
			} else {
				// Past the limit temp stays 0, so the hint shows 0''; isPressing limits the
				// vibration to one even if progress is reported again.
				if (!click.owner.isPressing) {
					click.owner.isPressing = true;
					ProviderHub.getInstance().getLocationTracker().vibrate(20);
				}
				click.owner.state = 103;
				click.owner.refreshViewState();
				click.owner.pendingAction = 1;
				if(click.owner.player != null && click.owner.player.isPlaying()){
					click.owner.isPlaying = false;
					click.owner.player.stopPlayback();
					click.owner.voiceStateIcon.setImageResource(R.drawable.chat_item_play_play);
				}
				// stop returns the recorded length, read as milliseconds. For example, 30000 gives
				// the label 30'' and a panel width from ViewUtils.getRightOffset for 30.
				click.owner.startTime = click.owner.recorder.stop();
				click.owner.timerText.setText(click.owner.startTime/1000L + "''");
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) click.owner.timerPanel.getLayoutParams();
				int width = ViewUtils.getRightOffset(click.owner, (int) click.owner.startTime/1000);
				params.width = width;
				click.owner.timerPanel.setLayoutParams(params);
			}
			// A temp of 10 or less, including the 0 after the limit, uses the warning color.
			if (temp <= 10) {
				click.owner.voiceHintText.setTextColor(click.owner
						.getResources().getColor(R.color.barWarningColor));
			} else {
				click.owner.voiceHintText.setTextColor(click.owner
						.getResources().getColor(
								R.color.recorder_hint_text_color));
			}
			click.owner.voiceHintText.setText(temp + "''");
		}
	}
}
