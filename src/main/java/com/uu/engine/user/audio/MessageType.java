package com.uu.engine.user.audio;

/**
 * The feedback values under the names the chat screens use: the state of a message (sending,
 * sent, failed, received), who sent it, its type, and the result of a submit. Each is the
 * FeedbackConstants value that FeedbackManager stores and reports.
 */
public final class MessageType {

	public static final int SENDING = FeedbackConstants.STATE_PENDING;
	public static final int SENT = FeedbackConstants.STATE_SUCCESS;
	public static final int SEND_FAILED = FeedbackConstants.STATE_FAILED;
	public static final int RECEIVED = FeedbackConstants.POSITION_LOCAL;

	public static final int STATUS_SENDING = SENDING;
	public static final int STATUS_SENT = SENT;
	public static final int STATUS_RECEIVED = RECEIVED;

	public static final int ORIGIN_SELF = FeedbackConstants.SENDER_SELF;
	public static final int ORIGIN_SYSTEM = FeedbackConstants.SENDER_OTHER;

	public static final int TYPE_TEXT = FeedbackConstants.TYPE_TEXT;

	public static final int RESULT_OK = FeedbackConstants.RESULT_OK;
	public static final int RESULT_SUCCESS = FeedbackConstants.RESULT_OK;
	public static final int SUCCESS = FeedbackConstants.RESULT_OK;
}
