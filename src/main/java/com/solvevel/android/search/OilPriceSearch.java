package com.solvevel.android.search;

import com.solvevel.android.search.city.CityQuery;

/**
 * 油价查询核心处理类
 *
 */
public class OilPriceSearch {

	/**
	 * 查询实时油价信息
	 * 
	 * @param country
	 * @param province
	 * @param city
	 * @return
	 */
	public static ReturnResult retrieveOilPrice(String country, String province,
			String city) {
		// The three names go to CityQuery as given, with no checks here.
		CityQuery query = new CityQuery();
		return query.query(country, province, city);
	}
}
