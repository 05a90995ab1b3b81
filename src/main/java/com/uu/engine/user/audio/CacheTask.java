/*
 * Runs one CacheRequest for a FeedbackManager. It picks a static FeedbackManager action from the
 * request type and, for send and resend, from the message type of the request's AudioInfo.
 */
package com.uu.engine.user.audio;

import com.uu.engine.user.UserTask;

/**
 * 缓存任务
 */
final class CacheTask implements UserTask {

	private CacheRequest request;

	CacheTask(FeedbackManager owner, CacheRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		try {
			// Type 0 sends, 1 resends, 2 fetches new messages and 3 loads a big picture. Any other
			// type does nothing.
			int type = request.type;
			// 发送
			if (0 == type) {
				// For POI and text messages a send calls the same resend methods as a resend does.
				// The other four message types use upload methods here and resend methods under
				// type 1. An unknown message type does nothing.
				int msgType = request.data.getType();
				// 发送链接反馈
				if (msgType == FeedbackConstants.TYPE_POI) {
					FeedbackManager.resendPoi(owner, request.data);
				} else if (msgType == FeedbackConstants.TYPE_TEXT) {
					FeedbackManager.resendText(owner, request.data);
				} else if (msgType == FeedbackConstants.TYPE_PICTURE) {
					FeedbackManager.uploadPicture(owner, request.data);
				} else if (msgType == FeedbackConstants.TYPE_AUDIO) {
					FeedbackManager.uploadAudio(owner, request.data);
				} else if (msgType == FeedbackConstants.TYPE_PICTURE_TEXT) {
					FeedbackManager.uploadPictureText(owner, request.data);
				} else if (msgType == FeedbackConstants.TYPE_VOICE_PICTURE) {
					FeedbackManager.uploadVoicePicture(owner, request.data);
				}
			} else if (1 == type) {
				int messageType = request.data.getType();
				// 重新发送链接反馈
				if (messageType == FeedbackConstants.TYPE_POI) {
					FeedbackManager.resendPoi(owner, request.data);
				} else if (messageType == FeedbackConstants.TYPE_TEXT) {
					FeedbackManager.resendText(owner, request.data);
				} else if (messageType == FeedbackConstants.TYPE_PICTURE) {
					FeedbackManager.resendPicture(owner, request.data);
				} else if (messageType == FeedbackConstants.TYPE_AUDIO) {
					FeedbackManager.resendAudio(owner, request.data);
				} else if (messageType == FeedbackConstants.TYPE_PICTURE_TEXT) {
					FeedbackManager.resendPictureText(owner, request.data);
				} else if (messageType == FeedbackConstants.TYPE_VOICE_PICTURE) {
					FeedbackManager.resendVoicePicture(owner, request.data);
				}
			} else if (2 == type) {
				try {
					FeedbackManager.syncMessages(owner);
				} finally {
					// clearUploading runs even when syncMessages throws.
					FeedbackManager.clearUploading(owner);
				}
			} else if (3 == type) {
				// The CacheRequest constructor that takes a callback sets type 3. A type 3 request
				// built with the other constructor passes a null callback here.
				FeedbackManager.loadBigPicture(request.data,
						request.callback);
			}
		} catch (Exception ex) {
			// Any exception from the chosen action is printed and dropped, and run never rethrows
			// it, so the caller gets no failure signal from this task.
			ex.printStackTrace();

		}
	}

	@Override
	public void onRejected() {
	}

	final FeedbackManager owner;
}
