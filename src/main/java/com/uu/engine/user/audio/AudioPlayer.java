/*
 * Wraps one MediaPlayer that plays either a raw resource or a file path, tagging each playback
 * with a caller-chosen id. The completion listener installed in the constructor reads the player,
 * listener and playId fields directly, so it can report which id finished. Each play call resets
 * the player before loading new data. After release sets the player to null, the play, stop and
 * isPlaying calls do nothing.
 */
package com.uu.engine.user.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public final class AudioPlayer {

	MediaPlayer player;

	int playId;
	PlaybackListener listener;
	public AudioPlayer() {
		this.player = new MediaPlayer();
		this.player.setAudioStreamType(3);
		this.player.setOnCompletionListener(new PlayerCompletionListener(this));
	}

	public final void stopPlayback() {
		if(this.player != null && this.player.isPlaying()) {
			this.player.stop();
			this.player.reset();
		}

		// Set to -1 even when nothing was playing, so getPlayId does not return an old id after a
		// stop.
		this.playId = -1;
	}

	public final void playRaw(Context context, int resId, int playId) {
		try {
			// The id is stored before loading, so it changes even when loading then fails and the
			// exception is only printed.
			this.playId = playId;
			if(this.player != null) {
				this.player.reset();
				AssetFileDescriptor afd = context.getResources().openRawResourceFd(resId);
				try {
					this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				}
				finally {
					afd.close();
				}
				this.player.prepare();
				this.player.start();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setListener(PlaybackListener listener) {
		this.listener = listener;
	}

	public final void playFile(String file, int playId) {
		try {
			this.playId = playId;
			if(this.player != null) {
				this.player.reset();
				this.player.setDataSource(file);
				this.player.prepare();
				this.player.start();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void release() {
		if(this.player != null) {
			this.player.stop();
			this.player.release();
			this.player = null;
		}

		this.playId = -1;
	}

	public final boolean isPlaying() {
		if(this.player == null || !this.player.isPlaying()) {
			return false;
		}

		return true;
	}

	public final int getPlayId() {
		return this.playId;
	}
}
