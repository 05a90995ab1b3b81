/*
 * Reads big-endian unsigned bytes, shorts, 32-bit ints and raw byte runs in sequence from an
 * in-memory array. Every read first asks canRead whether enough bytes remain before the limit and
 * throws EOFException if not. The shared position advances only after a successful read, and
 * setPosition lets callers seek.
 */
package com.solvevel.android.util;

import java.io.EOFException;
import java.io.IOException;

public class ByteReader {
	private byte[] data;
	private int position;
	private int limit;

	public ByteReader(byte[] source) {
		this.data = source;
		position = 0;
		limit = source.length;
	}

	public void readFully(byte result[]) throws IOException {
		if (result == null || !canRead(result.length)) {
			throw new EOFException();
		}
		System.arraycopy(data, position, result, 0, result.length);
		position += result.length;
	}

	public short readUnsignedByte() throws IOException {
		if (!canRead(1)) {
			throw new EOFException();
		}
		short result = (short) (data[position] & 0xFF);
		position++;
		return result;
	}

	public int readUnsignedShort() throws IOException {
		if (!canRead(2)) {
			throw new EOFException();
		}
		// Masking with 0xFF stops sign extension, so bytes 0x12 and 0x34 give 0x1234, which is
		// 4660.
		int result = ((data[position] & 0xFF) << 8) 
				| (data[position + 1] & 0xFF);
		position += 2;
		return result;
	}
	
	public int readInt() throws IOException {
		if(!canRead(4)) {
			throw new EOFException();
		}
		// The first byte is the most significant, and each shifted byte is masked so a negative
		// byte cannot spill into higher bits.
		int result = ((data[position] << 24) &  0xFF000000) //-16777216
				| ((data[position + 1] << 16) & 0x00FF0000) //16711680
				| ((data[position + 2] << 8)  & 0x0000FF00) //65280
				| (data[position + 3] & 0x000000FF); //255
		position += 4;
		return result;
	}
	
	public void setPosition(int n) {
		position = n;
	}
	
	public int getPosition() {
		return position;
	}

	/**
	 * A position past the limit makes this false for any positive length.
	 */
	private boolean canRead(int length) {
		return (length <= (limit - position));
	}

}
