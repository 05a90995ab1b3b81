/*
 * Holds the text-to-speech playback state: the native TTS library loaded at construction, a 16 kHz
 * mono 16-bit streaming AudioTrack, a bounded queue of text and a cache of prompt sounds. Callers
 * add or remove text under a lock and call start(), which runs an AudioSynthTask on a daemon
 * thread. That task reads and writes these package-level fields directly, and requestStop only
 * sets a flag the task checks between tasks.
 */
package com.uu.engine.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.SparseArray;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.core.SystemServices;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.file.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class AudioProvider {
	private final byte markerByte = 42;// *
	private final byte promptIdA = 12;
	private final byte promptIdB = 13;
	private final byte promptIdC = 15;
	/**
	 * Prompt sound bytes keyed by prompt id, filled by the worker the first time each prompt is
	 * used.
	 */
	SparseArray promptCache = new SparseArray(3);

	/**
	 * Holds at most 10 pending texts; addText uses offer, so a text added while the queue is full
	 * is dropped.
	 */
	ArrayBlockingQueue textQueue = new ArrayBlockingQueue(10);

	private final int sampleRate = 16000;// 16kHz

	AudioTrack track;

	/**
	 * The worker trims each write to a multiple of channelCount times sampleSize; initTrack sets
	 * them to 2 and 1.
	 */
	int channelCount;
	int sampleSize;
	// STREAM_MUSIC
	private final int streamType = AudioManager.STREAM_MUSIC;

	// 音量对象
	private AudioManager audioManager;

	/**
	 * When set, the worker still takes tasks off the queue but skips synthesis.
	 */
	boolean muted = false;

	/**
	 * Set by the worker when it takes a task; cleared only after a task when the queue is empty.
	 */
	boolean speaking = false;

	// TTS引擎[合成文本]
	public static native byte[] TTSSynthText(String text);

	// TTS引擎
	public static native int TTSStart(String ttsDataPath);

	// TTS引擎[停止]
	public static native int TTSStop();

	// TTS引擎[调整音量]
	public static native int TTSAdjustIncrease(int soundVolume);

	public static int adjustIncrease(final int soundVolume) {
		return TTSAdjustIncrease(soundVolume);
	}

	private Thread workerThread = null;

	/**
	 * 用于终止工作线程
	 */
	boolean stopRequested = false;
	/**
	 * 线程锁
	 */
	private ReentrantLock queueLock = new ReentrantLock();

	public AudioProvider() {

		try {
			System.loadLibrary("sdk_tts");
		} catch (final Throwable e) {
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}

		// 获取音量服务
		audioManager = SystemServices.getAudioManager();

		// 基本就绪后立即初始化音频系统
		initTrack();
	}

	// 读取 Prompt [12][13][15]文件到内存[byte[]]
	static byte[] readPromptFile(final int promptId) {
		// Loads the file <tts dir>/<id>.wav into an array sized from the file length with one read
		// call. Returns null when the file is missing or the read throws.
		byte[] result = null;
		// 读文件
		final String filePath = StoragePaths.getTtsDir() + Delimiters.slash + promptId + ".wav";
		final File file = new File(filePath);
		if (file.exists()) {
			result = new byte[(int) file.length()];
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				fis.read(result);
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (final IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				StreamUtils.closeQuietly(fis);
			}
		}
		return result;
	}

	/**
	 * Returns -2 when getMinBufferSize reports -1 or -2, otherwise 0. The buffer is at least 16000
	 * bytes, e.g. a minimum of 4096 becomes 16000.
	 */
	private int initTrack() {
		int result = -2;
		// Trigger AudioTrack initialization
		final int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (-2 != minBufferSize && -1 != minBufferSize) {
			try {
				track = new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, minBufferSize >= 16000 ? minBufferSize : 16000,
						AudioTrack.MODE_STREAM);
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			}
			channelCount = 2;
			sampleSize = 1;
			result = 0;
		}
		return result;
	}

	/**
	 * Uses the same lock as addText and removeText; the worker calls it to decide when speaking
	 * goes false.
	 */
	final int getQueueSize() {
		int result = 0;
		try {
			queueLock.lock();
			result = textQueue.size();
		} finally {
			queueLock.unlock();
		}
		return result;
	}

	/**
	 * The worker sees this only after its current poll returns, which can take up to 24 hours on
	 * an empty queue.
	 */
	public final void requestStop() {
		stopRequested = true;// 置终止标志
	}

	/**
	 * 设置音量
	 * 
	 * @param request
	 *            音量刻度,正数增加,反之减小
	 */
	public final void setVolume(final int request) {
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, request, AudioManager.FLAG_SHOW_UI);
	}

	public final void setMuted(final boolean mute) {
		muted = mute;

	}

	/**
	 * Returns true only for a text still waiting in the queue; one the worker has already taken
	 * can't be removed.
	 */
	public final boolean removeText(final String src) {
		boolean result = false;
		try {
			queueLock.lock();

			result = textQueue.remove(src);
		} finally {
			queueLock.unlock();
		}
		return result;

	}

	public final void addText(final String textData) {
		try {
			queueLock.lock();

			textQueue.offer(textData);
		} finally {
			queueLock.unlock();
		}

	}

	public final boolean isSpeaking() {
		return speaking;
	}

	/**
	 * Each call resets the stop flag and starts a new worker thread; a worker already running is
	 * not stopped or awaited.
	 */
	public final void start() {

		stopRequested = false;

		workerThread = new Thread(new AudioSynthTask(this));
		workerThread.setName("myAudioThread");
		workerThread.setDaemon(true);
		workerThread.start();
	}

}
