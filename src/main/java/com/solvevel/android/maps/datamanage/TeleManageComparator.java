/*
 * Orders TeleManage entries ascending by tile level, then column, then row; it compares instead of
 * subtracting, so extreme values cannot overflow.
 */
package com.solvevel.android.maps.datamanage;

import java.util.Comparator;

class TeleManageComparator implements Comparator<TeleManage> {
    TeleManageComparator() {
    }

    @Override
    public int compare(TeleManage lhs, TeleManage rhs) {
        if (lhs.tileKey.level > rhs.tileKey.level) {
            return 1;
        }
        if (lhs.tileKey.level < rhs.tileKey.level) {
            return -1;
        }
        if (lhs.tileKey.col > rhs.tileKey.col) {
            return 1;
        }
        if (lhs.tileKey.col < rhs.tileKey.col) {
            return -1;
        }
        if (lhs.tileKey.row > rhs.tileKey.row) {
            return 1;
        }
        if (lhs.tileKey.row < rhs.tileKey.row) {
            return -1;
        }
        return 0;
    }
}
