package com.uu.engine.file.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers that swallow the errors of close.
 */
public final class StreamUtils {

	public static void closeQuietly(Closeable... closeables) {
		if (closeables == null) {
			return;
		}
		for (int i = 0; i < closeables.length; i++) {
			if (closeables[i] != null) {
				try {
					closeables[i].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void close(Closeable closeable) {
		closeQuietly(closeable);
	}

	public static void closeStream(Closeable closeable) {
		closeQuietly(closeable);
	}

	public static void closeAll(Closeable[] closeables) {
		closeQuietly(closeables);
	}
}
