package com.uu.engine.user.audio;

/**
 * Values of the feedback records: the state kept in the status column, the sender kept in the who
 * column, the message types sent to the server as context_type, the results of the public calls
 * and the listener events.
 */
public final class FeedbackConstants {

	public static final String TAG = "FeedbackManager";

	/**
	 * Status of an item sent from here: queued or uploading, submitted, failed.
	 */
	public static final int STATE_PENDING = 0;
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_FAILED = 2;

	/**
	 * Status of a received item: its picture is stored here, or only on the server.
	 */
	public static final int POSITION_LOCAL = 3;
	public static final int POSITION_REMOTE = 4;

	public static final int SENDER_SELF = 0;
	public static final int SENDER_OTHER = 1;

	public static final int TYPE_POI = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_AUDIO = 3;
	public static final int TYPE_PICTURE = 4;
	public static final int TYPE_PICTURE_TEXT = 5;
	public static final int TYPE_VOICE_PICTURE = 6;

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_NOT_FOUND = 2;
	public static final int RESULT_NOT_READY = 3;

	/**
	 * Event passed to ResultListener.onResult when an item reaches its final state.
	 */
	public static final int EVENT_RESULT = 1;
}
