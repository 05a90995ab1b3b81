package com.uu.engine.file.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the app keeps its files: everything lives under basePath, the "uueeye" folder of the
 * external storage (the folder that AssetCopier fills from the assets' "uueeye" folder).
 */
public final class StoragePaths {

	/** The external storage root, parent of the app's folder. */
	public static String rootPath = Environment.getExternalStorageDirectory().getPath();

	/** The app's folder. */
	public static String basePath = rootPath + Delimiters.slash + "uueeye";
	public static String appRoot = basePath;
	public static String ROOT_PATH = basePath;

	/**
	 * Prepares the app's folder. Returns 0 when the external storage is not mounted, 1 when the
	 * folder cannot be created there, 2 when storage is ready.
	 */
	public static int initStorage() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		if (!ensureDir(basePath).isDirectory()) {
			return 1;
		}
		return 2;
	}

	/**
	 * The directory at path, created with its parents when missing.
	 */
	public static File ensureDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private static String dir(String name) {
		return ensureDir(basePath + Delimiters.slash + name).getPath();
	}

	/** Offline map data. */
	public static String getSdkDir() {
		return dir("sdk");
	}

	public static String getResourceDir() {
		return dir("res");
	}

	public static File getAdvDir() {
		return ensureDir(getResourceDir() + Delimiters.slash + "adv");
	}

	public static File getAdvImageDir() {
		return ensureDir(getAdvDir().getPath() + Delimiters.slash + "image");
	}

	public static File getAdvFile() {
		return new File(getAdvDir(), "adv_config");
	}

	public static String getStartPageDir() {
		return dir("startpage");
	}

	public static String getStartPageFile() {
		return getStartPageDir() + Delimiters.slash + "config";
	}

	/** The start page image file. */
	public static String getStartPageImageDir() {
		return getStartPageDir() + Delimiters.slash + "image";
	}

	public static String getTtsDir() {
		return dir("tts");
	}

	/** The speech engine's data file. */
	public static String getTtsResourcePath() {
		return getTtsDir() + Delimiters.slash + "tts.dat";
	}

	/** Search data files; the path ends with a separator. */
	public static String getSearchDir() {
		return dir("search") + Delimiters.slash;
	}

	public static File getDataDir() {
		return ensureDir(basePath + Delimiters.slash + "data");
	}

	public static File getDataCodeFile() {
		return new File(getDataDir(), "data_code");
	}

	public static File getLocationFile() {
		return new File(getDataDir(), "location");
	}

	public static File getDubheConfigFile() {
		return new File(getDataDir(), "dubhe");
	}

	/** The folder of the user database (userdata.db). */
	public static File getEdbFile() {
		return ensureDir(basePath + Delimiters.slash + "EDB");
	}

	public static File getEdbfDir() {
		return ensureDir(basePath + Delimiters.slash + "edbf");
	}

	public static File getVehicleDir() {
		return ensureDir(basePath + Delimiters.slash + "vehicle");
	}

	private static String configDir() {
		return dir("config");
	}

	public static File getUserSettingFile() {
		return new File(configDir(), "setting");
	}

	public static File getUuidFile() {
		return new File(configDir(), "uuid");
	}

	public static File getHistoryInputFile() {
		return new File(configDir(), "history_input");
	}

	public static File getNewAccountHistoryFile() {
		return new File(configDir(), "account_history");
	}

	public static File getStudyFile() {
		return new File(configDir(), "study");
	}

	/**
	 * The content of the study file, decoded. Throws when the file is missing or unreadable.
	 */
	public static InputStream openStudyStream() throws IOException {
		byte[] data = FileIo.readDecryptedBytes(getStudyFile());
		if (data == null) {
			throw new FileNotFoundException(getStudyFile().getPath());
		}
		return new ByteArrayInputStream(data);
	}

	/**
	 * The version file bundled in the assets.
	 */
	public static InputStream openVersionStream(Context context) throws IOException {
		return context.getAssets().open("swap" + Delimiters.slash + "version");
	}

	public static File getDefaultUserDetailFile() {
		return new File(configDir(), "detail");
	}

	private static File userDir(String uucode) {
		return ensureDir(configDir() + Delimiters.slash + uucode);
	}

	public static File getUserDetailFile(String uucode) {
		return new File(userDir(uucode), "detail");
	}

	public static File getGravatarFile(String uucode) {
		return new File(userDir(uucode), "gravatar");
	}

	public static boolean hasGravatar(String uucode) {
		return getGravatarFile(uucode).isFile();
	}

	private static String ugcDir() {
		return dir("ugc");
	}

	public static File getUgcEdbfDir() {
		return ensureDir(ugcDir() + Delimiters.slash + "edbf");
	}

	public static File getUgcPictureHdDir() {
		return ensureDir(ugcDir() + Delimiters.slash + "picture" + Delimiters.slash + "hd");
	}

	public static File getUgcPictureLdDir() {
		return ensureDir(ugcDir() + Delimiters.slash + "picture" + Delimiters.slash + "ld");
	}

	private static String feedbackDir() {
		return dir("feedback");
	}

	public static File getFeedbackEdbfDir() {
		return ensureDir(feedbackDir() + Delimiters.slash + "edbf");
	}

	public static File getFeedbackAudioDir() {
		return ensureDir(feedbackDir() + Delimiters.slash + "audio");
	}

	public static File getFeedbackPictureHdDir() {
		return ensureDir(feedbackDir() + Delimiters.slash + "picture" + Delimiters.slash + "hd");
	}

	public static File getFeedbackPictureLdDir() {
		return ensureDir(feedbackDir() + Delimiters.slash + "picture" + Delimiters.slash + "ld");
	}

	public static File getFeedbackSettingFile() {
		return new File(feedbackDir(), "setting");
	}
}
