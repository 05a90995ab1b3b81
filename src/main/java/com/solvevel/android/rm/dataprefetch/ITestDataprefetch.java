package com.solvevel.android.rm.dataprefetch;

import com.solvevel.android.util.GeoRect;

/**
 * Test listener of the prefetcher: shows which areas were hit or missed.
 */
public interface ITestDataprefetch {

	/**
	 * @param rect the area
	 * @param isHit whether the data was there
	 * @param isLeftSlash true for a prefetch area, false for a matching area
	 */
	void receiveTestRect(GeoRect rect, boolean isHit, boolean isLeftSlash);
}
