/*
 * Handler-posted Runnable that runs the owning recorder's amplitude poll each time it fires.
 */
package com.uu.engine.user.audio;

final class AmplitudeTask implements Runnable {
	final AudioRecorder owner;
	AmplitudeTask(AudioRecorder audioRecorder) {
		super();
		this.owner = audioRecorder;
	}

	@Override
	public final void run() {
		this.owner.pollAmplitude();
	}
}
