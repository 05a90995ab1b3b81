/*
 * Plain mutable holder for one road-matching outcome and the location it describes.
 */
package com.solvevel.android.rm;

import com.solvevel.android.location.CompactLocation;

public class MatchState
{
	public byte roadIndex = -1;
	public boolean matched;
	public float distance;
	public byte matchDegree;
	public long timestamp;

	public CompactLocation location;
}
