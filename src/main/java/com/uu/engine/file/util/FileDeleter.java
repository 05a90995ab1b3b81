package com.uu.engine.file.util;

import java.io.File;

/**
 * Deletes files and directory trees.
 */
public final class FileDeleter {

	/**
	 * Deletes the file or the whole directory tree at path. True when nothing is left there.
	 */
	public static boolean deletePath(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			clearDirectory(file);
		}
		file.delete();
		return !file.exists();
	}

	/**
	 * Deletes everything inside the directory and keeps the directory itself. True when nothing
	 * is left inside.
	 */
	public static boolean clearDirectory(File directory) {
		boolean cleared = true;
		File[] files = directory.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				cleared &= deletePath(files[i].getPath());
			}
		}
		return cleared;
	}
}
