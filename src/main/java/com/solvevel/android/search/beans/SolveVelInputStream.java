/*
 * Extends DataInputStream with readers for 16-bit and 32-bit integers in either byte order. The LH
 * methods take the low byte first, and the HL methods take the high byte first.
 */
package com.solvevel.android.search.beans;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 二进制流解析类
 * 
 * 
 */
public class SolveVelInputStream extends DataInputStream {
	/**
	 * This scratch buffer is shared by every read, so one instance must not be read from two
	 * threads at once.
	 */
	byte buffer[] = new byte[8];

	/**
	 * 构造函数
	 * 
	 * @param inputStream
	 *            :InputStream
	 */

	public SolveVelInputStream(InputStream inputStream) {
		super(inputStream);
	}

	/**
	 * 读取WORD值
	 * 
	 * @throws IOException
	 */

	public short readLHShort() throws IOException {
		// readFully blocks until both bytes arrive and throws EOFException if the stream ends
		// first.
		readFully(buffer, 0, 2);
		// For example, the bytes 0x34 then 0x12 give 0x1234.
		return (short) (((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff));
	}

	/**
	 * 读取整数
	 * 
	 * @throws IOException
	 */

	public int readLHInt() throws IOException {
		readFully(buffer, 0, 4);
		// Each shifted byte is masked, so the sign extension of a negative byte cannot spill into
		// the higher bits.
		return (buffer[3] << 24) & 0xff000000
				| buffer[2] << 16 & 0xff0000 | buffer[1] << 8 & 0xff00 | buffer[0]
				& 0xff;
	}

	/**
	 * 高低字节转换
	 * 
	 * @throws IOException
	 */

	public short readHLShort() throws IOException {
		readFully(buffer, 0, 2);
		return (short) (((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff));
	}

	/**
	 * 高低字节转换
	 * 
	 * @throws IOException
	 */
	public int readHLInt() throws IOException {
		readFully(buffer, 0, 4);
		return (buffer[0] << 24) & 0xff000000
				| buffer[1] << 16 & 0xff0000 | buffer[2] << 8 & 0xff00 | buffer[3]
				& 0xff;
	}
}
