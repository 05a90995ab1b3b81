/*
 * Screen shown after a photo is taken, where the user adds a voice or text remark before the
 * picture is used. A single state field, one of five values, drives refreshViewState, which
 * switches the layout's panels. The back key, the touch handler, the lifecycle hooks and the
 * listener objects change that state and then call refreshViewState. Playback and recording are
 * stopped whenever the screen pauses, goes to the background or turns off. When the screen is
 * destroyed it releases the player and recycles the decoded photo, and it deletes the temporary
 * photo file if it was opened with comeFlag 2.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioRecorder;
import com.uu.engine.user.audio.PlaybackListener;
import com.uu.engine.user.audio.StoreFacade;
import com.uu.engine.user.audio.model.AudioEntry;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;

public class CellFeedbackPictureWithRemark extends UIActivity {

	private final int stateIdle = 100;
	private final int stateRecording = 101;
	private final int stateTextInput = 102;
	private final int statePlayback = 103;
	private final int stateRemarkEdit = 104;

	/**
	 * Current screen state. It only holds one of the five state constants above and starts idle.
	 */
	int state = stateIdle;

	private final int modeNone = 0;
	private final int modeVoice = 1;
	private final int modeText = 2;

	/**
	 * Pending input mode (none, voice or text). Every path back to idle resets it to modeNone.
	 */
	int pendingAction = modeNone;

	private ImageView photoView;
	private RelativeLayout textPanel;
	TextView voiceHintText;
	private RelativeLayout voicePanel;
	private ImageButton keyboardButton;
	private ImageButton closeButton;
	private RelativeLayout editorPanel;
	EditText remarkEditor;
	TextView wordCountText;
	LinearLayout wordCountLayout;
	ImageView micIcon;
	RelativeLayout timerPanel;
	ImageView voiceStateIcon;
	TextView timerText;
	ImageView playIcon;
	private RelativeLayout cancelPanel;
	TextView remarkText;
	ImageView remarkImage;
	private RelativeLayout bottomPanel;
	private Button retakeButton;
	private Button useButton;
	private RelativeLayout editPanel;
	Button sendButton;
	private Button cancelButton;

	public AudioPlayer player;
	AnimationDrawable voiceAnimation;

	private int comeFlag;
	String tempPhotoPath;
	String remarkContent;

	boolean isSending = false;
	boolean isPressing = false;

	boolean isPlaying = false;

	/**
	 * Compared with player.getPlayId() to decide whether stopping playback also clears isPlaying.
	 */
	int playingStatus = 1;
	int pausedStatus = 2;
	private final int localAudioType = 1;

	private final int remoteAudioType = 2;

	String voicePath;
	String remoteAudioPath;
	/**
	 * All icon-state fields use 1 for idle and 2 for active. Constants with different names but
	 * the same values are used to test them.
	 */
	int playIconState = 1;
	private final int recordIdle = 1;
	private final int recordActive = 2;

	int remarkIconState = 1;
	private final int textIdle = 1;
	private final int textActive = 2;

	int micIconState = 1;

	private final int remarkIdle = 1;
	private final int remarkActive = 2;

	int imageIconState = 1;

	AudioRecorder recorder;
	long startTime;
	String localPath;

	AudioEntry currentAudio = null;
	private InputMethodManager inputMethodManager;

	private DisplayMetrics screenMetrics = new DisplayMetrics();
	private final int photoIdle = 1;

	private final int photoActive = 2;

	Bitmap photoBitmap;

	String savedPath;

	/**
	 * Each listener keeps a reference to this activity so that it can change state and the widgets
	 * directly.
	 */
	private View.OnClickListener textPanelClick = new RecordStopClickListener(this);
	private View.OnClickListener keyboardClick = new RemarkEditClickListener(this);
	private View.OnClickListener closeClick = new CloseRemarkClickListener(this);
	private TextWatcher remarkTextWatcher = new RemarkTextWatcher(this);
	private View.OnClickListener editorClick = new MicToggleClickListener(this);
	private View.OnClickListener micClick = new MicSwitchClickListener(this);
	private View.OnClickListener timerPanelClick = new PlayToggleClickListener(this);
	private View.OnClickListener playClick = new PlayIconClickListener(this);
	private View.OnClickListener cancelPanelClick = new ExpandTextClickListener(this);
	private View.OnClickListener remarkImageClick = new RemarkToggleClickListener(this);
	private View.OnClickListener retakeClick = new RecordStartClickListener(this);
	private View.OnClickListener useClick = new SendPictureClickListener(this);
	private View.OnClickListener sendClick = new RemarkConfirmClickListener(this);
	private View.OnClickListener cancelClick = new BackClickListener(this);
	private PlaybackListener playerCallback = new PlaybackCompleteListener(this);

	/**
	 * Each state shows exactly one of textPanel, voicePanel, editorPanel, timerPanel and
	 * cancelPanel. It also shows exactly one of bottomPanel or editPanel. Views and
	 * inputMethodManager must already be bound, because the idle and remark-edit cases hide the
	 * keyboard.
	 */
	final void refreshViewState() {
		switch (state) {
		case stateIdle:
			this.textPanel.setVisibility(View.GONE);
			this.voicePanel.setVisibility(View.VISIBLE);
			this.editorPanel.setVisibility(View.GONE);
			this.timerPanel.setVisibility(View.GONE);
			this.cancelPanel.setVisibility(View.GONE);

			this.bottomPanel.setVisibility(View.VISIBLE);
			this.editPanel.setVisibility(View.GONE);
			this.sendButton.setEnabled(true);
			this.sendButton.setTextColor(getResources().getColor(
					R.color.font_blue_));

			// Returning to idle resets all three pressed icons, so no control stays highlighted
			// from an earlier state.
			playIconState = recordIdle;
			remarkIconState = remarkIdle;
			micIconState = remarkIdle;

			imageIconState = photoIdle;
			this.playIcon.setImageResource(R.drawable.feedback_button_unpress);
			this.remarkImage
					.setImageResource(R.drawable.feedback_button_unpress);
			this.micIcon.setImageResource(R.drawable.feedback_button_unpress);

			this.remarkText.setMaxLines(2);
			this.remarkText.setEllipsize(TextUtils.TruncateAt.END);
			this.remarkEditor.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(
					this.remarkEditor.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		// Recording hides the send button entirely, while the other states only change whether it
		// is enabled.
		case stateRecording:
			this.textPanel.setVisibility(View.VISIBLE);
			this.voicePanel.setVisibility(View.GONE);
			this.editorPanel.setVisibility(View.GONE);
			this.timerPanel.setVisibility(View.GONE);
			this.cancelPanel.setVisibility(View.GONE);

			this.bottomPanel.setVisibility(View.GONE);
			this.editPanel.setVisibility(View.VISIBLE);
			this.sendButton.setVisibility(View.GONE);
			break;
		case stateTextInput:
			this.textPanel.setVisibility(View.GONE);
			this.voicePanel.setVisibility(View.GONE);
			this.editorPanel.setVisibility(View.VISIBLE);
			this.timerPanel.setVisibility(View.GONE);
			this.cancelPanel.setVisibility(View.GONE);

			this.bottomPanel.setVisibility(View.GONE);
			this.editPanel.setVisibility(View.VISIBLE);
			this.sendButton.setVisibility(View.VISIBLE);

			// The send button is enabled only when the trimmed text is non-empty. For example, "
			// " trims to length 0 and disables it.
			String text = this.remarkEditor.getText().toString().trim();
			if (text.length() == 0) {
				this.sendButton.setEnabled(false);
				this.sendButton.setTextColor(getResources().getColor(
						R.color.font_blue_unusable));
			} else {
				this.sendButton.setEnabled(true);
				this.sendButton.setTextColor(getResources().getColor(
						R.color.font_blue_));
			}

			this.remarkEditor.requestFocus();
			// toggleSoftInput flips the keyboard rather than forcing it open, so this relies on
			// the keyboard being closed on entry.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case statePlayback:
			this.textPanel.setVisibility(View.GONE);
			this.voicePanel.setVisibility(View.GONE);
			this.editorPanel.setVisibility(View.GONE);
			this.timerPanel.setVisibility(View.VISIBLE);
			this.cancelPanel.setVisibility(View.GONE);

			this.bottomPanel.setVisibility(View.VISIBLE);
			this.editPanel.setVisibility(View.GONE);
			this.sendButton.setEnabled(true);
			this.sendButton.setTextColor(getResources().getColor(
					R.color.font_blue_));
			break;
		case stateRemarkEdit:
			this.textPanel.setVisibility(View.GONE);
			this.voicePanel.setVisibility(View.GONE);
			this.editorPanel.setVisibility(View.GONE);
			this.timerPanel.setVisibility(View.GONE);
			this.cancelPanel.setVisibility(View.VISIBLE);

			this.bottomPanel.setVisibility(View.VISIBLE);
			this.editPanel.setVisibility(View.GONE);
			this.sendButton.setEnabled(true);
			this.sendButton.setTextColor(getResources().getColor(
					R.color.font_blue_));

			this.remarkEditor.clearFocus();
			inputMethodManager.hideSoftInputFromWindow(
					this.remarkEditor.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	/**
	 * Stops any active recording and returns to idle, then stops playback. isPlaying is cleared
	 * only if the player's id equals playingStatus (1). The recorder reference is kept after stop.
	 */
	private void stopRecording() {
		if (null != recorder) {
			recorder.stop();
			state = stateIdle;
			refreshViewState();
			pendingAction = modeNone;
		}
		if ((player != null) && (player.isPlaying())) {
			if (playingStatus == player.getPlayId()) {
				isPlaying = false;
			}
			player.stopPlayback();
			voiceStateIcon.setImageResource(R.drawable.audio_player_play);
		}
	}

	@Override
	protected void ExitWithHalf() {
		super.ExitWithHalf();
		// On a partial exit, recording is stopped only while a phone call is in progress.
		if (ProviderHub.getInstance().getTelephonyProvider().isInCall()) {
			stopRecording();
		}
	}

	@Override
	protected void GotoBackGround() {
		super.GotoBackGround();
		stopRecording();
	}

	@Override
	public void dealScreen(boolean state) {
		super.dealScreen(state);
		// A false flag, meaning the screen is off, stops recording and playback.
		if (!state) {
			stopRecording();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Screen metrics are filled here first, because the photo is decoded to the screen size at
		// the end of this method.
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		setContentView(R.layout.cell_feedback_picture_with_remark_main);

		this.photoView = ((ImageView) findViewById(R.id.feedback_picture_with_remark_view));
		this.textPanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_text_panel));
		this.voiceHintText = ((TextView) findViewById(R.id.feedback_picture_with_remark_voice_hint_text_view));
		this.voicePanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_voice_panel));
		this.keyboardButton = ((ImageButton) findViewById(R.id.feedback_picture_with_remark_keyboard_button));
		this.closeButton = ((ImageButton) findViewById(R.id.feedback_picture_with_remark_close_button));
		this.editorPanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_editor_panel));
		this.remarkEditor = ((EditText) findViewById(R.id.feedback_picture_with_remark__editor));
		this.wordCountText = ((TextView) findViewById(R.id.feedback_picture_with_remark_word_count_text_view));
		this.wordCountLayout = ((LinearLayout) findViewById(R.id.feedback_picture_with_remark_word_count_ll));
		this.micIcon = ((ImageView) findViewById(R.id.feedback_picture_with_remark_mic_icon));
		this.timerPanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_timing_panel));
		this.voiceStateIcon = ((ImageView) findViewById(R.id.feedback_picture_with_remark_voice_state_icon));
		this.timerText = ((TextView) findViewById(R.id.feedback_picture_with_remark_timer_text_view));
		this.playIcon = ((ImageView) findViewById(R.id.feedback_picture_with_remark_play_icon));
		this.cancelPanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_cancel_panel));
		this.remarkText = ((TextView) findViewById(R.id.feedback_picture_with_remark_text_view));
		this.remarkImage = ((ImageView) findViewById(R.id.feedback_picture_with_remark_image));
		this.bottomPanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_bottom_panel));
		this.retakeButton = ((Button) findViewById(R.id.feedback_picture_with_remark_left_button));
		this.useButton = ((Button) findViewById(R.id.feedback_picture_with_remark_right_button));
		this.editPanel = ((RelativeLayout) findViewById(R.id.feedback_picture_with_remark_edit_panel));
		this.sendButton = ((Button) findViewById(R.id.feedback_picture_with_remark_send_button));
		this.cancelButton = ((Button) findViewById(R.id.feedback_picture_with_remark_cancel_button));
		this.player = new AudioPlayer();
		this.player.setListener(this.playerCallback);
		// The input manager is obtained before refreshViewState below, because the idle case uses
		// it to hide the keyboard.
		this.inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));

		this.textPanel.setOnClickListener(this.textPanelClick);
		this.keyboardButton.setOnClickListener(this.keyboardClick);
		this.closeButton.setOnClickListener(this.closeClick);

		this.remarkEditor.addTextChangedListener(this.remarkTextWatcher);
		this.remarkEditor.setOnClickListener(this.editorClick);
		this.micIcon.setOnClickListener(this.micClick);
		this.timerPanel.setOnClickListener(this.timerPanelClick);
		this.playIcon.setOnClickListener(this.playClick);
		this.cancelPanel.setOnClickListener(this.cancelPanelClick);

		this.remarkImage.setOnClickListener(this.remarkImageClick);
		this.retakeButton.setOnClickListener(this.retakeClick);
		this.useButton.setOnClickListener(this.useClick);
		this.sendButton.setOnClickListener(this.sendClick);
		this.cancelButton.setOnClickListener(this.cancelClick);

		// Draws the initial idle layout before any listener can fire.
		this.refreshViewState();

		Intent intent = getIntent();
		// comeFlag defaults to 1. Only the value 2 makes onDestroy delete the temporary photo.
		comeFlag = intent.getIntExtra("comeFlag", 1);
		tempPhotoPath = intent.getStringExtra("tempPhotoPath");
		// The photo is decoded down-sampled to the screen's width and height rather than at full
		// size.
		photoBitmap = BitmapUtils.decodeSampledFile(tempPhotoPath,
				screenMetrics.widthPixels, screenMetrics.heightPixels);
		photoView.setImageDrawable(new BitmapDrawable(photoBitmap));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != player) {
			player.release();
		}
		// When comeFlag is 2, the temporary photo file is deleted on exit. Failures are only
		// logged.
		if (2 == comeFlag) {
			try {
				if ((null != tempPhotoPath) && (!"".equals(tempPhotoPath))) {
					File file = new File(tempPhotoPath);
					if (file.exists()) {
						file.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// The drawable is detached before the bitmap is recycled, so the view no longer
			// references the recycled bitmap.
			if ((null != photoView) && (null != photoView.getDrawable())) {
				photoView.setImageDrawable(null);
			}
			if ((null != photoBitmap) && (!photoBitmap.isRecycled())) {
				photoBitmap.recycle();
				photoBitmap = null;
			}
			// Broadcasts MEDIA_MOUNTED for the external storage root after the temporary file may
			// have been removed.
			sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
					Uri.parse("file://"
							+ Environment.getExternalStorageDirectory())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps out of the current state instead of always closing. Only idle finishes the
		// activity. Other keys, and states not listed, go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (state) {
			case stateIdle:
				finish();
				return true;
			case stateRecording:
				// Reaching the recording state assumes recorder has been created, since stop is
				// called on it directly.
				recorder.stop();
				if ((this.player != null) && (this.player.isPlaying())) {
					this.isPlaying = false;
					this.player.stopPlayback();
					this.voiceStateIcon
							.setImageResource(R.drawable.audio_player_play);
				}
				state = stateIdle;
				refreshViewState();
				pendingAction = modeNone;
				return true;
			case stateTextInput:
				this.remarkEditor.setText("");
				// Clearing the editor also resets the counter to "100" in red and hides it, so the
				// next text entry starts fresh.
				this.wordCountText.setText("100");
				this.wordCountText.setTextColor(getResources().getColor(
						R.color.red));
				this.wordCountLayout.setVisibility(View.INVISIBLE);
				state = stateIdle;
				refreshViewState();
				pendingAction = modeNone;
				return true;
			case statePlayback:
				// Leaving playback discards the recorded clip: its file is deleted and voicePath
				// is cleared, so it cannot be sent later.
				if ((voicePath != null) && (!"".equals(voicePath))) {
					StoreFacade.deleteFile(voicePath);
					voicePath = null;
					if ((player != null) && (player.isPlaying())) {
						isPlaying = false;
						player.stopPlayback();
						voiceStateIcon
								.setImageResource(R.drawable.audio_player_play);
					}
				}
				state = stateIdle;
				refreshViewState();
				pendingAction = modeNone;
				return true;
			case stateRemarkEdit:
				// Back from remark display reopens the text editor with the current remark and the
				// cursor at its end. pendingAction is left unchanged.
				this.remarkEditor.setText(this.remarkText.getText());
				try {
					this.remarkEditor.setSelection(this.remarkText.getText()
							.length());
				} catch (Exception e) {
					// a failed cursor placement does not stop the edit
				}
				state = stateTextInput;
				refreshViewState();
				return true;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback never continues once the activity is paused.
		if ((this.player != null) && (this.player.isPlaying())) {
			this.isPlaying = false;
			this.player.stopPlayback();
			this.voiceStateIcon.setImageResource(R.drawable.audio_player_play);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity itself releases the pressed icon that belongs to the
		// current state. Other states are ignored.
		switch (state) {
		case stateTextInput:
			if (micIconState == remarkActive) {
				micIconState = remarkIdle;
				this.micIcon.setImageResource(R.drawable.feedback_button_unpress);
			}
			break;
		case statePlayback:
			if (playIconState == recordActive) {
				playIconState = recordIdle;
				playIcon.setImageResource(R.drawable.feedback_button_unpress);
			}
			break;
		case stateRemarkEdit:
			if (remarkIconState == textActive) {
				remarkIconState = textIdle;
				remarkImage.setImageResource(R.drawable.feedback_button_unpress);
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
