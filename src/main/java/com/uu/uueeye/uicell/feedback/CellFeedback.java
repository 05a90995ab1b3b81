/*
 * Runs a feedback chat screen that shows stored entries as chat messages and lets the user send
 * text, push-to-talk voice, photos and locations. Stored AudioInfo records come from UserStore,
 * and loadMessages turns each into a ChatMessage with parsed content and a time label;
 * FeedbackAdapter then shows them in the ListView. Each send goes through FeedbackManager. After a
 * successful send, the list is reloaded with one more entry than it held, while a volatile ready
 * flag is cleared. Status callbacks wait for all ready flags and then update message state under
 * the activity's monitor. Voice playback is stopped whenever the screen goes to the background,
 * pauses or leaves full screen.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.d.geo.ChatMessage;
import com.uu.engine.user.audio.AudioPlayer;
import com.uu.engine.user.audio.AudioRecorder;
import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.audio.MessageType;
import com.uu.engine.user.audio.PlaybackListener;
import com.uu.engine.user.audio.StoreFacade;
import com.uu.engine.user.audio.UserStore;
import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.lib.uiactor.FeedbackItemPicture;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.FeedbackAdapter;
import com.uu.uueeye.state.GlobalFlags;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Listener and task classes are built with this activity and reach its package-private fields and
 * static helpers. Many fields are therefore left without a private modifier.
 */
public class CellFeedback extends UIActivity
{

	/**
	 * Holds ChatMessage objects in the reverse of the order UserStore returns them. The adapter is
	 * given this same list, so loadMessages clears and refills it in place rather than replacing
	 * it.
	 */
	public volatile ArrayList messages = new ArrayList();
	/**
	 * sendRecording submits nothing while this path is null or empty.
	 */
	String recordPath;
	AudioRecorder audioRecorder;
	/**
	 * Set by takePhoto before the camera starts and by the gallery result. The camera result
	 * (request 1001) reads it back from here instead of from the result Intent.
	 */
	String photoPath;
	private RelativeLayout titleBar;
	private ImageButton attachButton;
	ImageButton keyboardButton2;
	ImageButton voiceButton;
	public ClipboardManager clipboard;

	RelativeLayout textPanel;
	Button talkButton;
	LinearLayout extraPanel;
	private ImageButton pictureButton;
	private ImageButton cameraButton;
	private ImageButton locationButton;
	ImageButton percentageButton;
	View selectedItemView;

	EditText inputEditText = null;
	Button sendButton = null;
	boolean voiceSent = false;
	/**
	 * While true, stopPlayback also stops audioRecorder, hides the recording overlay and resets
	 * the talk button text.
	 */
	boolean voiceActive;
	boolean voiceCancel;

	/**
	 * An AudioPlayer that plays both the raw cue sounds (playRaw with a play id) and message
	 * audio. Its completion callback is recorderCallback.
	 */
	public AudioPlayer voiceRecorder;
	RelativeLayout recordOverlay;
	LinearLayout timerPanel;
	TextView recordLabel;
	ImageView micIcon;
	LinearLayout levelPanel;
	/**
	 * The eight level indicator images are looked up in onCreate.
	 */
	ImageView levelBars[] = new ImageView[8];
	TextView cancelLabel;

	/**
	 * The message whose audio is playing. loadMessages copies its playing flag onto the rebuilt
	 * voice entry with the same id, and onPause uses its id to find that entry.
	 */
	ChatMessage currentMessage = new ChatMessage();
	/**
	 * The value 2 shows the push-to-talk button; any other value shows the text panel. It is read
	 * from StoreFacade in onCreate and stored back in onDestroy.
	 */
	int inputMode = 1;
	boolean inPlayback = false;
	boolean showHints = true;
	/**
	 * Sent as the "comeFlag" extra: initialFlag for a gallery pick and secondFlag for a camera
	 * capture.
	 */
	private final int initialFlag = 1;
	private final int secondFlag = 2;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("M月dd日 HH:mm");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	boolean pendingSave = false;
	boolean pendingRefresh = false;
	/**
	 * The ready flags are cleared while a reload of the list is running. updateMessageStatus polls
	 * until all four are true again.
	 */
	private volatile boolean locationReady = true;
	private volatile boolean pictureReady = true;
	volatile boolean listReady = true;
	volatile boolean uploadReady = true;
	/**
	 * Play ids passed to playRaw or compared with getPlayId. stateDone is assigned in the
	 * constructor, not here.
	 */
	private int stateCancel = 4;
	int stateIdle = 1;
	int stateDone;
	int stateRecording = 2;
	int stateFinished = 3;
	FeedbackAdapter messageAdapter;
	/**
	 * dismissPopup interrupts playThread whenever a showing popup is dismissed, so playThread has
	 * to be set whenever popupWindow is shown.
	 */
	PopupWindow popupWindow = null;
	Thread playThread = null;
	ListView messageList;
	View headerView;

	/**
	 * Field initializers run before the constructor body, so these listeners receive a partly
	 * built activity whose views are still null until onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new CellFeedbackItemClickListener(this);
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	private android.widget.AbsListView.OnScrollListener scrollListener = new ScrollLoadListener(this);

	private View.OnClickListener closeClickListener = new CloseClickListener2(this);
	private android.view.View.OnClickListener historyClickListener = new ShowSuggestionsClickListener(this);
	private View.OnClickListener attachClickListener = new ToggleToolbarClickListener(this);
	private View.OnClickListener keyboardClickListener = new CellFeedbackTextModeListener(this);
	private View.OnClickListener voiceClickListener = new CellFeedbackVoiceModeListener(this);
	private View.OnTouchListener talkTouchListener = new CellFeedbackRecordTouchListener(this);
	private View.OnClickListener pictureClickListener = new ChooseLocationClickListener(this);
	private View.OnClickListener cameraClickListener = new ShowDialogClickListener(this);
	private View.OnClickListener locationClickListener = new AddPlaceClickListener(this);

	protected View.OnClickListener sendClickListener = new SubmitClickListener(this);

	private PlaybackListener recorderCallback = new CompletionListener(this);
	private android.text.TextWatcher inputWatcher = new InputLimitWatcher(this);
	private View.OnClickListener editClickListener = new HideTipClickListener(this);
	private View.OnFocusChangeListener editFocusListener = new FocusHideTipListener(this);
	View.OnClickListener outsideClickListener = new PasteClickListener(this);
	private View.OnLongClickListener editLongClickListener = new PasteLongClickListener(this);

	public CellFeedback()
	{
		super();
		// Assigned after all field initializers have run; every other play id is set inline.
		stateDone = 5;
	}

	/**
	 * Keeps the overlay visible but swaps in the "too short" icon and hides the timer and level
	 * panels, so only the icon and the message remain.
	 */
	static void showRecordTooShort(CellFeedback feedback)
	{
		feedback.recordOverlay.setVisibility(View.VISIBLE);
		feedback.timerPanel.setVisibility(View.INVISIBLE);
		feedback.micIcon.setImageResource(R.drawable.feedback_recoding_time_short);
		feedback.levelPanel.setVisibility(View.INVISIBLE);
		feedback.cancelLabel.setText("时间太短，取消发送");
		feedback.talkButton.setText("按住说话");
		// The talk button stays disabled until something else re-enables it. Only
		// DelayedRunThread is started here.
		feedback.talkButton.setEnabled(false);
		feedback.cancelLabel.setTextColor(feedback.getResources().getColor(R.color.record_time_normal));
		new DelayedRunThread(feedback).start();
	}

	/**
	 * Hides the overlay, stops any current playback and plays the end cue under the stateFinished
	 * id.
	 */
	static void cancelRecording(CellFeedback feedback)
	{
		feedback.recordOverlay.setVisibility(View.GONE);
		feedback.talkButton.setText("按住说话");
		if (feedback.voiceRecorder != null)
		{
			feedback.voiceRecorder.stopPlayback();
			feedback.voiceRecorder.playRaw(feedback, R.raw.feedback_record_end, feedback.stateFinished);
		}
	}

	/**
	 * Makes sure the camera folder exists as a directory; a plain file with the same name is
	 * deleted and replaced by the folder. It then asks the camera app to write a timestamp-named
	 * JPEG into it. If no camera activity exists, the exception is only printed.
	 */
	static void takePhoto(CellFeedback feedback)
	{
		try
		{
			File dir = new File(StoragePaths.rootPath + Delimiters.slash + "feedback" + Delimiters.slash
					+ "picture" + Delimiters.slash + "camera");
			if (dir.exists())
			{
				if (dir.isFile())
				{
					dir.delete();
					dir.mkdirs();
				}
			}
			else
			{
				dir.mkdirs();
			}
			// The timestamp gives each capture its own file name; a file already at that path is
			// deleted before the capture starts.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmssms", Locale.SIMPLIFIED_CHINESE);
			feedback.photoPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
			File photoFile = new File(feedback.photoPath);
			if (photoFile.isFile())
				photoFile.delete();
			Uri uri = Uri.fromFile(photoFile);
			// "output" is the MediaStore.EXTRA_OUTPUT key, so the camera writes the full image to
			// photoPath. Request code 1001 routes the result.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", uri);
			feedback.startActivityForResult(intent, 1001);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Opens a chooser for any image content; result code 1002 is resolved to a file path through
	 * the MediaStore DATA column in onActivityResult.
	 */
	static void pickPhoto(CellFeedback feedback)
	{
		try
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			feedback.startActivityForResult(Intent.createChooser(intent, "浏览相册"), 1002);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Clears the static time anchor that loadMessages uses and returns 0.0.
	 */
	static double resetLastMessageTime()
	{
		lastMessageTime = 0.0;
		return 0.0;
	}

	/**
	 * Converts duration from milliseconds to whole seconds by truncating, so 4,700 ms is submitted
	 * as 4. A success reloads the list and scrolls to the end. A failure clears voiceSent and
	 * shows a toast.
	 */
	static void sendRecording(CellFeedback feedback, long duration)
	{
		feedback.recordOverlay.setVisibility(View.GONE);
		feedback.talkButton.setText("按住说话");
		if (feedback.recordPath != null && !"".equals(feedback.recordPath))
		{
			if (FeedbackManager.getInstance().submitAudio(new File(feedback.recordPath), (int) (duration / 1000L)).index
					== MessageType.RESULT_SUCCESS)
			{
				feedback.listReady = false;
				// Asks for one more entry than is loaded so the new recording appears. listReady
				// is false meanwhile, which holds off updateMessageStatus.
				feedback.loadMessages(UserStore.getRecent(feedback.messages.size() + 1));
				feedback.refreshList(true);
				feedback.listReady = true;
			}
			else
			{
				feedback.voiceSent = false;
				showToast(R.string.feedback_voice_send_failed);
			}
		}
	}

	/**
	 * Static, so it is shared across instances. During loadMessages it holds the display time in
	 * milliseconds of the message just added. onDestroy resets it.
	 */
	static double lastMessageTime = 0;

	/**
	 * Synchronized on this, the same monitor updateMessageStatus takes, so a status change cannot
	 * land halfway through a rebuild. A null list leaves messages as it is. A JSON parse failure
	 * is only printed; the message is still added with the fields parsed so far.
	 */
	public synchronized void loadMessages(List items)
	{
		if (items != null)
		{

			messages.clear();
			lastMessageTime = 0;
			// Walks items from the last index down to 0, so messages ends up in reverse order. The
			// first message built is items' last element.
			for (int i = items.size() - 1; i >= 0; i--)
			{
				AudioInfo audioInfo = (AudioInfo) items.get(i);
				ChatMessage message = new ChatMessage();
				message.id = audioInfo.getId();
				if (audioInfo.getSender() == MessageType.ORIGIN_SELF)
					message.self = true;
				else
					message.self = false;

				// The type decides which JSON keys are read. Type 1 has coordinates and names, 2
				// has text, and 3 has audio paths and a length. Type 4 has image paths, 5 has
				// images plus text, and 6 has images plus audio. Other types keep only the common
				// fields.
				switch (audioInfo.getType())
				{
				case 1:
					if (audioInfo.getContent() != null && !"".equals(audioInfo.getContent()))
					{
						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(audioInfo.getContent()).nextValue();
							if (jsonObject.has("lon"))
								message.lon = (long) (jsonObject.getDouble("lon") * 2560 * 3600);
							if (jsonObject.has("lat"))
								message.lat = (long) (jsonObject.getDouble("lat") * 2560 * 3600);
							if (jsonObject.has("addr"))
								message.position = jsonObject.getString("addr");
							else
								message.position = "";
							if (jsonObject.has("name"))
								message.destination = jsonObject.getString("name");
							else
								message.destination = "";
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				case 2:
					if (audioInfo.getContent() != null && !"".equals(audioInfo.getContent()))
					{
						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(audioInfo.getContent()).nextValue();
							if (jsonObject.has("text"))
								message.text = jsonObject.getString("text");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				case 3:
					// Keeps the playing indicator on a voice message that is being played while
					// the list is rebuilt.
					if (currentMessage != null && currentMessage.id != null && currentMessage.id.equals(audioInfo.getId()))
						message.playing = currentMessage.playing;
					if (audioInfo.getContent() != null && !"".equals(audioInfo.getContent()))
					{
						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(audioInfo.getContent()).nextValue();
							if (jsonObject.has("local"))
								message.localAudio = jsonObject.getString("local");
							if (jsonObject.has("source"))
								message.serverAudio = jsonObject.getString("source");
							if (jsonObject.has("len"))
								message.voiceSeconds = jsonObject.getInt("len");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				case 4:
					if (audioInfo.getContent() != null && !"".equals(audioInfo.getContent()))
					{
						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(audioInfo.getContent()).nextValue();
							if (jsonObject.has("local_small"))
								message.picturePath = jsonObject.getString("local_small");
							if (jsonObject.has("local_big"))
								message.localBig = jsonObject.getString("local_big");
							if (jsonObject.has("local_source"))
								message.localSource = jsonObject.getString("local_source");
							if (jsonObject.has("server_small"))
								message.serverSmall = jsonObject.getString("server_small");
							if (jsonObject.has("server_big"))
								message.serverBig = jsonObject.getString("server_big");
							if (jsonObject.has("server_source"))
								message.serverSource = jsonObject.getString("server_source");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				case 5:
					if (audioInfo.getContent() != null && !"".equals(audioInfo.getContent()))
					{
						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(audioInfo.getContent()).nextValue();
							if (jsonObject.has("local_small"))
								message.picturePath = jsonObject.getString("local_small");
							if (jsonObject.has("local_big"))
								message.localBig = jsonObject.getString("local_big");
							if (jsonObject.has("local_source"))
								message.localSource = jsonObject.getString("local_source");
							if (jsonObject.has("server_small"))
								message.serverSmall = jsonObject.getString("server_small");
							if (jsonObject.has("server_big"))
								message.serverBig = jsonObject.getString("server_big");
							if (jsonObject.has("server_source"))
								message.serverSource = jsonObject.getString("server_source");
							if (jsonObject.has("text"))
								message.text = jsonObject.getString("text");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				case 6:
					if (audioInfo.getContent() != null && !"".equals(audioInfo.getContent()))
					{
						try
						{
							JSONObject jsonObject = (JSONObject) new JSONTokener(audioInfo.getContent()).nextValue();
							if (jsonObject.has("local_small"))
								message.picturePath = jsonObject.getString("local_small");
							if (jsonObject.has("local_big"))
								message.localBig = jsonObject.getString("local_big");
							if (jsonObject.has("local_source"))
								message.localSource = jsonObject.getString("local_source");
							if (jsonObject.has("server_small"))
								message.serverSmall = jsonObject.getString("server_small");
							if (jsonObject.has("server_big"))
								message.serverBig = jsonObject.getString("server_big");
							if (jsonObject.has("server_source"))
								message.serverSource = jsonObject.getString("server_source");
							if (jsonObject.has("local_audio"))
								message.localAudio = jsonObject.getString("local_audio");
							if (jsonObject.has("server_audio"))
								message.serverAudio = jsonObject.getString("server_audio");
							if (jsonObject.has("audio_len"))
								message.voiceSeconds = jsonObject.getInt("audio_len");
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				message.type = audioInfo.getType();
				// audio_read_flag: set once the voice has been played (UserStore.markAudioRead).
				message.played = audioInfo.isPlayed();
				message.state = audioInfo.getStatus();
				// Local time is stored in seconds as a double and converted here to milliseconds.
				long display_date = (long) (audioInfo.getLocalTime() * 1000.0);
				Date currentTime = new Date();
				// Local midnight of today, used to choose between the today and yesterday labels.
				long currentDayBegin = new Date(currentTime.getYear(), currentTime.getMonth(), currentTime.getDate(),
						0, 0, 0).getTime();
				// The first message built, or any message while the anchor is 0, always gets a
				// label. Later messages get one only if they lie in the future, come more than 5
				// minutes after the previous message, or fall on a different day of the month.
				// Otherwise time and showTime keep their defaults.
				if (lastMessageTime != 0 && i != items.size() - 1)
				{
					if (display_date > currentTime.getTime())
					{
						message.time = "刚刚";
						message.showTime = true;
					}
					else if (display_date - lastMessageTime > 5 * 60 * 1000.0)
					{
						// "Today" covers 0 to 86,400,000 ms after midnight, and "yesterday" covers
						// up to a day before it. The today test runs first, so exactly midnight
						// counts as today.
						if (display_date - currentDayBegin >= 0 && display_date - currentDayBegin <= 24 * 3600 * 1000)
							message.time = "今天 " + timeFormat.format(new Date(display_date));
						else if (currentDayBegin - display_date >= 0
								&& currentDayBegin - display_date <= 24 * 3600 * 1000)
							message.time = "昨天 " + timeFormat.format(new Date(display_date));
						else
							message.time = dateTimeFormat.format(new Date(display_date));

						message.showTime = true;
					}
					else if (new Date((long) lastMessageTime).getDate() != new Date(display_date).getDate())
					{
						if (display_date - currentDayBegin >= 0 && display_date - currentDayBegin <= 24 * 3600 * 1000)
							message.time = "今天 " + timeFormat.format(new Date(display_date));
						else if (currentDayBegin - display_date >= 0
								&& currentDayBegin - display_date <= 24 * 3600 * 1000)
							message.time = "昨天 " + timeFormat.format(new Date(display_date));
						else
							message.time = dateTimeFormat.format(new Date(display_date));

						message.showTime = true;
					}
				}
				else
				{
					if (display_date - currentDayBegin >= 0 && display_date - currentDayBegin <= 24 * 3600 * 1000)
						message.time = "今天 " + timeFormat.format(new Date(display_date));
					else if (currentDayBegin - display_date >= 0 && currentDayBegin - display_date <= 24 * 3600 * 1000)
						message.time = "昨天 " + timeFormat.format(new Date(display_date));
					else if (display_date < currentTime.getTime())
						message.time = dateTimeFormat.format(new Date(display_date));
					else
						message.time = dateTimeFormat.format(currentTime);
					message.showTime = true;
				}
				messages.add(message);
				// The anchor moves to every message, labelled or not, so each gap is measured from
				// the message just before it, not from the last label.
				lastMessageTime = display_date;
			}
		}
	}

	/**
	 * Stops recording or playback only when the telephony provider reports busy.
	 */
	@Override
	protected void ExitWithHalf()
	{
		super.ExitWithHalf();
		if(ProviderHub.getInstance().getTelephonyProvider().isBusy())
			stopPlayback();
	}

	/**
	 * Handles two things separately: an active recording session (voiceActive) and any playback by
	 * voiceRecorder. When the current play id equals stateRecording, a highlight-clearing task is
	 * posted before playback stops.
	 */
	private void stopPlayback()
	{
		if (voiceActive)
		{
			voiceActive = false;
			if (audioRecorder != null)
				audioRecorder.stop();

			if (recordOverlay != null)
				recordOverlay.setVisibility(View.GONE);
			if (talkButton != null)
				talkButton.setText("按住说话");
		}
		if (voiceRecorder != null && voiceRecorder.isPlaying())
		{
			if (stateRecording == voiceRecorder.getPlayId())
				refreshOnUiThread();

			voiceRecorder.stopPlayback();
		}
	}

	@Override
	protected void GotoBackGround()
	{
		super.GotoBackGround();
		// Leaving for the background always stops recording and playback.
		stopPlayback();
	}

	/**
	 * The type argument is ignored; only the id and the status are used.
	 */
	@Override
	protected void dealFeedBackDataUpdate(int type, String id, int status)
	{
		updateMessageStatus(id, status);
	}

	/**
	 * Blocks the calling thread, polling every 200 ms until no reload is running. It then updates
	 * the first message whose id matches. If no id matches, nothing changes and no UI task is
	 * posted.
	 */
	public final void updateMessageStatus(String requestId, int responseCode)
	{
		// wait until no reload of the message list is in progress
		while (!listReady || !locationReady || !pictureReady || !uploadReady)
		{
			try
			{
				Thread.sleep(200);
			}
			catch (InterruptedException e1)
			{
				e1.printStackTrace();
			}
		}
		synchronized (this)
		{
		for (int i = 0; i < messages.size(); i++)
		{
			ChatMessage message = (ChatMessage) messages.get(i);
			if (message.id.equals(requestId))
			{
				// A voice message confirmed as sent plays a cue with the stateCancel id, but only
				// when no message audio is playing.
				if (3 == message.type && MessageType.STATUS_SENT == responseCode)
				{
					if (voiceRecorder != null && !inPlayback)
					{
						voiceRecorder.stopPlayback();
						voiceRecorder.playRaw(CellFeedback.this, R.raw.feedback_record_cancel, stateCancel);
					}
				}
				message.state = responseCode;
				// The view is redrawn on the UI thread; state is already set on the shared object,
				// so the adapter picks it up.
				runOnUiThread(new HideProgressTask(this));
				break;
			}
		}
		}
	}

	/**
	 * The parameter shadows the field of the same name; only its size is passed on, and the list
	 * itself is not read here.
	 */
	@Override
	protected void dealFeedBackGetData(ArrayList messages)
	{
		// The list grows by the newly received items. It is read when the UI thread redraws it, so a
		// message marked sent in between keeps its state.
		runOnUiThread(new ListUpdateTask(this, messages.size()));
	}

	/**
	 * Playback stops whenever the screen is no longer full screen.
	 */
	@Override
	public void dealScreen(boolean isFullScreen)
	{
		super.dealScreen(isFullScreen);

		if (!isFullScreen)
			stopPlayback();
	}

	/**
	 * Request codes: 1001 is a camera capture, 1002 a gallery pick, 1003 a location pick and 1004
	 * the picture-with-remark screen. Both photo sources pass their path on to that screen under
	 * 1004. A successful 1003 or 1004 reloads with one more entry.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1002:
			try
			{
				if (resultCode == RESULT_OK)
				{
					Uri uri = data.getData();
					if (uri != null)
					{
						String[] proj =
						{ MediaStore.Images.Media.DATA };
						// Cleared first so that a path left over from an earlier camera capture is
						// not sent again.
						photoPath = null;
						// managedQuery lets the activity manage the cursor's lifetime, so it is
						// not closed here.
						Cursor cursor = this.managedQuery(uri, proj, null, null, null);
						// When the cursor is null or empty, photoPath stays null and nothing is
						// sent.
						if (cursor != null && cursor.moveToFirst())
						{
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							photoPath = cursor.getString(column_index);
						}
						if (photoPath != null && !"".equals(photoPath))
						{
							// The extension test is a substring match anywhere in the path, not a
							// check of the file ending.
							if (photoPath.contains(".jpg") || photoPath.contains(".png") || photoPath.contains(".PNG")
									|| photoPath.contains(".JPG") || photoPath.contains(".jpeg")
									|| photoPath.contains(".JPEG"))
							{
								Intent intent = new Intent();
								intent.setClass(this, CellFeedbackPictureWithRemark.class);
								intent.putExtra("tempPhotoPath", photoPath);
								intent.putExtra("comeFlag", initialFlag);
								startActivityForResult(intent, 1004);
							}
							else
								this.showToast("请选择jpg或png格式的图片！");
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 1001:
			if (resultCode == RESULT_OK)
			{
				// takePhoto always names the file with ".jpg", so a camera path passes this check.
				if (photoPath != null && !"".equals(photoPath))
					if (photoPath.contains(".jpg") || photoPath.contains(".png") || photoPath.contains(".PNG")
							|| photoPath.contains(".JPG"))
					{
						Intent intent = new Intent();
						intent.setClass(this, CellFeedbackPictureWithRemark.class);
						intent.putExtra("tempPhotoPath", photoPath);
						intent.putExtra("comeFlag", secondFlag);
						startActivityForResult(intent, 1004);
					}
					else
						this.showToast("请选择jpg或png格式的图片！");
			}
			break;

		case 1003:
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					// The coordinates arrive as ints in the same scaled units loadMessages
					// produces. Dividing by 2560 and then 3600 gives degrees: 1,072,742,400
					// becomes 116.4.
					int lon = data.getIntExtra("locationLon", 0);
					int lat = data.getIntExtra("locationLat", 0);
					String addr = data.getStringExtra("locationAddress");
					if (addr == null)
						addr = "";

					String name = data.getStringExtra("locationName");
					if (name == null)
						name = "";

					if (FeedbackManager.getInstance().submitLocation(lon / 2560.0 / 3600.0,
							lat / 2560.0 / 3600.0, addr, name).index == MessageType.RESULT_SUCCESS)
					{
						// A cleared locationReady makes updateMessageStatus wait until this reload
						// and rebind finish.
						locationReady = false;
						ArrayList items = UserStore.getRecent(this.messages.size() + 1);
						this.loadMessages(items);
						rebindAdapter();
						locationReady = true;
					}
				}
			}
			break;
		case 1004:
			if (resultCode == RESULT_OK)
			{
				// Same reload as for a location, guarded by pictureReady instead.
				pictureReady = false;
				ArrayList items = UserStore.getRecent(this.messages.size() + 1);
				this.loadMessages(items);
				rebindAdapter();
				pictureReady = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// GlobalFlags.ready stays true for this activity's lifetime; onDestroy clears it.
		GlobalFlags.ready = true;
		setContentView(R.layout.cell_feedback);
		recordOverlay = (RelativeLayout) findViewById(R.id.recordingAreaLayout);
		timerPanel = (LinearLayout) recordOverlay.findViewById(R.id.feedback_recoding_resttime_layout);
		recordLabel = (TextView) timerPanel.findViewById(R.id.feedback_recoding_resttime);
		micIcon = (ImageView) recordOverlay.findViewById(R.id.feedback_recoding_picture);
		levelPanel = (LinearLayout) recordOverlay.findViewById(R.id.feedback_voice_intension_layout);
		levelBars[0] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension1);
		levelBars[1] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension2);
		levelBars[2] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension3);
		levelBars[3] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension4);
		levelBars[4] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension5);
		levelBars[5] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension6);
		levelBars[6] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension7);
		levelBars[7] = (ImageView) levelPanel.findViewById(R.id.feedback_voice_intension8);
		cancelLabel = (TextView) recordOverlay.findViewById(R.id.feedback_recoding_texthint);

		attachButton = (ImageButton) findViewById(R.id.more_function_button);
		keyboardButton2 = (ImageButton) findViewById(R.id.switch_to_keyboard_button);
		voiceButton = (ImageButton) findViewById(R.id.switch_to_voice_button);
		talkButton = (Button) findViewById(R.id.push_to_speek);
		textPanel = (RelativeLayout) findViewById(R.id.feedback_bottom_sub);
		extraPanel = (LinearLayout) findViewById(R.id.feedback_bottom_send_function);
		pictureButton = (ImageButton) extraPanel.findViewById(R.id.send_location_button);
		cameraButton = (ImageButton) extraPanel.findViewById(R.id.send_album_button);
		locationButton = (ImageButton) extraPanel.findViewById(R.id.add_place_button);

		attachButton.setOnClickListener(attachClickListener);
		keyboardButton2.setOnClickListener(keyboardClickListener);
		voiceButton.setOnClickListener(voiceClickListener);
		talkButton.setOnTouchListener(talkTouchListener);
		pictureButton.setOnClickListener(pictureClickListener);
		cameraButton.setOnClickListener(cameraClickListener);
		locationButton.setOnClickListener(locationClickListener);

		// The welcome entry is inserted only while no show time is stored. The show time is
		// recorded only after the insert succeeds, so a failed insert is tried again on the next
		// creation.
		if (0 == StoreFacade.getShowTime())
		{
			String deviceId = DeviceId.randomId();
			try
			{
				AudioInfo entity = new AudioInfo();
				entity.setId(deviceId);
				JSONObject json = new JSONObject();
				String welcome = getResources().getString(R.string.feedback_welcome);
				json.put("text", welcome);
				entity.setContent(json.toString());
				entity.setRead(true);
				entity.setPlayed(true);
				entity.setSender(MessageType.ORIGIN_SYSTEM);
				entity.setType(MessageType.TYPE_TEXT);
				entity.setStatus(MessageType.STATUS_RECEIVED);
				double balance = UserStore.getLatestLocalTime();
				double now = System.currentTimeMillis() / 1000.0;
				// Keeps the welcome entry after the newest stored one. If the newest local time is
				// ahead of now, for example 1000.5 s against 1000.0 s, the entry gets 1000.6 s and
				// that value is saved.
				if (balance > now)
				{

					balance += 0.1;
					UserStore.saveTimestamp(balance);
					entity.setLocalTime(balance);
				}
				else
				{
					entity.setLocalTime(now);
				}
				entity.setServerTime(0.0);
				if (UserStore.insert(entity))
					StoreFacade.setShowTime(System.currentTimeMillis());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		inputEditText = (EditText) findViewById(R.id.feedback_content);
		inputEditText.setOnClickListener(editClickListener);
		inputEditText.setOnFocusChangeListener(editFocusListener);
		inputEditText.setOnLongClickListener(editLongClickListener);
		inputEditText.addTextChangedListener(inputWatcher);
		sendButton = (Button) findViewById(R.id.submit_btn);
		sendButton.setOnClickListener(sendClickListener);
		sendButton.setEnabled(false);
		sendButton.setBackgroundResource(R.drawable.push_sendbutton_bg);
		messageList = (ListView) findViewById(R.id.feedback_list);
		messageList.setDrawingCacheEnabled(false);
		messageList.setScrollingCacheEnabled(false);
		messageList.setOnItemClickListener(itemClickListener);
		messageList.setOnItemLongClickListener(itemLongClickListener);
		messageList.setOnScrollListener(scrollListener);
		// The header takes list position 0, so row positions are one higher than indices in
		// messages. That is why isAtEnd compares against the count and the scroll calls use size
		// or size + 1. Passing false makes the header unselectable.
		headerView = LayoutInflater.from(this).inflate(R.layout.feedback_list_header, null);
		headerView.setVisibility(View.GONE);
		messageList.addHeaderView(headerView, null, false);
		titleBar = (RelativeLayout) findViewById(R.id.feedbackTitleLayout);
		ImageButton closeButton = (ImageButton) titleBar.findViewById(R.id.back);
		ImageButton historyButton = (ImageButton) titleBar.findViewById(R.id.clearall);
		closeButton.setOnClickListener(closeClickListener);
		historyButton.setOnClickListener(historyClickListener);
		voiceRecorder = new AudioPlayer();
		voiceRecorder.setListener(recorderCallback);
		// The input mode chosen before is restored, and the matching input controls are shown.
		inputMode = StoreFacade.getInputMode();
		if (inputMode == 2)
		{
			textPanel.setVisibility(View.GONE);
			talkButton.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
			keyboardButton2.setVisibility(View.VISIBLE);
		}
		else
		{
			textPanel.setVisibility(View.VISIBLE);
			talkButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
			keyboardButton2.setVisibility(View.GONE);
		}
		// Cleared before loading; loadMessages also clears, but only when the list it receives is
		// not null.
		messages.clear();
		loadMessages(UserStore.listLatest());
		rebindAdapter();
		// FeedbackManager's flushPending is called before cancelUpload at every creation; onPause
		// calls flushPending as well.
		FeedbackManager.getInstance().flushPending();
		FeedbackManager.getInstance().cancelUpload();
		// A one-shot flag: the extra function panel opens once and the flag is cleared.
		if (GlobalFlags.offline)
		{
			extraPanel.setVisibility(View.VISIBLE);
			GlobalFlags.offline = false;
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the player, drops cached item pictures, saves the input mode and resets the
		// static time anchor so the next instance starts clean.
		GlobalFlags.ready = false;
		voiceRecorder.release();
		FeedbackItemPicture.clearCache();
		messages.clear();
		StoreFacade.setInputMode(inputMode);
		lastMessageTime = 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back first closes an open extra panel and consumes the key. With the panel hidden there
		// is no break, so control falls into default, which dismisses any popup and passes the key
		// on.
		case KeyEvent.KEYCODE_BACK:
			if (extraPanel.getVisibility() == View.VISIBLE)
			{
				extraPanel.setVisibility(View.GONE);
				rebindAdapter();
				return true;
			}
		default:
			dismissPopup();
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The message count at the last bind or refresh. refreshKeepingPosition uses the difference to
	 * shift the selection.
	 */
	int lastItemCount;

	/**
	 * Builds a new adapter over the shared list and jumps to the last row. Every method that locks
	 * on the interned "activity_lock" literal shares this one lock, including refreshList,
	 * refreshKeepingPosition and reloadList.
	 */
	final void rebindAdapter()
	{
		synchronized ("activity_lock")
		{
			messageAdapter = new FeedbackAdapter(CellFeedback.this, messages);
			messageList.setAdapter(messageAdapter);
			lastItemCount = messages.size();
			messageList.setSelection(lastItemCount);
		}
	}

	final void refreshOnUiThread()
	{
		// Posts the task so views are touched only on the UI thread, whichever thread calls this.
		runOnUiThread(new ClearSelectedHighlightTask(this));
	}

	/**
	 * Counts as at the end when nothing below the header is visible, the list is empty, or the
	 * last visible position equals the count. Because of the header row, 10 messages put the last
	 * one at position 10.
	 */
	final boolean isAtEnd()
	{
		int lastVisiblePostion = messageList.getLastVisiblePosition();
		int count = messages.size();
		return lastVisiblePostion == 0 || count == 0 || lastVisiblePostion == count;
	}

	/**
	 * Notifies the adapter, then either jumps to the bottom or restores the first visible position
	 * with its pixel offset. That keeps the view steady when rows change in place.
	 */
	private void refreshList(boolean scrollToEnd)
	{
		synchronized ("activity_lock")
		{
			int firstPos = messageList.getFirstVisiblePosition();
			messageAdapter.notifyDataSetChanged();
			if (scrollToEnd)
			{
				messageList.setSelection(messages.size() + 1);
			}
			else
			{
				if (messageList.getChildCount() != 0)
				{
					View itemView = messageList.getChildAt(0);
					int top = itemView.getTop();
					messageList.setSelectionFromTop(firstPos, top);
				}
			}
			lastItemCount = messages.size();
		}
	}

	static void refreshList(CellFeedback feedback, boolean scrollToEnd)
	{
		feedback.refreshList(scrollToEnd);
	}

	// keeps the visible item in place after older messages were added above it
	static void refreshKeepingPosition(CellFeedback feedback)
	{
		synchronized ("activity_lock")
		{
			// Example: lastItemCount 20, now 30 after older messages were prepended, and first
			// visible position 1 at top -12. The selection moves to position 11 at top -12, so the
			// same row stays on screen.
			int firstPos = feedback.messageList.getFirstVisiblePosition();
			int count = feedback.messages.size();
			feedback.messageAdapter.notifyDataSetChanged();
			if (feedback.messageList.getChildCount() != 0)
			{
				int top = feedback.messageList.getChildAt(0).getTop();
				feedback.messageList.setSelectionFromTop(firstPos + count - feedback.lastItemCount, top);
			}
			feedback.lastItemCount = feedback.messages.size();
		}
	}

	/**
	 * Works like refreshList, but when scrolling to the end it sets the adapter on the list again
	 * before jumping to the bottom.
	 */
	static void reloadList(CellFeedback feedback, boolean scrollToEnd)
	{
		synchronized ("activity_lock")
		{
			int firstPos = feedback.messageList.getFirstVisiblePosition();
			feedback.messageAdapter.notifyDataSetChanged();
			if (scrollToEnd)
			{
				feedback.messageList.setAdapter(feedback.messageAdapter);
				feedback.messageList.setSelection(feedback.messages.size() + 1);
			}
			else if (feedback.messageList.getChildCount() != 0)
			{
				int top = feedback.messageList.getChildAt(0).getTop();
				feedback.messageList.setSelectionFromTop(firstPos, top);
			}
			feedback.lastItemCount = feedback.messages.size();
		}
	}

	/**
	 * The play thread is interrupted only when a showing popup is dismissed. popupWindow is set to
	 * null so a second call does nothing.
	 */
	final void dismissPopup()
	{
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			popupWindow = null;
			if (playThread.isAlive() && !playThread.isInterrupted())
			{
				playThread.interrupt();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops audio that is playing, clears the playing flag on the matching list entry and
		// refreshes without scrolling. Queued feedback is flushed each time the activity pauses.
		if (currentMessage != null && inPlayback)
		{
			voiceRecorder.stopPlayback();
			int index = -1;
			for (int i = 0; i < messages.size(); i++)
			{
				ChatMessage tempMsg = (ChatMessage) messages.get(i);
				if (currentMessage.id.equals(tempMsg.id))
				{
					index = i;
					break;
				}
			}
			if (index >= 0)
			{
				ChatMessage message = (ChatMessage) messages.get(index);
				if (message != null && message.playing)
				{
					message.playing = false;
					refreshList(false);
				}
			}
			inPlayback = false;
		}
		FeedbackManager.getInstance().flushPending();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A one-shot reload. Whether the list was at the end is checked before loading, so the
		// view scrolls down only if it was already at the bottom. The reload asks for
		// GlobalFlags.retryCount more entries than are loaded.
		if (GlobalFlags.debugMode)
		{
			boolean isEnded = isAtEnd();
			ArrayList items = UserStore.getRecent(this.messages.size() + GlobalFlags.retryCount);
			loadMessages(items);
			refreshList(isEnded);
		}
		GlobalFlags.debugMode = false;
	}

}
