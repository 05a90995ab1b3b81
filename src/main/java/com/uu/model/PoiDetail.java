/*
 * Extends BasePoi with open hours, description, city and district, each behind a plain getter and
 * setter. These four start null, unlike the inherited name, uid and tel, which the base
 * constructor sets to empty strings.
 */
package com.uu.model;

public final class PoiDetail extends BasePoi
{
	private String openHours;
	private String description;
	private String city;
	private String district;

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final String getCity()
	{
		return this.city;
	}

	public final void setDistrict(String district)
	{
		this.district = district;
	}

	public final String getDistrict()
	{
		return this.district;
	}

	public final void setOpenHours(String openHours)
	{
		this.openHours = openHours;
	}

	public final String getOpenHours()
	{
		return this.openHours;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final String getDescription()
	{
		return this.description;
	}
}
