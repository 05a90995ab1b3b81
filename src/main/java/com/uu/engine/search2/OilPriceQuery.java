/*
 * Fetches oil prices for a province and city through OilPriceSearch and turns the UTF-8 JSON reply
 * into a FuelPriceResponse holding one SimpleResult per price entry. requestOilPriceData does the
 * network call and reduces every failure to null. queryOilPrices then parses that text, returning
 * null when there is no text or the parse throws. getOilTypeName separately maps fuel ids to
 * display names.
 */
package com.uu.engine.search2;

import com.solvevel.android.search.OilPriceSearch;
import com.solvevel.android.search.ReturnResult;
import com.uu.model.FuelPriceResponse;
import com.uu.model.SimpleResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class OilPriceQuery {
    /**
     * Scans the two parallel arrays, so id 2 returns the second name; any id outside 1 to 4
     * returns an empty string.
     */
    public static String getOilTypeName(int oilType) {
        String[] oilTypeNames = new String[]{"97汽油", "93汽油", "90汽油", "0柴油"};
        int[] oilTypeIds = new int[]{1, 2, 3, 4};

        for(int i = 0; i < oilTypeIds.length; ++i) {
            if (oilTypeIds[i] == oilType) {
                return oilTypeNames[i];
            }
        }

        return "";
    }

    public static FuelPriceResponse queryOilPrices(String province, String city, String apiKey) {
        FuelPriceResponse resp = null;
        String s = requestOilPriceData(province, city, apiKey);
        // A null or empty body leaves resp null, so callers must null-check the result.
        if (s != null && !"".equals(s)) {
            JSONTokener jt = new JSONTokener(s);

            try {
                // A top-level JSON array fails this cast with ClassCastException, which the catch
                // below turns into a null return.
                JSONObject jo = (JSONObject)jt.nextValue();
                FuelPriceResponse parsed = new FuelPriceResponse();
                if (jo.has("code")) {
                    parsed.code = jo.getInt("code");
                }

                if (jo.has("message")) {
                    parsed.message = jo.getString("message");
                }

                // Time and items are read only when code is 0; any other code returns just the
                // code and message.
                if (parsed.code == 0) {
                    if (jo.has("time")) {
                        parsed.timestamp = jo.getLong("time");
                    }

                    JSONArray ja = null;
                    if (jo.has("data")) {
                        ja = jo.getJSONArray("data");
                        int i = 0;
                        JSONObject object;
                        SimpleResult sr;
                        if (ja != null) {
                            for(; i < ja.length(); ++i) {
                                object = ja.getJSONObject(i);
                                if (object != null) {
                                    sr = new SimpleResult();
                                    // Each entry maps id to code, name to message and value to
                                    // detail; a missing key leaves that field as
                                    // FuelPriceResponse's item type initialises it.
                                    if (object.has("id")) {
                                        sr.code = object.getInt("id");
                                    }

                                    if (object.has("name")) {
                                        sr.message = object.getString("name");
                                    }

                                    if (object.has("value")) {
                                        sr.detail = object.getString("value");
                                    }

                                    parsed.items.add(sr);
                                }
                            }
                        }
                    }
                }
                // only a fully parsed response is returned
                resp = parsed;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return resp;
    }

    private static String requestOilPriceData(String province, String city, String apiKey) {
        try {
            ReturnResult result = OilPriceSearch.retrieveOilPrice(province, city, apiKey);
            // Only a zero code with a non-empty payload yields text; anything thrown, including by
            // the search call itself, is printed and null is returned.
            if (result.code == 0 && result != null && result.data != null) {
                if (result.data.length > 0) {
                    return new String(result.data, "UTF-8");
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
