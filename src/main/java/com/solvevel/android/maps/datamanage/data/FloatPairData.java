package com.solvevel.android.maps.datamanage.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A polyline record (kind 0x0b): an unsigned short point count, then per point its x and y as
 * floats in tile units.
 */
public class FloatPairData implements DataElement {

	public byte kind;
	public float[] xs;
	public float[] ys;

	public void read(DataInputStream stream, byte kind) throws IOException {
		this.kind = kind;
		int count = stream.readUnsignedShort();
		xs = new float[count];
		ys = new float[count];
		for (int i = 0; i < count; i++) {
			xs[i] = stream.readFloat();
			ys[i] = stream.readFloat();
		}
	}
}
