/*
 * Writes picture bytes to new, randomly named files in one of two StoragePaths directories, and
 * deletes picture files by path. saveToCache and saveToTemp differ only in the target directory:
 * both name a File with DeviceId.randomId() and hand it to writeFile. All methods are static and
 * catch their own exceptions, so callers see failure only as a null path or false.
 */
package com.uu.engine.user.db;

import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件/目录存储工具类
 */
public final class LocalFileStore {
	static LocalFileStore instance = null;
	public static LocalFileStore getInstance() {
		if (instance == null) {
			instance = new LocalFileStore();
		}
		return instance;
	}
	/**
	 * Null or empty data writes nothing and returns null. The file is named with DeviceId.randomId()
	 * in the HD picture dir.
	 */
	public static String saveToCache(byte[] data) {
		String result = null;
		if (data != null && data.length != 0) {
			try {
				File cacheFile = new File(StoragePaths.getUgcPictureHdDir(), DeviceId.randomId());
				result = writeFile(data, cacheFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Deletes any file already at the path, creates it anew, writes all bytes and returns its
	 * path. result is set only after the write, so if any step throws, the file is deleted and
	 * null is returned; the stream is closed in every case.
	 */
	private static String writeFile(byte[] datas, File file) {
		String result = null;
		if (file != null) {
			FileOutputStream fos = null;
			try {
				if (file.exists()) {
					FileDeleter.deletePath(file.getPath());
				}
				if (file.createNewFile()) {
					fos = new FileOutputStream(file);
					fos.write(datas);
					fos.flush();
				}
				result = file.getPath();
			} catch (Exception e) {
				e.printStackTrace();
				file.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}
	/**
	 * Returns true only when all three paths are non-null and each deletion reports success. A
	 * null path is skipped but leaves its flag false, so it alone makes the result false. An
	 * exception stops the remaining deletions.
	 */
	public static boolean deleteFiles(String smallPath, String bigPath, String xbigPath) {
		boolean smallDeleted = false;
		boolean bigDeleted = false;
		boolean xbigDeleted = false;
		try {
			if (smallPath != null) {
				smallDeleted = FileDeleter.deletePath(smallPath);
			}
			if (bigPath != null) {
				bigDeleted = FileDeleter.deletePath(bigPath);
			}
			if (xbigPath != null) {
				xbigDeleted = FileDeleter.deletePath(xbigPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return smallDeleted && bigDeleted && xbigDeleted;
	}
	public static String saveToTemp(byte[] data) {
		String result = null;
		if (data != null && data.length != 0) {
			try {
				File cacheFile = new File(StoragePaths.getUgcPictureLdDir(), DeviceId.randomId());
				result = writeFile(data, cacheFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
