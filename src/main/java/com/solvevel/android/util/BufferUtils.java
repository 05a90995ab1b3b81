package com.solvevel.android.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class BufferUtils {

	/**
	 * The returned buffer may be a new one, so callers must keep the return value.
	 */
	public static ShortBuffer toShortBuffer(short[] values, ShortBuffer dest) {
		dest = ensureShortBuffer(values.length, dest);
		dest.put(values);
		dest.position(0);
		return dest;
	}

	public static FloatBuffer toFloatBuffer(float[] values, FloatBuffer dest) {
		dest = ensureFloatBuffer(values.length, dest);
		dest.put(values);
		dest.position(0);
		return dest;
	}

	/** 
	 * @param length the number of int elements in the {@link IntBuffer}
	 * @param buf an optional existing buffer to reuse
	 * @return an {@link IntBuffer} with the specified number of elements
	 */
	public static IntBuffer ensureIntBuffer(int length, IntBuffer buf) {
		// A buffer is reused only when its capacity matches exactly; otherwise a new direct buffer
		// is allocated in native byte order, 4 bytes per int.
		if (buf == null || (buf.capacity() != length)) {
			ByteBuffer tmp = ByteBuffer.allocateDirect(4 * length).order(
					ByteOrder.nativeOrder());
			buf = tmp.asIntBuffer();
		}
		// Rewound so that the values put next start at element 0.
		buf.position(0);
		return buf;
	}

	/** 
	 * @param length the number of short elements in the {@link ShortBuffer}
	 * @param buf an optional existing buffer to reuse
	 * @return a {@link ShortBuffer} with the specified number of elements
	 */
	public static ShortBuffer ensureShortBuffer(int length, ShortBuffer buf) {
		if (buf == null || (buf.capacity() != length)) {
			// Shorts take 2 bytes each, so length 3 allocates 6 bytes.
			ByteBuffer tmp = ByteBuffer.allocateDirect(2 * length).order(
					ByteOrder.nativeOrder());
			buf = tmp.asShortBuffer();
		}
		buf.position(0);
		return buf;
	}

	/** Returns a direct {@link FloatBuffer} with the specified number of elements.
	 * 
	 * @param length the number of float elements in the {@link FloatBuffer}
	 * @param buf an optional existing buffer to reuse
	 * @return a {@link FloatBuffer} with the specified number of elements */
	public static FloatBuffer ensureFloatBuffer(int length, FloatBuffer buf) {
		if (buf == null || (buf.capacity() != length)) {
			ByteBuffer tmp = ByteBuffer.allocateDirect(4 * length).order(
					ByteOrder.nativeOrder());
			buf = tmp.asFloatBuffer();
		}
		buf.position(0);
		return buf;
	}
}
