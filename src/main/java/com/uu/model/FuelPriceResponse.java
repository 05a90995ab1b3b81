/*
 * Fuel price reply; code -1 and the failure message remain until overwritten.
 */
package com.uu.model;

import java.util.ArrayList;

public final class FuelPriceResponse
{
	public int code = -1;
	public String message = "请求油价失败,请稍后重试";
	public long timestamp;
	public ArrayList items = new ArrayList();
}
