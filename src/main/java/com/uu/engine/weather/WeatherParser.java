/*
 * Fetches weather forecast, alarm and living-index data through WeatherSearch, turns the JSON
 * replies into model objects, and maps weather codes to drawable icons. Each public parse method
 * calls its private fetch helper, which returns the reply decoded as UTF-8 or null. The parser
 * then reads the top-level code, message and time, and only when code is 0 builds one item per
 * object in the data array. A nonzero time is also stored in the shared TimedResult.lastTime.
 */
package com.uu.engine.weather;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.WeatherSearch;
import com.uu.model.ContactDetail;
import com.uu.model.RouteResponse;
import com.uu.model.NewsItem;
import com.uu.model.WeatherResponse;
import com.uu.model.PoiContact;
import com.uu.model.QueryResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.state.TimedResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class WeatherParser {
	// Maps a weather code to its drawable resource id, 0 if unknown.
	public static int getIconResource(String code){
		// Matching is exact and case-sensitive, and a null code matches nothing, so it falls
		// through to 0; several codes share one drawable, such as tq13 and tq14 both returning
		// tq06.
		if("tq00".equals(code)){
			return R.drawable.tq00;
		}
		if("tq01".equals(code)){
			return R.drawable.tq01;
		}
		if("tq02".equals(code)){
			return R.drawable.tq02;
		}
		if("tq03".equals(code)){
			return R.drawable.tq03;
		}
		if("tq04".equals(code)){
			return R.drawable.tq04;
		}
		if("tq05".equals(code)){
			return R.drawable.tq05;
		}
		if(("tq06".equals(code)) || ("tq13".equals(code))
			|| ("tq14".equals(code))){
			return R.drawable.tq06;
		}
		if("tq07".equals(code)){
			return R.drawable.tq07;
		}
		if(("tq08".equals(code)) || ("tq21".equals(code))){
			return R.drawable.tq08;
		}
		if(("tq09".equals(code)) || ("tq22".equals(code))){
			return R.drawable.tq09;
		}
		if("tq10".equals(code)){
			return R.drawable.tq10;
		}
		if("tq11".equals(code)){
			return R.drawable.tq10;
		}
		if("tq12".equals(code)){
			return R.drawable.tq10;
		}
		if(("tq23".equals(code)) || ("tq24".equals(code))
			|| ("tq25".equals(code))){
			return R.drawable.tq10;
		}		
		if(("tq15".equals(code)) || ("tq26".equals(code))){
			return R.drawable.tq15;
		}
		if(("tq16".equals(code)) || ("tq27".equals(code))){
			return R.drawable.tq16;
		}	
		if("tq17".equals(code) || ("tq28".equals(code))){
			return R.drawable.tq17;
		}		
		if("tq18".equals(code)){
			return R.drawable.tq18;
		}	
		if("tq19".equals(code)){
			return R.drawable.tq19;
		}	
		if("tq20".equals(code)){
			return R.drawable.tq20;
		}
		if("tq29".equals(code)){
			return R.drawable.tq29;
		}
		if("tq31".equals(code)){
			return R.drawable.tq31;
		}
		if("tq30".equals(code)){
			return R.drawable.tq30;
		}
		if("tq53".equals(code)){
			return R.drawable.tq53;
		}
		return 0;
	}
	
	/**
	 * Returns null when nothing was fetched or the reply is not a JSON object; once the object has
	 * been read, a partly filled response is returned even if a later field fails.
	 */
	public static WeatherResponse parseForecast(String province, String city, String area){
		WeatherResponse response = null;
		String fetchStr = fetchForecast(province, city, area);
		if (null != fetchStr && !"".equals(fetchStr)) {
			try {
				// nextValue returns whatever JSON value starts the text, so a non-object reply
				// throws ClassCastException here, caught below, while response is still null.
				JSONObject jsonObj = (JSONObject) new JSONTokener(fetchStr).nextValue();
				response = new WeatherResponse();
				if(jsonObj.has("code")) {
					response.code = jsonObj.getInt("code");
				}
				if(jsonObj.has("message")) {
					response.message = jsonObj.getString("message");
				}
				// A nonzero code skips time and data, so the caller gets only code and message
				// with no forecasts added.
				if(response.code == 0) {
					if(jsonObj.has("time")) {
						response.timestamp = jsonObj.getLong("time");
						// A time of 0 leaves the shared TimedResult.lastTime unchanged, so the
						// last nonzero server time survives.
						if(response.timestamp != 0) {
							TimedResult.lastTime = response.timestamp;
						}
					}
					if(jsonObj.has("data")) {
						// A data value that is not an array throws here, so the response keeps
						// code, message and time but gets no forecasts.
						JSONArray array = jsonObj.getJSONArray("data");
						if(null!=array) {
							for(int i=0;i<array.length();i++){
								// A non-object element throws, which abandons the remaining
								// elements but keeps those already added.
								JSONObject dataObj = array.getJSONObject(i);
								if(null==dataObj){
									continue;
								}
								// Forecast fields are kept in NewsItem's generic slots, so
								// anything reading forecasts must use this same mapping; for
								// example, the weather code is in link and the sun value in date.
								NewsItem bean = new NewsItem();
								if(dataObj.has("temp")) {
									bean.title = dataObj.getString("temp");
								}
								if(dataObj.has("wind")) {
									bean.source = dataObj.getString("wind");
								}
								if(dataObj.has("weather")) {
									bean.content = dataObj.getString("weather");
								}
								if(dataObj.has("code")) {
									bean.link = dataObj.getString("code");
								}						
								if(dataObj.has("sun")) {
									bean.date = dataObj.getString("sun");
								}
								response.forecasts.add(bean);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return response;
	}
	
	/**
	 * Unlike the other two parsers, this one never returns null: when nothing was fetched or the
	 * reply is unreadable, the response carries only its default fields.
	 */
	public static RouteResponse parseAlarm(String province, String city, String distric){
		RouteResponse response = new RouteResponse();
		String fetchStr = fetchAlarm(province, city, distric);
		if (null != fetchStr && !"".equals(fetchStr)) {
			try {
				// A reply that is not a JSON object fails this cast, and the catch then returns
				// the response with its default fields.
				JSONObject jsonObj = (JSONObject) new JSONTokener(fetchStr).nextValue();
				if(jsonObj.has("code")) {
					response.code = jsonObj.getInt("code");
				}
				if(jsonObj.has("message")) {
					response.message = jsonObj.getString("message");
				}
				if(response.code == 0) {
					if(jsonObj.has("time")) {
						response.timestamp = jsonObj.getLong("time");
						if(response.timestamp != 0) {
							TimedResult.lastTime = response.timestamp;
						}
					}
					if(jsonObj.has("data")) {
						JSONArray array = jsonObj.getJSONArray("data");
						if(null!=array){
							for(int i=0;i<array.length();i++){
								JSONObject dataObj = array.getJSONObject(i);
								if(null==dataObj){
									continue;
								}
								// Alarm fields reuse ContactDetail slots: level goes in address,
								// code in phone, name in name, and time in email.
								ContactDetail bean = new ContactDetail();
								if(dataObj.has("level")) {
									bean.address = dataObj.getString("level");
								}
								if(dataObj.has("code")) {
									bean.phone = dataObj.getString("code");
								}
								if(dataObj.has("name")) {
									bean.name = dataObj.getString("name");
								}
								if(dataObj.has("time")) {
									bean.email = dataObj.getString("time");
								}	
								// The reply field txt is stored in remark.
								if(dataObj.has("txt")) {
									bean.remark = dataObj.getString("txt");
								}									
								response.results.add(bean);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		return response;
	}
	
	/**
	 * Returns null, like parseForecast, when nothing was fetched or the reply is not a JSON
	 * object; otherwise it returns the items parsed before any failure.
	 */
	public static QueryResponse parseLivingIndex(String province, String city, String distric){
		QueryResponse response = null;
		String fetchStr = fetchLivingIndex(province, city, distric);
		if (null != fetchStr && !"".equals(fetchStr)) {
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(fetchStr).nextValue();
				response = new QueryResponse();
				if(jsonObj.has("code")) {
					response.code = jsonObj.getInt("code");
				}
				if(jsonObj.has("message")) {
					response.message = jsonObj.getString("message");
				}
				if(response.code == 0) {
					if(jsonObj.has("time")) {
						response.timestamp = jsonObj.getLong("time");
						if(response.timestamp != 0) {
							TimedResult.lastTime = response.timestamp;
						}
					}
					if(jsonObj.has("data")) {
						JSONArray array = jsonObj.getJSONArray("data");
						if(null!=array){
							for(int i=0;i<array.length();i++){
								JSONObject dataObj = array.getJSONObject(i);
								if(null==dataObj){
									continue;
								}
								// Index fields reuse PoiContact slots, with level in phone and
								// code in address, which is swapped relative to the alarm mapping.
								PoiContact bean = new PoiContact();
								if(dataObj.has("name")) {
									bean.name = dataObj.getString("name");
								}
								if(dataObj.has("level")) {
									bean.phone = dataObj.getString("level");
								}
								if(dataObj.has("code")) {
									bean.address = dataObj.getString("code");
								}
								if(dataObj.has("txt")) {
									bean.remark = dataObj.getString("txt");
								}									
								response.items.add(bean);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * Returns the reply decoded as UTF-8 only when the search succeeded with code 0 and non-empty
	 * data; any other outcome, including a thrown Throwable, gives null.
	 */
	private static String fetchForecast(String province, String city, String district) {
		String resultData = null;
	    try {				    		
	    	ReturnResult searchResult = WeatherSearch.retrieveWeatherForecast(province, city, district);	    	
	        if (searchResult != null && searchResult.code == 0 && searchResult.data != null 
	        											&& searchResult.data.length > 0) {
	        	resultData = new String(searchResult.data, "UTF-8");
	        }
	    } catch (Throwable e) {
	    	e.printStackTrace();
	    }
	    return resultData;
	}
	
	/**
	 * Same contract as fetchForecast, applied to the alarm search.
	 */
	private static String fetchAlarm(String province, String city, String district) {
		String resultData = null;
	    try {				    		
	    	ReturnResult searchResult = WeatherSearch.retrieveWeatherAlarm(province, city, district);
	        if (searchResult != null && searchResult.code == 0 && searchResult.data != null 
	        		                         && searchResult.data.length > 0) {
	        	resultData = new String(searchResult.data, "UTF-8");
	        }
	    } catch (Throwable e) {
	    	e.printStackTrace();
	    }
	    return resultData;
	}
	
	/**
	 * Same contract as fetchForecast, applied to the living-index search.
	 */
	private static String fetchLivingIndex(String province, String city, String district) {
		String resultData = null;
	    try {				    		
	    	ReturnResult searchResult = WeatherSearch.retrieveLivingIndex(province, city, district);
	        if (searchResult != null && searchResult.code == 0 && searchResult.data != null 
	                                && searchResult.data.length > 0) {
	        	resultData = new String(searchResult.data, "UTF-8");
	        }
	    } catch (Throwable e) {
	    	e.printStackTrace();
	    }
	    return resultData;
	}
}
