package com.solvevel.android.search;

import com.solvevel.android.search.citylookup.CityViolationQuery;

/**
 * 限行规则查询核心处理类
 *
 */
public class TrafficControlsSearch {

	/**
	 * 查询实时限行信息
	 * 
	 * @param country
	 * @param city
	 * @param licence
	 * @return
	 */
	public static ReturnResult retrieveTrafficControls(String country,
			String city, String licence) {
		// Country, city and licence go to CityViolationQuery as given, with no checks here.
		CityViolationQuery query = new CityViolationQuery();
		return query.query(country, city, licence);
	}

}
