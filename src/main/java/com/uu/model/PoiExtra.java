/*
 * Adds grade, province, city, district code, zip code, category and remark to BasePoi as public
 * fields.
 */
package com.uu.model;

public final class PoiExtra extends BasePoi
{
	public int grade;
	public String province;
	public String city;
	public String districtCode;
	public String zipCode;
	public String category;
	public String remark;
}
