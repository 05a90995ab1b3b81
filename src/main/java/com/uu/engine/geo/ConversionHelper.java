/*
 * Integer formula that combines a type and a level into an offset.
 */
package com.uu.engine.geo;

public final class ConversionHelper {

    private static final int[] factors = {120, 80};

    /**
     * Example: type 2, level 100 gives 120*2*100/1000 = 24 plus 100*1053/1000 = 105, so 129.
     */
    public static int calcOffset(int type, int level) {
        return factors[0] * type * level / 1000 + level * 1053 / 1000;
    }

}
