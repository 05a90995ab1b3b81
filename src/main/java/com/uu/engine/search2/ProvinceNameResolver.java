/*
 * Finds a vehicle type code in one string-array resource and returns the name at the same index of
 * a parallel array, or an empty string when no code matches.
 */
package com.uu.engine.search2;

import android.content.Context;
import com.uu.uueeye.R;

public final class ProvinceNameResolver {
    public static String resolveDisplayName(String vehicleTypeCode, Context context) {
        String[] vehicleTypeNames = context.getResources().getStringArray(R.array.vehicle_type);
        String[] vehicleTypeCodes = context.getResources().getStringArray(R.array.vehicle_type_code);

        for(int i = 0; i < vehicleTypeCodes.length; ++i) {
            if (vehicleTypeCodes[i].equals(vehicleTypeCode)) {
                return vehicleTypeNames[i];
            }
        }

        return "";
    }
}
