/*
 * Produces device identifiers: an MD5 hex of the subscriber ID when one longer than 14 characters
 * can be read, otherwise a random UUID with its separators removed.
 */
package com.uu.engine.file.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceId
{
	
	/**
	 * Gives 32 hex characters, and a new value on each call.
	 */
	public static String randomId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
    /**
     * 设备id
     */
    public static String deviceId(Context context)
    {
        TelephonyManager telephonyManager = null;
        if (context != null) {
        	telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        String id = null;
        try {
            String subId = null;
            if (telephonyManager != null) {
            	subId = telephonyManager.getSubscriberId();
            }
            // imsi长度超过14位时取其MD5
            if (subId != null && subId.trim().length() > 14) {
                id = Md5Util.md5(subId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed hash comes back shorter than 32 characters, so any other length falls back to a
        // random id. Nothing is stored, so the fallback differs on each call.
        if (id == null || id.length() != 32) {
            id = UUID.randomUUID().toString().replace(Delimiters.dash, Delimiters.empty);
        }
        return id;
    }
}
