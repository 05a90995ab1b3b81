/*
 * Carries one job for CacheTask: a type code, the AudioInfo it concerns and, for the second
 * constructor, a callback. That constructor always fixes the type at 3.
 */
package com.uu.engine.user.audio;

import com.uu.engine.user.audio.model.AudioInfo;

/**
 * 请求缓存
 */
final class CacheRequest {

	CacheRequest(FeedbackManager owner, int type, AudioInfo data) {
		this.owner = owner;
		this.type = type;
		this.data = data;
	}

	CacheRequest(FeedbackManager owner, AudioInfo data,
			CompletionListener callback) {
		this.owner = owner;
		type = 3;
		this.data = data;
		this.callback = callback;
	}

	final FeedbackManager owner;
	int type;
	AudioInfo data;
	CompletionListener callback;
}
