/*
 * Wraps an InputStream in a DataInputStream and reads big-endian ints, longs, floats and doubles
 * from it. Each method first pulls the exact byte count with readFully, so a short stream throws
 * EOFException. It then decodes those bytes through a second DataInputStream over a byte array,
 * which yields the same value a direct read would.
 */
package com.solvevel.android.rm.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataReader
{
	DataInputStream input = null;

	public DataReader(InputStream input) throws IOException
	{
		this.input = new DataInputStream(input);
	}

	public int readInt2()
		throws IOException
	{
		byte[] temp = new byte[4];
		input.readFully(temp);
		ByteArrayInputStream an = new ByteArrayInputStream(temp);
		DataInputStream input2 = new DataInputStream(an);
		return input2.readInt();
	}

	public double readDouble2()
		throws IOException
	{
		byte[] temp = new byte[8];
		input.readFully(temp);
		ByteArrayInputStream an = new ByteArrayInputStream(temp);
		DataInputStream input2 = new DataInputStream(an);
		return input2.readDouble();
	}

	public Float readFloat2()
		throws IOException
	{
		byte[] temp = new byte[4];
		input.readFully(temp);
		ByteArrayInputStream an = new ByteArrayInputStream(temp);
		DataInputStream input2 = new DataInputStream(an);
		return Float.valueOf(input2.readFloat());
	}

	public long readLong2() throws IOException
	{
		byte[] temp = new byte[8];
		input.readFully(temp);
		ByteArrayInputStream an = new ByteArrayInputStream(temp);
		DataInputStream input2 = new DataInputStream(an);
		return input2.readLong();
	}
}
