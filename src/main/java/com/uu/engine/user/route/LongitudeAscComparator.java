/*
 * Orders Extent objects by longitude from smallest to largest, using Double.compare, so NaN sorts
 * last and -0.0 sorts before 0.0.
 */
package com.uu.engine.user.route;

import java.util.Comparator;

final class LongitudeAscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2)
	{
		Extent ext1 = (Extent) o1, ext2 = (Extent) o2;
		return Double.compare(ext1.getLongitude(), ext2.getLongitude());
	}
}
