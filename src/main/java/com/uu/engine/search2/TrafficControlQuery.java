/*
 * Fetches traffic-control entries for a province and city through TrafficControlsSearch and parses
 * the UTF-8 JSON reply into a LimitResponse holding one HintMessage per entry.
 * requestTrafficControls performs the call and reduces every failure to null. queryTrafficControls
 * returns null when that text is missing or empty, or when parsing throws.
 */
package com.uu.engine.search2;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.TrafficControlsSearch;
import com.uu.model.HintMessage;
import com.uu.model.LimitResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class TrafficControlQuery {

    public static LimitResponse queryTrafficControls(String province, String city, String apiKey) {
        LimitResponse resp = null;
        String s = requestTrafficControls(province, city, apiKey);
        // A null or empty body leaves resp null; callers must handle a null result.
        if (s != null && !"".equals(s)) {
            JSONTokener jt = new JSONTokener(s);

            try {
                // A reply whose top level is not an object fails the cast, is caught below, and
                // yields null.
                JSONObject jo = (JSONObject)jt.nextValue();
                LimitResponse parsed = new LimitResponse();
                if (jo.has("code")) {
                    parsed.code = jo.getInt("code");
                }

                if (jo.has("message")) {
                    parsed.message = jo.getString("message");
                }

                // Only code 0 reads time and data; a non-zero code returns with just code and
                // message set.
                if (parsed.code == 0) {
                    if (jo.has("time")) {
                        parsed.timestamp = jo.getLong("time");
                    }

                    JSONArray ja = null;
                    if (jo.has("data")) {
                        ja = jo.getJSONArray("data");
                        int i = 0;
                        JSONObject object;
                        HintMessage hm;
                        if (ja != null) {
                            for(; i < ja.length(); ++i) {
                                object = ja.getJSONObject(i);
                                if (object != null) {
                                    hm = new HintMessage();
                                    // Entry keys map id to code, name to title and value to
                                    // content; absent keys leave the field unset.
                                    if (object.has("id")) {
                                        hm.code = object.getInt("id");
                                    }

                                    if (object.has("name")) {
                                        hm.title = object.getString("name");
                                    }

                                    if (object.has("value")) {
                                        hm.content = object.getString("value");
                                    }

                                    parsed.items.add(hm);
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

    private static String requestTrafficControls(String province, String city, String apiKey) {
        try {
            ReturnResult result = TrafficControlsSearch.retrieveTrafficControls(province, city, apiKey);
            // A zero code and a non-empty byte payload are both required; any throwable from the
            // search is printed and null returned.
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
