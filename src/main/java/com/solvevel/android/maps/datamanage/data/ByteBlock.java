package com.solvevel.android.maps.datamanage.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The text block of a tile: the label texts of its records, which refer to it by byte offset.
 */
public class ByteBlock {

	public byte[] data;

	public void setData(byte[] data) {
		this.data = data;
	}

	/** Reads an int length and then that many bytes. */
	public void readData(DataInputStream stream) throws IOException {
		int length = stream.readInt();
		if (length < 0) {
			throw new IOException("invalid text block length: " + length);
		}
		data = new byte[length];
		stream.readFully(data);
	}
}
