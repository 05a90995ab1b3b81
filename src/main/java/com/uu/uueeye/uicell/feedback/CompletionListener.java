/*
 * Reacts to playback completion: when the reported state equals stateRecording, it refreshes the
 * list on the UI thread and plays R.raw.feedback_play_end, tagged with stateDone.
 */
package com.uu.uueeye.uicell.feedback;

import com.uu.engine.user.audio.PlaybackListener;
import com.uu.uueeye.R;

/**
 * 回调状态与当前状态一致时刷新界面并播放提示音
 */
final class CompletionListener implements PlaybackListener {
	final CellFeedback feedback;

	CompletionListener(final CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public final void onPlayCompleted(int newState) {
		// Callbacks for any other state are ignored.
		if (feedback.stateRecording == newState) {
			feedback.refreshOnUiThread();

			// When voiceRecorder is null, only the refresh happens.
			if (feedback.voiceRecorder != null) {
				feedback.voiceRecorder.stopPlayback();
				feedback.voiceRecorder.playRaw(feedback,
						R.raw.feedback_play_end, feedback.stateDone);
			}
		}
	}
}
