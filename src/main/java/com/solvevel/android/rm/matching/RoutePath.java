/*
 * Holds a route as parallel x and y arrays with per-segment lengths and bearings, plus a cursor
 * that locateAt moves forward. RouteMatcher fills xs and ys, then calls computeBearings and
 * computeLengths, which must run before locateAt or isAtEnd.
 */
package com.solvevel.android.rm.matching;

import android.graphics.Point;

import com.solvevel.android.location.CompactLocation;
import com.solvevel.android.util.GEOHelper;

public class RoutePath
{
	public int[] xs;
	public int[] ys;
	public double[] segmentLengths;
	public float[] segmentBearings;
	/**
	 * -1 until the first locateAt, which returns the start point and sets this to 0.
	 */
	public int segmentIndex = -1;

	public short offsetInSegment = 0;

	public void computeBearings()
	{
		this.segmentBearings = new float[this.xs.length - 1];
		for (int ix = 0; ix < this.xs.length - 1; ++ix)
		{
			Point p1 = new Point(this.xs[ix], this.ys[ix]);
			Point p2 = new Point(this.xs[ix + 1], this.ys[ix + 1]);
			this.segmentBearings[ix] = GEOHelper.calcPosition(p1, p2);
		}
	}

	public void computeLengths() {
		this.segmentLengths = new double[this.xs.length - 1];
		for (int i = 0; i < this.xs.length - 1; ++i) {
			Point p1 = new Point(this.xs[i], this.ys[i]);
			Point p2 = new Point(this.xs[(i + 1)], this.ys[(i + 1)]);
			this.segmentLengths[i] = GEOHelper.calcDistanceOnEarth(p1, p2);
		}
	}

	/**
	 * Advances along the route by the given distance and returns the reached position.
	 * The first call returns the route's start point.
	 */
	public CompactLocation locateAt(short location)
	{
		CompactLocation position = new CompactLocation();
		Point loc=null;
		if (this.segmentIndex != -1)
		{
			short length = location;
			while (this.segmentIndex < this.segmentLengths.length)
			{
				int lengthCur = (int)this.segmentLengths[this.segmentIndex];
				// Lengths are truncated to whole units here. Example: lengths 25 and 40, offset 20
				// in segment 0, step 10: 5 is used up in segment 0, and the remaining 5 lands at
				// offset 5 in segment 1.
				if (lengthCur - this.offsetInSegment <= length)
				{
					length = (short)(length - (this.segmentLengths[this.segmentIndex] - this.offsetInSegment));
					this.segmentIndex += 1;
					this.offsetInSegment = 0;
				}
				else {
					loc = new Point();
					this.offsetInSegment = (short)(this.offsetInSegment + length);
					Point start = new Point(this.xs[this.segmentIndex], this.ys[this.segmentIndex]);
					Point nextPt = new Point(this.xs[(this.segmentIndex + 1)], this.ys[(this.segmentIndex + 1)]);
					// Linear interpolation between the segment ends, rounded by adding 0.5; offset
					// 5 of 40 gives ratio 0.125.
					float ratio = (float) this.offsetInSegment / lengthCur;
					loc.x = (int)(start.x + ratio * (nextPt.x - start.x) + 0.5D);
					loc.y = (int)(start.y + ratio * (nextPt.y - start.y) + 0.5D);
					break;
				}
			}
			// Running past the final vertex clamps the cursor to the end of the last segment,
			// after which isAtEnd is true.
			if (loc==null) {
				this.offsetInSegment = (short)this.segmentLengths[(this.segmentLengths.length - 1)];
				this.segmentIndex = (this.segmentLengths.length - 1);
				loc = new Point(this.xs[(this.segmentIndex + 1)], this.ys[(this.segmentIndex + 1)]);
			}
			// extraInt records the step used (0 for the start point); extraLong is 1000 only after
			// the start.
			position.extraInt = location;
			position.extraLong = 1000L;
		} else {
			loc = new Point();
			loc.x = this.xs[0];
			loc.y = this.ys[0];
			this.segmentIndex = 0;
			this.offsetInSegment = 0;
			position.extraInt = 0;
		}
		position.longitude = loc.x;
		position.latitude = loc.y;

		// The bearing is that of the cursor's current segment, truncated to a short.
		float angle = this.segmentBearings[segmentIndex];
		position.bearing = (short)angle;
		position.accuracy = (short)0;
		return position;
	}

	public boolean isAtEnd()
	{
		return (this.offsetInSegment == (short)this.segmentLengths[(this.segmentLengths.length - 1)]) && 
				(this.segmentIndex >= this.segmentLengths.length - 1);
	}
}
