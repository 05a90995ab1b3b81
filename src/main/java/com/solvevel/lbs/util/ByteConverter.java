/*
 * Converts primitive numbers to new fixed-size byte arrays in either byte order.
 * PacketBuilder.toBytes copies these arrays into a packet. With littleEndian true the least
 * significant byte comes first; otherwise the most significant byte comes first.
 */
package com.solvevel.lbs.util;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * The lint suppression covers the boxed new Long(...) calls in doubleToBytes.
 */
@SuppressLint("UseValueOf")
public class ByteConverter {

	public static byte[] floatToBytes(float v, boolean littleEndian) {
		byte[] bb = new byte[4];
		ByteBuffer buffer = ByteBuffer.allocate(4);    
		FloatBuffer floatBuf = buffer.asFloatBuffer();
		floatBuf.put(v);
		// A new ByteBuffer is big-endian, and writing through the float view leaves its position
		// at 0, so get copies the IEEE 754 bytes most significant first. For example, 1.0f gives
		// 3F 80 00 00, which the swap below turns into 00 00 80 3F.
		buffer.get(bb);
		if (littleEndian) {
			byte b = bb[3];
			bb[3] = bb[0];
			bb[0] = b;
			b = bb[2];
			bb[2] = bb[1];
			bb[1] = b;
		}
		return bb;
	}

	public static byte[] shortToBytes(short v, boolean littleEndian) {
		byte[] bb = new byte[2];
		if (littleEndian) {
			// The shift promotes the short to an int with sign extension, and the mask keeps one
			// byte. So 0x1234 becomes {0x34, 0x12} here and {0x12, 0x34} below.
			bb[1] = (byte) ((v >> 8) & 0xff);
			bb[0] = (byte) ((v >> 0) & 0xff);
		} else {
			bb[0] = (byte) ((v >> 8) & 0xff);
			bb[1] = (byte) ((v >> 0) & 0xff);
		}
		return bb;
	}

	public static byte[] intToBytes(int v, boolean littleEndian) {
		byte[] bb = new byte[4];
		if (littleEndian) {
			bb[3] = (byte) ((v >> 24) & 0xff);
			bb[2] = (byte) ((v >> 16) & 0xff);
			bb[1] = (byte) ((v >> 8) & 0xff);
			bb[0] = (byte) ((v >> 0) & 0xff);
		} else {
			bb[0] = (byte) ((v >> 24) & 0xff);
			bb[1] = (byte) ((v >> 16) & 0xff);
			bb[2] = (byte) ((v >> 8) & 0xff);
			bb[3] = (byte) ((v >> 0) & 0xff);
		}
		return bb;
	}

	public static byte[] longToBytes(long v, boolean littleEndian) {
		byte[] bb = new byte[8];
		if (littleEndian) {
			bb[7] = (byte) ((v >> 56) & 0xff);
			bb[6] = (byte) ((v >> 48) & 0xff);
			bb[5] = (byte) ((v >> 40) & 0xff);
			bb[4] = (byte) ((v >> 32) & 0xff);			
			bb[3] = (byte) ((v >> 24) & 0xff);
			bb[2] = (byte) ((v >> 16) & 0xff);
			bb[1] = (byte) ((v >> 8) & 0xff);
			bb[0] = (byte) ((v >> 0) & 0xff);
		} else {
			bb[0] = (byte) ((v >> 56) & 0xff);
			bb[1] = (byte) ((v >> 48) & 0xff);
			bb[2] = (byte) ((v >> 40) & 0xff);
			bb[3] = (byte) ((v >> 32) & 0xff);
			bb[4] = (byte) ((v >> 24) & 0xff);
			bb[5] = (byte) ((v >> 16) & 0xff);
			bb[6] = (byte) ((v >> 8) & 0xff);
			bb[7] = (byte) ((v >> 0) & 0xff);
		}
		return bb;
	}	

	public static byte[] doubleToBytes(double d, boolean littleEndian) {
		byte[] bb = new byte[8];
		if (!littleEndian) {
			long value = Double.doubleToLongBits(d);
			// Long.byteValue keeps the low 8 bits and each shift drops them. So this loop fills
			// from the last index for big-endian, and the loop below fills from index 0 for
			// little-endian.
			for (int i = bb.length-1; i >= 0; --i) {
				Long l = new Long(value);
				bb[i] = l.byteValue();
				value = value >> 8;
			}
		} else {   
			long value = Double.doubleToLongBits(d);
			for (int i = 0; i < bb.length; ++i) {    
				Long l = new Long(value);
				bb[i] = l.byteValue();
				value = value >> 8;
			}
		}
		return bb;
	}
}
