package com.uu.engine.search2;

import android.content.Context;
import com.uu.uueeye.R;

public final class ProvinceNameResolver {
    /**
     * Finds the code in one array and returns the name at the same index, so both arrays must line
     * up. An unknown code gives the empty string.
     */
    public static String resolveDisplayName(String province, Context context) {
        String[] provinceNames = context.getResources().getStringArray(R.array.vehicle_type);
        String[] provinceCodes = context.getResources().getStringArray(R.array.vehicle_type_code);

        for(int i = 0; i < provinceCodes.length; ++i) {
            if (provinceCodes[i].equals(province)) {
                return provinceNames[i];
            }
        }

        return "";
    }
}
