/*
 * On MediaPlayer completion, rewinds the owning AudioPlayer's player to the start and passes its
 * current playId to its listener, if one is set.
 */
package com.uu.engine.user.audio;

import android.media.MediaPlayer;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer audioPlayer;
	PlayerCompletionListener(AudioPlayer owner) {
		this.audioPlayer = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		this.audioPlayer.player.seekTo(0);
		if(this.audioPlayer.listener != null) {
			this.audioPlayer.listener.onPlayCompleted(this.audioPlayer.playId);
		}
	}
}
