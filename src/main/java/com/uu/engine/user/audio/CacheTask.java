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
			// Type 0 sends, 1 resends, 2 flushes pending work and 3 completes an upload. Any other
			// type does nothing.
			int type = request.type;
			// 发送
			if (0 == type) {
				int msgType = request.data.getType();
				// 发送链接反馈
				if (msgType == MessageType.LINK) {
					owner.sendLink(request.data);
				} else if (msgType == MessageType.TEXT) {
					owner.sendText(request.data);
				} else if (msgType == MessageType.IMAGE) {
					owner.sendImage(request.data);
				} else if (msgType == MessageType.VOICE) {
					owner.sendVoice(request.data);
				} else if (msgType == MessageType.VIDEO) {
					owner.sendVideo(request.data);
				} else if (msgType == MessageType.FILE) {
					owner.sendFile(request.data);
				}
			} else if (1 == type) {
				int messageType = request.data.getType();
				// 重新发送链接反馈
				if (messageType == MessageType.LINK) {
					owner.sendLink(request.data);
				} else if (messageType == MessageType.TEXT) {
					owner.sendText(request.data);
				} else if (messageType == MessageType.IMAGE) {
					// On a resend, links and text use the normal send methods, while media types
					// use their retry methods.
					owner.retryImage(request.data);
				} else if (messageType == MessageType.VOICE) {
					owner.retryVoice(request.data);
				} else if (messageType == MessageType.VIDEO) {
					owner.retryVideo(request.data);
				} else if (messageType == MessageType.FILE) {
					owner.retryFile(request.data);
				}
			} else if (2 == type) {
				try {
					owner.flushPending();
				} finally {
					// finishUpload runs even when flushPending throws.
					owner.finishUpload();
				}
			} else if (3 == type) {
				FeedbackManager.completeUpload(request.data,
						request.callback);
			}
		} catch (Exception ex) {
			// Failures are only logged, and the caller is not told.
			ex.printStackTrace();

		}
	}

	@Override
	public void onRejected() {
	}

	final FeedbackManager owner;
}
