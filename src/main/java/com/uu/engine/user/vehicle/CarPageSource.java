/*
 * Builds vehicle records for a remote car endpoint, with request handling inherited from
 * PoiRequest. It wraps a list of PoiFullInfo rows and can turn row i into a JSON body posted to
 * that row's own URL, or fetch that URL instead. One constructor keys the cache by a time section;
 * the other carries the list and a caller-given mode. Rows are read by index, so callers should
 * check getCount first.
 */
package com.uu.engine.user.vehicle;

import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.model.PoiFullInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarPageSource extends PoiRequest {
    /**
     * Field initializers run after the PoiRequest constructor, and pageUrlFormat reads carsUrl, so
     * carsUrl must stay declared first.
     */
    private final String carsUrl = (getCollectUrl() + "/cars");
    private final String pageUrlFormat = (this.carsUrl + "/%s");
    private String section;
    private ArrayList cars;
    
    public CarPageSource(double time) {
        section = String.valueOf(time);
        mode = 4;
    }
    
    public CarPageSource(ArrayList cars, int mode) {
		this.cars = cars;
		this.mode = mode;
	}
    
    public final ApiResult toPageItem(int i) {
    	JSONObject json = null;
        // The URL is built outside the try, so a bad index or a null list throws to the caller
        // instead of being caught below.
        String format = String.format(this.pageUrlFormat, new Object[] { ((PoiFullInfo) this.cars.get(i)).uid });
        try {
        	PoiFullInfo car = (PoiFullInfo) cars.get(i);
        	json = new JSONObject();
        	json.put("infoid", car.uid);
        	json.put("province",car.closeTime);
        	json.put("licence",car.rating);
        	json.put("brand",car.alias);
        	json.put("model",car.areaName);
        	json.put("model_code",car.provinceName);
        	json.put("type_code",car.website);
        	json.put("oil_code",car.capacity);
        	json.put("engine",car.introduction);
        	json.put("vin",car.tags);
        	json.put("buy_date",car.postcode);
        	JSONArray array = new JSONArray();
        	String str = car.tip;
			// Splits tip on commas into the cities array; e.g. "a,b" gives ["a","b"], while a null
			// or empty tip sends an empty array.
			if(str != null && !"".equals(str)) {
				String[] arr = str.split(",");
				if(arr != null && arr.length > 0) {
					for(int j=0;j<arr.length;j++) {
						array.put(arr[j]);
					}
				}
			}
        	json.put("cities",array);
        	// Milliseconds to seconds, e.g. 12345 becomes 12.345; VehicleJsonParser multiplies by
        	// 1000 on the way back.
        	json.put("time",car.updateTime / 1000.0);
        } catch (JSONException e) {
        	// On failure the post still goes out, with a null body.
        	json = null;
        	e.printStackTrace();
        }
        return postJson(format, json);
    }

    public final ApiResult toPageItemByUrl(int i) {
        return getByPath(String.format(this.pageUrlFormat, new Object[] { ((PoiFullInfo) this.cars.get(i)).uid }));
    }

    @Override
    public final String getPath() {
        return "car";
    }
    
    public final PoiFullInfo getCar(int i) {
    	PoiFullInfo car = null;
    	try {
    		car = (PoiFullInfo) cars.get(i);
    	} catch (Exception e) {
    		car = null;
    		e.printStackTrace();
    	}
    	return car;
    }
    
    @Override
    public final String getCacheName() {
        // Example: new CarPageSource(1.5) sets section to "1.5", giving carsUrl + "?section=1.5,".
        return this.carsUrl + "?section=" + this.section + ",";
    }

    public final int getCount() {
        return this.cars == null ? 0 : this.cars.size();
    }
}
