/*
 * Each method forwards its arguments to the AudioCache static method of the same name and returns
 * that result unchanged. The public instance field holds the AudioCache singleton, which is
 * fetched once when this class loads.
 */
package com.uu.engine.user.audio;

import com.uu.engine.user.audio.cache.AudioCache;

/**
 * Static pass-throughs to AudioCache.
 */
public final class StoreFacade {
	/**
	 * Set once in the static block below, and none of the methods here read it.
	 */
	public static AudioCache instance;

	static {
		instance = AudioCache.getInstance();
	}

	public static long getShowTime() {
		return AudioCache.getShowTime();
	}

	public static void setShowTime(long timeMillis) {
		AudioCache.setShowTime(timeMillis);
	}

	public static boolean clearDirectories() {
		return AudioCache.clearDirectories();
	}

	public static int getInputMode() {
		return AudioCache.getInputMode();
	}

	public static void setInputMode(int inputMode) {
		AudioCache.setInputMode(inputMode);
	}

	public static boolean deleteFile(String path) {
		return AudioCache.deleteFile(path);
	}

	public static boolean deleteFiles(String firstPath, String secondPath, String thirdPath) {
		return AudioCache.deleteFiles(firstPath, secondPath, thirdPath);
	}

	public static String saveRecording(byte data[]) {
		return AudioCache.saveRecording(data);
	}

	public static String saveHdPicture(byte data[]) {
		return AudioCache.saveHdPicture(data);
	}

	public static String saveLdPicture(byte data[]) {
		return AudioCache.saveLdPicture(data);
	}
}
