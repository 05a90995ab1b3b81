/*
 * A named entry with a rank and a distance string; entries are ordered by distance, largest first.
 */
package com.uu.model;

public final class RankedItem implements Comparable
{
	int rank;
	String name;
	String distance;

	public final String getName()
	{
		return name;
	}

	public final void setRank(int rank)
	{
		this.rank = rank;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getDistance()
	{
		return this.distance;
	}

	public final void setDistance(String distance)
	{
		this.distance = distance;
	}

	@Override
	public final int compareTo(Object object)
	{
		RankedItem other = (RankedItem)object;
		// Both distance strings are parsed on every call; "10" sorts before "2.5", and null or
		// non-numeric text throws.
		return Double.compare(Double.valueOf(other.distance).doubleValue(), Double.valueOf(this.distance).doubleValue());
	}
}
