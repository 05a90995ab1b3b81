package com.solvevel.android.maps.datamanage.data;

import java.util.Comparator;

// 按codeType降序排序
class DescendingIdComparator implements Comparator<PointData.PointElement> {
	@Override
	public int compare(PointData.PointElement e1, PointData.PointElement e2) {
		// codeType is a short, so the int difference cannot overflow. Larger ids sort first.
		return e2.codeType - e1.codeType;
	}
}
