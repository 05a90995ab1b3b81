/*
 * Weather reply; code -1 and the failure message remain until overwritten, and forecasts starts
 * empty.
 */
package com.uu.model;

import java.util.ArrayList;

public final class WeatherResponse
{
	public int code = -1;
	public String message = "请求天气失败,请稍后重试";
	public long timestamp;
	public ArrayList forecasts = new ArrayList();
}
