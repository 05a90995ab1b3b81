/*
 * Base class for typed config readers: load fills a string map from key=value lines, and
 * subclasses read keys through getBoolean, getInt and getFloat, which fall back to false, -1 or 0.
 */
package com.solvevel.android.config.property;

import android.util.Log;

import com.solvevel.android.log.PrintLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PropertyReader {

    /**
     * Entries accumulate across load calls; a repeated key keeps the last value read.
     */
    private HashMap<String, String> entries = new HashMap<String, String>();

    public final void load(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        for (;;) {
            String line = reader.readLine();
            if (null == line) {
                break;
            }
            // Each line is split on every '=' and kept only with exactly two parts: 'size=8'
            // stores size→8, while lines without '=', 'k=' and 'a=b=c' are skipped; keys and
            // values are not trimmed.
            String[] values = line.split("=");
            if (null != values && 2 == values.length) {
                entries.put(values[0], values[1]);
            }
        }
    }

    protected final boolean getBoolean(String key) {
        String value = entries.get(key);
        if (null != value) {
            try {
                // parseBoolean never throws; any value other than true, in any letter case, gives
                // false.
                return Boolean.parseBoolean(value);
            } catch (Exception e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
        return false;
    }

    protected final int getInt(String key) {
        String value = entries.get(key);
        if (null != value) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
        return -1;
    }

    protected final float getFloat(String key) {
        String value = entries.get(key);
        if (null != value) {
            try {
                return Float.parseFloat(value);
            } catch (Exception e) {
                PrintLog.e("solvevel", Log.getStackTraceString(e));
            }
        }
        return 0F;
    }
}
