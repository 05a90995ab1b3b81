package com.uu.engine.user.audio;

import com.uu.engine.user.audio.cache.AudioCache;

/**
 * Static pass-throughs to AudioCache; the names here differ from their targets.
 */
public final class StoreFacade {
	public static AudioCache instance;

	static {
		instance = AudioCache.getInstance();
	}

	public static long getTime() {
		return AudioCache.getShowTime();
	}

	public static void setTime(long timeMillis) {
		AudioCache.setShowTime(timeMillis);
	}

	public static boolean isValid() {
		return AudioCache.checkDirectories();
	}

	public static int getMode() {
		return AudioCache.getInputMode();
	}

	public static void setLimit(int seconds) {
		// The seconds value is passed straight to setInputMode.
		AudioCache.setInputMode(seconds);
	}

	public static boolean verify(String value) {
		return AudioCache.checkFile(value);
	}

	public static boolean check(String type, String url, String name) {
		return AudioCache.checkFiles(type, url, name);
	}

	public static String encode(byte data[]) {
		// Returns whatever saveRecording returns for these bytes.
		return AudioCache.saveRecording(data);
	}

	public static String decode(byte data[]) {
		return AudioCache.saveVoice(data);
	}

	public static String digest(byte data[]) {
		return AudioCache.saveCache(data);
	}
}
