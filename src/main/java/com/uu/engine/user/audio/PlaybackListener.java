/*
 * Callback that receives the id passed to the play call that just finished.
 */
package com.uu.engine.user.audio;

public interface PlaybackListener {
	void onPlayCompleted(int playId);
}
