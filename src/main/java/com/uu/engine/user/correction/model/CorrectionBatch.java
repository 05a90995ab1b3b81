package com.uu.engine.user.correction.model;

import java.util.List;

/**
 * Holds the parsed fetch result. Its lists stay null rather than empty when the response lacked
 * data, so callers must check for null.
 */
public final class CorrectionBatch
{
	private List images = null;
	
	private List pois = null;
	
	private double distance = 0;
	
	private HttpResult result = null;
	
	public final double getDistance()
	{
		return distance;
	}
	
	public final void setDistance(final double distance)
	{
		this.distance = distance;
	}
	
	public final void setResult(final HttpResult result)
	{
		this.result = result;
	}
	
	public final void setPois(final List pois)
	{
		this.pois = pois;
	}
	public final List getPois()
	{
		return pois;
	}
	
	public final void setImages(final List images)
	{
		this.images = images;
	}
	
	public final List getImages()
	{
		return images;
	}
	
	public final HttpResult getResult()
	{
		return result;
	}
	
}
