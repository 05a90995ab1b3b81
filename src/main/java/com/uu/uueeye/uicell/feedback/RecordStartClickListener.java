/*
 * Starts a voice recording. It switches the screen to state 101 and resets the hint and the
 * once-only vibration flags. It then creates an empty .amr file with a random name under the
 * feedback audio directory and starts a recorder capped at 30000 ms. A failed file creation is
 * only logged, and recording still starts.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.View;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.audio.AudioRecorder;
import com.uu.uueeye.R;

import java.io.File;
import java.io.IOException;

final class RecordStartClickListener implements View.OnClickListener {
	/**
	 * Package-visible so RecordProgressListener can reach the screen through this listener.
	 */
	final CellFeedbackPictureWithRemark owner;

	RecordStartClickListener(CellFeedbackPictureWithRemark owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.state = 101;
		owner.refreshViewState();
		owner.isSending = false;
		owner.isPressing = false;
		owner.voiceHintText.setText("30''");
		owner.voiceHintText.setTextColor(owner.getResources().getColor(
				R.color.recorder_hint_text_color));
		owner.voicePath = StoragePaths.getFeedbackAudioDir() + "/" + DeviceId.randomId() + ".amr";
		File file = new File(owner.voicePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 最長錄音30秒
		owner.recorder = new AudioRecorder(owner.voicePath,
				30000);
		owner.recorder.start();
		ProviderHub.getInstance().getLocationTracker().vibrate(20);
		owner.recorder.setListener(new RecordProgressListener(this));
	}
}
