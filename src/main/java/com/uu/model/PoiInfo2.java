package com.uu.model;

import com.solvevel.android.util.GeoPoint;

/**
 * Plain bean of POI fields with accessors. The GeoPoint is stored by reference, so later changes
 * to it by the caller show up here. Timestamp starts at 0.
 */
public final class PoiInfo2
{
	private String name;
	private GeoPoint location;
	private long timestamp;
	private String address;
	private String phone;
	private String website;

	public final String getName()
	{
		return this.name;
	}

	public final void setTimestamp(long paramLong)
	{
		this.timestamp = paramLong;
	}

	public final void setLocation(GeoPoint paramGeoPoint)
	{
		this.location = paramGeoPoint;
	}

	public final void setName(String paramString)
	{
		this.name = paramString;
	}

	public final GeoPoint getLocation()
	{
		return this.location;
	}

	public final void setAddress(String paramString)
	{
		this.address = paramString;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}

	public final void setPhone(String paramString)
	{
		this.phone = paramString;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final void setWebsite(String paramString)
	{
		this.website = paramString;
	}

	public final String getPhone()
	{
		return this.phone;
	}

	public final String getWebsite()
	{
		return this.website;
	}
}
