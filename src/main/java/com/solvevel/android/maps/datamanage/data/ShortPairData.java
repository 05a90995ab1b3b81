package com.solvevel.android.maps.datamanage.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A polygon record (kinds 1 to 7): an unsigned short point count, then per point its x and y as
 * shorts in tile units.
 */
public class ShortPairData implements DataElement {

	public byte kind;
	public short[] firsts;
	public short[] seconds;

	public void read(DataInputStream stream, byte kind) throws IOException {
		this.kind = kind;
		int count = stream.readUnsignedShort();
		firsts = new short[count];
		seconds = new short[count];
		for (int i = 0; i < count; i++) {
			firsts[i] = stream.readShort();
			seconds[i] = stream.readShort();
		}
	}
}
