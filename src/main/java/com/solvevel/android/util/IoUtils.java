package com.solvevel.android.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers that swallow the errors of close.
 */
public class IoUtils {

	public static void close(Closeable... closeables) {
		closeAll(closeables);
	}

	public static void closeAll(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (Closeable c : closeables) {
			closeQuietly(c);
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
