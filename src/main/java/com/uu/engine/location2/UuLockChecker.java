/*
 * Queries the UULock service with the device identity and a fixed source tag, then sets a static
 * disabled flag to the inverse of the boolean text it returns.
 */
package com.uu.engine.location2;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;

import java.io.UnsupportedEncodingException;

/**
 * UULock 校验类
 * 
 */
public final class UuLockChecker {

	private static boolean disabled = false;

	public static void checkLock(String imei, String phoneModel, String phoneBrand) {
		ReturnResult timeResult = MiscSearch.getUULock(imei, phoneModel, phoneBrand, "uustore");

		if (timeResult.data != null) {
			 String key;
			try {
				key = new String(timeResult.data, "UTF-8");

				 // A blank reply leaves the flag unchanged; any text other than true, ignoring
				 // case, sets disabled to true.
				 if (!"".equals(key.trim())) {
					 disabled = !Boolean.parseBoolean(key);
				 }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
