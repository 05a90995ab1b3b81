/*
 * Wraps a stream in a DataInputStream and decodes big-endian integers from exact-length reads, so
 * each method blocks until its bytes arrive or throws at end of stream.
 */
package com.solvevel.android.net;

import com.solvevel.android.util.IoUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads big-endian values from a stream
 */
public class DataInputReader {

	DataInputStream input = null;

	public DataInputReader(InputStream input) throws IOException {
		super();
		this.input = new DataInputStream(input);
	}

	public short readShort() throws IOException {
		byte[] b = new byte[2];
		input.readFully(b);
		// Only the low byte is masked, so a negative high byte gives a negative short: for
		// example, bytes FF 01 yield -256 | 1 = -255.
		return (short) (((int) b[0] << 8) | (int) b[1] & 0xff);
	}

	public int readUnsignedShort() throws IOException {
		byte[] b = new byte[2];
		input.readFully(b);
		// Both bytes are masked, so FF 01 gives 65281 instead of a negative value.
		return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	public int readInt() throws IOException {
		byte[] b = new byte[4];
		input.readFully(b);
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16)
				| ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public byte readByte() throws IOException {
		byte[] b = new byte[1];
		input.readFully(b);
		return (b[0]);
	}

	public short readUnsignedByte() throws IOException {
		byte[] b = new byte[1];
		input.readFully(b);
		return (short) (b[0] & 0xff);
	}

	public void readFully(byte[] b) throws IOException {
		input.readFully(b);
	}

	public void close() throws IOException {
		IoUtils.close(input);
	}
}
