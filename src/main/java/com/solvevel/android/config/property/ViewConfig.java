/*
 * Typed view settings from the view asset; absent or unparsable values give -1 for the ints and 0
 * for the ratio.
 */
package com.solvevel.android.config.property;

public class ViewConfig extends PropertyReader {

    public int getMemoryPoolSize() {
        return getInt("memory_pool_size");
    }

    public float getPopupMaxWidthRatio() {
        return getFloat("popup_max_width_ratio");
    }

    public int getIconTapOffset() {
        return getInt("icon_tap_offset");
    }

}
