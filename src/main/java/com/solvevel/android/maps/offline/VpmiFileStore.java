/*
 * Reads and writes the whole of one UTF-8 text file named "vpmi" under the given directory. The
 * directory and an empty file are created on demand, so reading a fresh location returns an empty
 * string instead of failing. Each write replaces the previous content completely.
 */
package com.solvevel.android.maps.offline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VpmiFileStore {
	private String filePath;
	
	public VpmiFileStore(String baseDir) {
		this.filePath = baseDir + "/vpmi";
	}
	
	public String readText() throws IOException {
		File file = ensureFile(filePath);
		String text = "";
		if (file.length() > 0) {
			FileInputStream stream = new FileInputStream(file);
			try {
				// The buffer is sized from available() and filled by a single read.
				byte[] buffer = new byte[stream.available()];
				stream.read(buffer);
				text = new String(buffer, "UTF-8");
			} finally {
				stream.close();
			}
		}
		return text;
	}
	
	public void writeText(String text) throws IOException {
		File file = ensureFile(filePath);
		FileOutputStream stream = new FileOutputStream(file);
		try {
			stream.write(text.getBytes("UTF-8"));
		} finally {
			stream.flush();
			stream.close();
		}
	}
	
	/**
	 * Creates the missing parent directories and an empty file, so both callers always get a path
	 * that exists.
	 */
	private File ensureFile(String path) throws IOException {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}
}
