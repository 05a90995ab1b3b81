/*
 * Pairs a city name string with its code string, both initially null.
 */
package com.uu.model;

public final class CityCode
{
	public String city;
	public String cityCode;
}
