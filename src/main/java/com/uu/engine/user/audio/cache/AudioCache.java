/*
 * Static helpers that write recordings and pictures under random names into feedback storage
 * directories, and that delete or clear those files. They also read and write an encrypted JSON
 * settings file holding input_mode and show_time inside an android object. Every settings accessor
 * goes through loadConfig, which returns the stored text when its verCode is 1 and otherwise
 * rewrites the file with defaults. Failures are printed and turned into null, false or default
 * return values rather than thrown.
 */
package com.uu.engine.user.audio.cache;

import android.content.Context;

import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public final class AudioCache {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static AudioCache instance = null;
	public Context context;
	
	public  AudioCache(){
		this.context = GlobalApplication.appContext;
	}

	public static AudioCache getInstance() {
		if(AudioCache.instance == null) {
			AudioCache.instance = new AudioCache();
		}

		return AudioCache.instance;
	}

	/**
	 * Each save gets a new random file name, so every item keeps its own recording. Returns null
	 * for null or empty input, or on failure.
	 */
	public static String saveRecording(byte[] buffer) {
		String path = null;
		try {
			if(buffer != null && buffer.length != 0) {
				File audioDir = StoragePaths.getFeedbackAudioDir();
				File audioFile = new File(audioDir, DeviceId.randomId() + ".amr");
				path = AudioCache.writeBytes(buffer, audioFile);
			}

		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * Deletes any file already at the path, creates it afresh and writes all the bytes; on an
	 * exception the file is removed and null is returned.
	 */
	private static String writeBytes(byte[] data, File file) {
		String path = null;
		if(file != null) {
			FileOutputStream fos = null;
			try {
				if(file.exists()) {
					FileDeleter.deletePath(file.getPath());
				}
				if(file.createNewFile()) {
					fos = new FileOutputStream(file);
					fos.write(data);
					fos.flush();
				}
				path = file.getPath();
			} catch(Exception e) {
				e.printStackTrace();
				file.delete();
			} finally {
				if(fos != null) {
					try {
						fos.close();
					} 
					catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return path;
	}

	/**
	 * Returns false instead of throwing when the deletion raises an exception.
	 */
	public static boolean deleteFile(String path) {
		boolean deleted = false;
		try {
			deleted = FileDeleter.deletePath(path);
		} 
		catch(Exception e) {
			e.printStackTrace();
		}

		return deleted;
	}

	/**
	 * Deletes in order, first to third; an exception skips the remaining deletions and makes the
	 * result false. Returns true only when all three report success.
	 */
	public static boolean deleteFiles(String firstPath, String secondPath, String thirdPath) {
		boolean firstDeleted = false;
		boolean secondDeleted = false;
		boolean thirdDeleted = true;
		try {
			firstDeleted = FileDeleter.deletePath(firstPath);
			secondDeleted = FileDeleter.deletePath(secondPath);
			thirdDeleted = FileDeleter.deletePath(thirdPath);
		} 
		catch(Exception e) {
			e.printStackTrace();
			thirdDeleted = false;
		}

		return firstDeleted && secondDeleted && thirdDeleted? true : false;
	}

	/**
	 * Reads the settings through loadConfig, sets android.input_mode and writes the whole JSON
	 * back encrypted. If this fails, the exception is printed and nothing is reported to the
	 * caller.
	 */
	public static void setInputMode(int inputMode) {
		JSONObject json;
		String config = AudioCache.loadConfig();
		try {
			json = new JSONObject(config);
			json.getJSONObject("android").put("input_mode", inputMode);
			FileIo.writeFileEncrypted(StoragePaths.getFeedbackSettingFile(), json.toString());
		} catch (Exception e) {
			config = AudioCache.loadConfig();
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Same read, modify and write as setInputMode, applied to android.show_time.
	 */
	public static void setShowTime(long showTimeMs) {
		JSONObject json;
		String config = AudioCache.loadConfig();
		try {
			json = new JSONObject(config);
			json.getJSONObject("android").put("show_time", showTimeMs);
			FileIo.writeFileEncrypted(StoragePaths.getFeedbackSettingFile(), json.toString());
		}
		catch (Exception e) {
			config = AudioCache.loadConfig();
			e.printStackTrace();
			return;
		}

	}

	public static int getInputMode() {
		// Default returned when the setting cannot be read or parsed.
		int inputMode = 1;
		String config = AudioCache.loadConfig();
		try {
			inputMode = new JSONObject(config).getJSONObject("android").getInt("input_mode");
		} 
		catch(Exception e) {
			config = AudioCache.loadConfig();
			e.printStackTrace();
		}

		return inputMode;
	}

	/**
	 * Writes under the HD picture directory, under a new random name with no extension.
	 */
	public static String saveHdPicture(byte[] imageData) {
		String path = null;
		try {
			if(imageData != null && imageData.length != 0) {
				File dir = StoragePaths.getFeedbackPictureHdDir();
				File file = new File(dir, DeviceId.randomId());
				path = AudioCache.writeBytes(imageData, file);
			}

		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	public static long getShowTime() {
		// Stays 0 when show_time cannot be read or parsed.
		long showTime = 0;
		String config = AudioCache.loadConfig();
		try {
			showTime = new JSONObject(config).getJSONObject("android").getLong("show_time");
		} 
		catch(Exception e) {
			config = AudioCache.loadConfig();
			e.printStackTrace();
		}

		return showTime;
	}

	/**
	 * Same as saveHdPicture, but writes to the LD picture directory.
	 */
	public static String saveLdPicture(byte[] imageData) {
		String path = null;
		try {
			if(imageData != null && imageData.length != 0) {
				File dir = StoragePaths.getFeedbackPictureLdDir();
				File file = new File(dir, DeviceId.randomId());
				path = AudioCache.writeBytes(imageData, file);
			}

		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	/**
	 * Each directory's result is taken before they are combined, so all three are cleared even
	 * when an earlier one fails.
	 */
	public static boolean clearDirectories() {
		File directory = StoragePaths.getFeedbackAudioDir();
		boolean a = FileDeleter.clearDirectory(directory);
		directory = StoragePaths.getFeedbackPictureHdDir();
		boolean b = FileDeleter.clearDirectory(directory);
		directory = StoragePaths.getFeedbackPictureLdDir();
		boolean c = FileDeleter.clearDirectory(directory);
		return a && b && c;
	}

	// Reads the settings file; rewrites it with defaults if it is missing, unreadable or of another version.
	private static String loadConfig() {
		String result;
		String config = null;
		try {
			config = FileIo.readDecryptedFile(StoragePaths.getFeedbackSettingFile());
			// Any version other than 1 falls through to the defaults below, which replaces the
			// stored input_mode and show_time.
			if(1 == new JSONObject(config).getJSONObject("android").getInt("verCode")) {
				return config;
			}

			// org.json's lenient parser accepts the single-quoted JSON.
			JSONObject defaults = new JSONObject("{'android':{}}");
			JSONObject android = defaults.getJSONObject("android");
			android.put("verCode", 1);
			android.put("input_mode", 1);
			android.put("show_time", 0);
			FileIo.writeFileEncrypted(StoragePaths.getFeedbackSettingFile(), defaults.toString());
			result = defaults.toString();
		} catch (Exception e1) {
			// Reached when the file is missing or unreadable, or is not JSON with android.verCode;
			// writes the same defaults. If that also fails, returns whatever was read, possibly
			// null, so callers fail to parse it and fall back to their own defaults.
			try {
				JSONObject defaults = new JSONObject("{'android':{}}");
				JSONObject android = (JSONObject) defaults.get("android");
				android.put("verCode", 1);
				android.put("input_mode", 1);
				android.put("show_time", 0);
				FileIo.writeFileEncrypted(StoragePaths.getFeedbackSettingFile(), defaults.toString());
				result = defaults.toString();
			}
			catch (Exception e) {
				e.printStackTrace();
				return config;
			}

		}

		return result;
	}
}
