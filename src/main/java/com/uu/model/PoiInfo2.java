/*
 * Holds a point's name, location, timestamp, address, phone and website in private fields, each
 * with a getter and a setter. All start null, except timestamp, which starts at 0. setLocation
 * keeps the given GeoPoint reference itself, so any later change to that object shows through
 * getLocation.
 */
package com.uu.model;

import com.solvevel.android.util.GeoPoint;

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

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public final void setLocation(GeoPoint location)
	{
		this.location = location;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final GeoPoint getLocation()
	{
		return this.location;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final long getTimestamp()
	{
		return this.timestamp;
	}

	public final void setPhone(String phone)
	{
		this.phone = phone;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final void setWebsite(String website)
	{
		this.website = website;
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
