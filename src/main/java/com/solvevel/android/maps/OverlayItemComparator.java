package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.TileKey;

import java.util.Comparator;

class OverlayItemComparator implements Comparator<OverlayItem> {

    @Override
    public int compare(OverlayItem a, OverlayItem b) {
        // Items without a blockID sort after those that have one; two such items compare equal.
        return ((null != a.blockID) && (null != b.blockID)) ? TileKey.comparator.compare(a.blockID, b.blockID) : (null == a.blockID) ? ((null == b.blockID) ? 0 : 1) : -1;
    }
}
