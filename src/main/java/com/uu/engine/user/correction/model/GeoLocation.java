/*
 * Holds a labelled coordinate with an accuracy value. The label is fixed at construction; the
 * coordinates and accuracy are set afterwards.
 */
package com.uu.engine.user.correction.model;

import java.io.Serializable;

public final class GeoLocation implements Serializable
{
	private String label = null;
	
	/**
	 * Latitude and longitude default to 0.0, so an unset location reads as 0,0 rather than as
	 * missing.
	 */
	private double latitude = 0.0;
	
	private double longitude = 0.0;
	
	private float accuracy = 0.0F;
	
	public GeoLocation(final String label)
	{
		this.label = label;
	}
	
	public final String getLabel()
	{
		return label;
	}
	
	public final void setLatitude(final double latitude)
	{
		this.latitude = latitude;
	}

	public final void setAccuracy(final float accuracy)
	{
		this.accuracy = accuracy;
	}
	
	public final double getLatitude()
	{
		return latitude;
	}
	
	public final void setLongitude(final double longitude)
	{
		this.longitude = longitude;
	}
	
	public final double getLongitude()
	{
		return longitude;
	}
	
	public final float getAccuracy()
	{
		return accuracy;
	}
}
