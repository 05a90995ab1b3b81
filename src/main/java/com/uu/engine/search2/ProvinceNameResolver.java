package com.uu.engine.search2;

import android.content.Context;

public final class ProvinceNameResolver {
    /**
     * Finds the code in one array and returns the name at the same index, so both arrays must line
     * up. An unknown code gives the empty string.
     */
    public static String resolveDisplayName(String province, Context context) {
        String[] provinceNames = context.getResources().getStringArray(2131099650);
        String[] provinceCodes = context.getResources().getStringArray(2131099651);

        for(int i = 0; i < provinceCodes.length; ++i) {
            if (provinceCodes[i].equals(province)) {
                return provinceNames[i];
            }
        }

        return "";
    }
}
