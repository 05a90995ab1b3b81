/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.uu.engine.file.util;

import java.security.MessageDigest;

/**
 * MD5
 */
public final class Md5Util
{

    /**
     * string md5
     */
    public static String md5(String str)
    {
        StringBuffer ret = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(str.getBytes("UTF-8"));
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                // A byte below 16 gives a single hex digit and is zero-padded; for example, 0x0A
                // gives "a", then "0a". So 16 digest bytes yield 32 characters.
                if (Integer.toHexString(digest[i] & 0xFF).length() == 1) {
                    ret.append("0").append(Integer.toHexString(digest[i] & 0xFF));
                } else {
                    ret.append(Integer.toHexString(digest[i] & 0xFF));
                }
            }
        } catch (Exception e) {
            // Any failure, including a null input, is printed and whatever was built so far is
            // returned; for a null input that is an empty string.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
