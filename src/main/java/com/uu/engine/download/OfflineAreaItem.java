/*
 * Mutable holder tying an offline area's info to its state and sub-area items.
 */
package com.uu.engine.download;

import com.solvevel.android.maps.offline.OfflineAreaInfo;

import java.util.List;

public final class OfflineAreaItem {
    public int state = 0;
    public OfflineAreaInfo areaInfo;
    public List subItems;
}
