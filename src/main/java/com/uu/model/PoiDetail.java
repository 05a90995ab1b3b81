package com.uu.model;

/**
 * Adds text fields to BasePoi. All of them start null, and the getters return whatever was last
 * set, including null.
 */
public final class PoiDetail extends BasePoi
{
	private String openHours;
	private String description;
	private String city;
	private String district;

	public final void setCity(String paramString)
	{
		this.city = paramString;
	}

	public final String getCity()
	{
		return this.city;
	}

	public final void setDistrict(String paramString)
	{
		this.district = paramString;
	}

	public final String getDistrict()
	{
		return this.district;
	}

	public final void setOpenHours(String paramString)
	{
		this.openHours = paramString;
	}

	public final String getOpenHours()
	{
		return this.openHours;
	}

	public final void setDescription(String paramString)
	{
		this.description = paramString;
	}

	public final String getDescription()
	{
		return this.description;
	}
}
