package com.uu.engine.user.audio;

import com.uu.engine.user.audio.model.AudioInfo;

/**
 * 完成监视器
 */
public interface CompletionListener {
	/**
	 * @param success
	 *            true为成功 false为失败
	 */
	void onComplete(boolean success, AudioInfo voiceInfo);
}
