/*
 * Receives periodic level and elapsed-second reports from AudioRecorder while recording.
 */
package com.uu.engine.user.audio;

public interface RecordListener {
	void onProgress(int level, int seconds);
}
