/*
 * Three static weather queries share one (country, city, adCode) signature, and each builds a new
 * query object. The type numbers do not follow method order: forecast uses WeatherQueryType1, the
 * living index Type3 and the alarm Type2, so check the mapping before editing.
 */
package com.solvevel.android.search;

import com.solvevel.android.search.weather.WeatherQueryType3;
import com.solvevel.android.search.weather.WeatherQueryType2;
import com.solvevel.android.search.weather.WeatherQueryType1;

/**
 * 天气查询核心类
 *
 */
public class WeatherSearch {

	/**
	 * 天气预报
	 * @param country 当前国家编码
	 * @param city 当前城市编码
	 * @param adCode 区县编码
	 */
	public static ReturnResult retrieveWeatherForecast(String country,
			String city, String adCode) {
		WeatherQueryType1 query = new WeatherQueryType1();
		return query.query(country, city, adCode);
	}

	/**
	 * 生活指数
	 * */
	public static ReturnResult retrieveLivingIndex(String country, String city, String adCode) {
		WeatherQueryType3 query = new WeatherQueryType3();
		return query.query(country, city, adCode);
	}

	/**
	 * 预警信息
	 * */
	public static ReturnResult retrieveWeatherAlarm(String country, String city, String adCode) {
		WeatherQueryType2 query = new WeatherQueryType2();
		return query.query(country, city, adCode);
	}

}
