/*
 * Handles touch on the hold-to-talk control of the feedback screen. Pressing down stops any
 * message playback and starts a fresh recording to a new .amr file. Moving the finger above the
 * control arms cancelling, and moving back down disarms it. Releasing the finger sends or cancels
 * the recording, and the system cancel event discards it. The owner's voiceActive and showHints
 * flags carry the press state from down to up.
 */
package com.uu.uueeye.uicell.feedback;

import android.view.MotionEvent;
import android.view.View;

import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.audio.AudioRecorder;
import com.uu.uueeye.R;

import java.io.File;
import java.io.IOException;

final class CellFeedbackRecordTouchListener implements View.OnTouchListener
{
	final CellFeedback owner;

	CellFeedbackRecordTouchListener(CellFeedback feedback)
	{
		this.owner = feedback;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		// result is never changed, so every flag assigned from it is set to false and every event
		// returns false.
		boolean result = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// Before recording, any playing message is stopped and its playing flag cleared, so
			// playback and recording never overlap.
			if ((this.owner.currentMessage != null)
					&& ((this.owner.inPlayback)))
			{
				this.owner.voiceRecorder.stopPlayback();

				// find the message that is currently playing
				int index = -1;
				for (int i = 0; i < this.owner.messages.size(); i++)
				{
					if (this.owner.currentMessage.id.equals(((ChatMessage)this.owner.messages.get(i)).id))
					{
						index = i;
						break;
					}
				}
				if (index >= 0)
				{
					ChatMessage message = (ChatMessage)this.owner.messages.get(index);
					if ((message != null) && (message.playing))
					{
						message.playing = false;
						this.owner.refreshOnUiThread();
					}
				}
				this.owner.inPlayback = false;
			}

			this.owner.voiceActive = true;
			this.owner.voiceCancel = result;
			this.owner.pendingRefresh = result;
			// Each press records to a new file named with a random id in the feedback audio
			// directory. A failure to create the file is only logged.
			this.owner.recordPath =StoragePaths.getFeedbackAudioDir()+"/"+DeviceId.randomId()+".amr";
			File audioFile=new File(this.owner.recordPath);
			if (!audioFile.exists())
				try
				{
					audioFile.createNewFile();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			// 60000 is passed as the recording limit. The listener set below receives the
			// recorder's callbacks for this press.
			this.owner.audioRecorder = new AudioRecorder(this.owner.recordPath,60000);

			this.owner.audioRecorder.start();

			ProviderHub.getInstance().getLocationTracker().vibrate(20L);
			this.owner.audioRecorder.setListener(new FeedbackRemainingListener(this));

			this.owner.recordLabel.setText("\u5269\u4f59\u65f6\u95f4\uff1a60''");
			this.owner.recordLabel.setTextColor(CellFeedbackRecordTouchListener.this.owner.getResources().getColor(R.color.font_blue_));
			this.owner.recordOverlay.setVisibility (View.VISIBLE);
			this.owner.timerPanel.setVisibility (View.VISIBLE);
			this.owner.micIcon.setImageResource (R.drawable.sending_voice_extra_mic_icon);
			this.owner.levelPanel.setVisibility (View.VISIBLE);
			this.owner.cancelLabel.setText ("\u5411\u4e0a\u6ed1\u52a8\uff0c\u53d6\u6d88\u53d1\u9001");
			this.owner.cancelLabel.setTextColor (CellFeedbackRecordTouchListener.this.owner.getResources ().getColor (R.color.font_blue_));
			this.owner.talkButton.setText ("\u677e\u5f00\u7ed3\u675f");
			break;
		case MotionEvent.ACTION_UP:
			// Playback is stopped on release only when its id equals the owner's stateIdle value.
			if ((this.owner.voiceRecorder != null)
					&& (this.owner.voiceRecorder.isPlaying())
					&& (this.owner.stateIdle == this.owner.voiceRecorder
							.getPlayId()))
				this.owner.voiceRecorder.stopPlayback();
			// A release without a matching down clears showHints, and an active phone call always
			// does. Either case cancels the recording.
			if (!this.owner.voiceActive)
				this.owner.showHints = result;
			this.owner.voiceActive = result;
			if ((ProviderHub.getInstance().getTelephonyProvider().isInCall()))
				this.owner.showHints = result;
			// stop() returns the recording duration. When sending is still armed, anything under
			// 1000 is rejected as too short, so 800 shows the too-short hint and 1500 is sent.
			long duration=this.owner.audioRecorder.stop();
			if(this.owner.showHints){
				if(duration<1000L){
					CellFeedback.showRecordTooShort(this.owner);
				}else{
					CellFeedback.sendRecording(this.owner, duration);
				}
			}else{
				CellFeedback.cancelRecording(this.owner);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A y value below 0 means the finger has left the control through its top edge, which
			// arms cancelling. A value above 0 disarms it, and exactly 0 changes nothing.
			if(event.getY()<0.0f){
				this.owner.showHints = result;
				this.owner.micIcon.setImageResource (R.drawable.sending_voice_extra_mic_icon_press);
				this.owner.levelPanel.setVisibility (View.INVISIBLE);
				this.owner.cancelLabel.setText ("\u677e\u5f00\uff0c\u5b8c\u6210\u53d6\u6d88");
				this.owner.cancelLabel.setTextColor (CellFeedbackRecordTouchListener.this.owner.getResources ().getColor (R.color.grey_2));
			}
			else if (event.getY()>0.0f)
			{
				this.owner.showHints = true;
				this.owner.micIcon.setImageResource (R.drawable.sending_voice_extra_mic_icon);
				this.owner.levelPanel.setVisibility (View.VISIBLE);
				this.owner.cancelLabel.setText ("\u5411\u4e0a\u6ed1\u52a8\uff0c\u53d6\u6d88\u53d1\u9001");
				this.owner.cancelLabel.setTextColor (CellFeedbackRecordTouchListener.this.owner.getResources ().getColor (R.color.font_blue_));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The system cancel event discards the recording, but only if one was started.
			if (this.owner.voiceActive)
			{
				this.owner.voiceActive = result;
				this.owner.showHints = result;
				this.owner.audioRecorder.stop();
				CellFeedback.cancelRecording(this.owner);
			}
			break;
		default:
			break;
		}
		return result;
	}
}
