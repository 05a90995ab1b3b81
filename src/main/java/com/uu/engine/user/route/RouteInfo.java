/*
 * Holds a route's identity, names, location, level and a list of Extent entries, and can summarise
 * that list into one Extent.
 */
package com.uu.engine.user.route;

import com.solvevel.android.util.GeoPoint;

import java.util.List;

public final class RouteInfo {
	public final String getDisplayName()
	{
		// The three parts are joined with no separator.
		return prefix + middle + suffix;
	}

	public final String getId() { return id; }
	public final String getName() { return name; }
	public final String getDescription() { return description; }
	public final GeoPoint getLocation() { return location; }
	public final int getLevel() { return level; } 
	/**
	 * Takes the smallest longitude and the smallest latitude separately, so the two can come from
	 * different entries: entries at longitude 120, latitude 30 and at longitude 118, latitude 31
	 * give 118 and 30. An empty or null list gives 0 and 0. count is the list size, or 0 when the
	 * list is null, and the result's rank and routeInfo stay unset.
	 */
	public final Extent computeExtent()
	{
		Extent extent = new Extent();
		double longitude = 0d;
		if(extents != null && extents.size() != 0)
		{
			longitude = ((Extent)extents.get(0)).getLongitude();
			for(int counter = 1; counter < extents.size(); counter ++)
			{
				double longi = ((Extent)extents.get(counter)).getLongitude();
				if(longi < longitude) longitude = longi;
			}
		}
		extent.setLongitude(longitude);
		
		double latitude = 0d;
		if(extents != null && extents.size() != 0)
		{
			latitude = ((Extent)extents.get(0)).getLatitude();
			for(int counter = 0; counter < extents.size(); counter++)
			{
				double latit = ((Extent)extents.get(counter)).getLatitude();
				if(latit < latitude) latitude = latit;
			}
		}
		extent.setLatitude(latitude);
		
		if(extents != null) extent.setCount(extents.size());
		
		return extent;
	}
	
	private String id, name, description, prefix, suffix, middle;
	private GeoPoint location;
	private int level;
	private List extents;
}
