/*
 * Hashes strings to lowercase MD5 hex text, which LogLibrary uses as compact deduplication keys.
 */
package com.solvevel.android.util;

import java.security.MessageDigest;

public class Md5Hasher {
	/** Returns the lowercase hex MD5 digest of the UTF-8 bytes of str. */
	public static String md5Hex(String str) {
		StringBuffer hexStr = new StringBuffer();
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.reset();
			instance.update(str.getBytes("UTF-8")); 
			byte[] bts = instance.digest();
			for (int i = 0; i < bts.length; i++) {
				// Values below 0x10 give one hex digit, so a 0 is prepended to keep two digits per
				// byte; 0x0A becomes 0a.
				if (Integer.toHexString(bts[i] & 0xFF).length() == 1) {
					hexStr.append("0").append(
							Integer.toHexString(bts[i] & 0xFF));

				} else {
					hexStr.append(Integer.toHexString(bts[i] & 0xFF));
				}
			}
		} catch (Exception e) {
			// On failure, the partial or empty buffer is returned instead of an exception.
			e.printStackTrace();
		}

		return hexStr.toString();
	}
}
