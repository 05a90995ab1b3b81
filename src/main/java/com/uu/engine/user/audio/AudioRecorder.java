/*
 * Records microphone audio as AMR-NB to a fixed output path and reports a sound level and elapsed
 * seconds to a listener while recording. start builds and starts a new MediaRecorder, then calls
 * pollAmplitude. pollAmplitude reposts itself through the Handler, via AmplitudeTask, every
 * pollIntervalMs. stop releases the recorder, removes pending polls and returns the capped
 * duration. Both start and stop lock on the class object while they touch the recorder.
 */
package com.uu.engine.user.audio;

import android.media.MediaRecorder;
import android.os.Handler;

public class AudioRecorder {
	
	 private MediaRecorder recorder;
	 private int amplitudeScale;
	 private String outputPath;
	 private long startTime;
	 private long stopTime;
	 private int maxDurationMs; // in milliseconds
	 private int pollIntervalMs;
	 private final Handler handler;
	 private Runnable pollTask;
	 private RecordListener listener;
	 
	 public AudioRecorder(String outputPath, int maxDurationMs) {
		 this.amplitudeScale = 600;
		 this.pollIntervalMs = 200;
		 // A Handler built with no Looper argument binds to the constructing thread's Looper, so
		 // polls run on that thread.
		 this.handler = new Handler();
	     this.pollTask = new AmplitudeTask(this);
		 this.outputPath = outputPath;
		 this.maxDurationMs = maxDurationMs;
	 }

	 final void pollAmplitude() {
	        int level = 0;
	        if(recorder != null) {
				// Whole seconds since start, truncated, e.g. 2999 ms counts as 2.
				int seconds = (int) ((System.currentTimeMillis() - this.startTime) / 1000);
				// Past 60 seconds the poll is not reposted; the last report sends level 0 and 60
				// seconds.
				if(seconds <= 60) {
					// Example: a max amplitude of 60000 with scale 600 gives ratio 100, and
					// 20*log10(100) = 40; ratios of 0 or 1 leave level at 0.
					int ratio = this.recorder.getMaxAmplitude() / this.amplitudeScale;
					// level in decibels relative to the amplitude scale
					if(ratio > 1) {
						level = ((int) (20 * Math.log10(((double) ratio))));
					}

					this.handler.postDelayed(this.pollTask, ((long) this.pollIntervalMs));
					if(this.listener != null) {
						// The level is divided by 4 before reporting, so the 40 above is sent as
						// 10.
						this.listener.onProgress(level / 4, seconds);
					}
				}
				else if(this.listener != null) {
					this.listener.onProgress(level, 60);
				}
			}

		}

	    public final void start() {
	        if(this.recorder != null) {
	            // An existing recorder is stopped and released first, so only one is held at a
	            // time.
	            this.stop();
	        }

			synchronized (AudioRecorder.class) {
				try {
					this.recorder = new MediaRecorder();
					this.recorder.reset();
					this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					this.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					this.recorder.setOutputFile(this.outputPath);
					this.recorder.setMaxDuration(this.maxDurationMs);
					this.recorder.prepare();
					this.recorder.start();
					this.startTime = System.currentTimeMillis();
					this.pollAmplitude();
				}
				catch (Exception e) {
					e.printStackTrace();
					if(this.recorder != null) {
						this.recorder.release();
						this.recorder = null;
					}
				}
			}

		}

	    public final void setListener(RecordListener listener) {
	        this.listener = listener;
	    }

	    public final long stop() {
	        long duration = 0;
	        synchronized (AudioRecorder.class) {
	        	if(this.recorder != null) {
					this.stopTime = System.currentTimeMillis();
					long elapsed = this.stopTime - this.startTime;
					// Capped at the limit, e.g. 75000 ms elapsed with a 60000 ms limit returns
					// 60000; returns 0 when nothing was recording.
					duration = elapsed > ((long) this.maxDurationMs) ? this.maxDurationMs : elapsed;
					try {
						this.recorder.stop();
						this.recorder.reset();
						this.recorder.release();
						this.recorder = null;
					}
					catch (Exception e) {
						e.printStackTrace();
						this.recorder.release();
						this.recorder = null;
					}

					this.handler.removeCallbacks(this.pollTask);
				}

			}

			return duration;
		}
}
