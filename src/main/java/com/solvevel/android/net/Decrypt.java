package com.solvevel.android.net;

/**
 * The byte transform of the long connection: each data byte is combined (xor) with the key byte at
 * the same position, the key repeating.
 */
public class Decrypt {

	public static byte[] decrypt(byte[] data, byte[] key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = key.length == 0 ? data[i] : (byte) (data[i] ^ key[i % key.length]);
		}
		return out;
	}
}
