package com.uu.engine.file.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the app's text files. The app's own files ("encrypted" ones) hold their UTF-8
 * text in Base64; every writer and reader of those files goes through the same pair, so each file
 * is read back in the form it was written. Plain files (copied from the assets) are read as they
 * are.
 */
public final class FileIo {

	private static final String CHARSET = "UTF-8";

	/**
	 * Writes text to the file in the app's own format, creating missing parent directories. A read
	 * of a file waits while it is written, so it never finds the file emptied for the write.
	 */
	public static synchronized boolean writeFileEncrypted(File file, String text) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(encode(text));
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtils.closeQuietly(out);
		}
	}

	/**
	 * Text written by writeFileEncrypted; null when the file is missing or cannot be read.
	 */
	public static String readDecryptedFile(File file) {
		byte[] data = readBytes(file);
		return data == null ? null : decode(data);
	}

	/**
	 * The same format as readDecryptedFile.
	 */
	public static String readPrivateText(File file) {
		return readDecryptedFile(file);
	}

	/**
	 * The file's plain UTF-8 text; null when it is missing or cannot be read.
	 */
	public static String readText(File file) {
		byte[] data = readBytes(file);
		return data == null ? null : toText(data);
	}

	/**
	 * Writes text in the app's own format to the named file of the app's private storage.
	 */
	public static boolean writeEncryptedPrivate(Context context, String name, String text) {
		OutputStream out = null;
		try {
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(encode(text));
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			StreamUtils.closeQuietly(out);
		}
	}

	/**
	 * Text written by writeEncryptedPrivate; null when the file is missing or cannot be read.
	 */
	public static String readEncryptedPrivate(Context context, String name) {
		byte[] data = readPrivateBytes(context, name);
		return data == null ? null : decode(data);
	}

	/**
	 * The named private file's content as stored, without decoding; null when it is missing.
	 */
	public static String readPrivate(Context context, String name) {
		byte[] data = readPrivateBytes(context, name);
		return data == null ? null : toText(data);
	}

	/**
	 * Copies the stream into the file as it is, creating missing parent directories, and closes
	 * the stream.
	 */
	public static void copyStreamToFile(InputStream in, File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			StreamUtils.closeQuietly(out);
			file.delete();
		} finally {
			StreamUtils.closeQuietly(out);
			StreamUtils.closeQuietly(in);
		}
	}

	/**
	 * Decoded bytes of a file in the app's own format; null when it is missing or unreadable.
	 */
	static byte[] readDecryptedBytes(File file) {
		byte[] data = readBytes(file);
		if (data == null) {
			return null;
		}
		try {
			return Base64.decode(data, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static byte[] encode(String text) throws IOException {
		return Base64.encode(text.getBytes(CHARSET), Base64.NO_WRAP);
	}

	private static String decode(byte[] data) {
		try {
			return toText(Base64.decode(data, Base64.NO_WRAP));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String toText(byte[] data) {
		try {
			return new String(data, CHARSET);
		} catch (IOException e) {
			return new String(data);
		}
	}

	private static synchronized byte[] readBytes(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readAll(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	private static byte[] readPrivateBytes(Context context, String name) {
		InputStream in = null;
		try {
			in = context.openFileInput(name);
			return readAll(in);
		} catch (IOException e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
