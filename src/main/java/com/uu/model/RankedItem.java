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

	public final void setRank(int paramInt)
	{
		this.rank = paramInt;
	}

	public final void setName(String paramString)
	{
		this.name = paramString;
	}

	public final String getDistance()
	{
		return this.distance;
	}

	public final void setDistance(String paramString)
	{
		this.distance = paramString;
	}

	/**
	 * Orders by distance parsed as a double, with the larger distance first. A null or non-numeric
	 * distance makes Double.valueOf throw.
	 */
	@Override
	public final int compareTo(Object paramObject)
	{
		RankedItem localRankedItem = (RankedItem)paramObject;
		return Double.compare(Double.valueOf(localRankedItem.distance).doubleValue(), Double.valueOf(this.distance).doubleValue());
	}
}
