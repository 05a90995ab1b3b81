/*
 * Runs a nationwide road detail search on the calling thread. buildRequest sends the keyword and
 * nrc values, parseArray checks the reply's message field and extracts its data array, and
 * parseDetails turns each road into a NationwideRoadDetailInfo. Each road may carry an optional
 * three-level tree of areas: address_code, then cities, then dists. notifyError and notifyResult
 * call onGetNationwideRoadDetailResult only when a listener exists. Status is 0 for a result, 2
 * for malformed JSON or a missing required key, 3 when no usable array arrives or another error is
 * thrown, and 65535 when no request string was built.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.NationwideRoadAreaInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailReqInfo;
import com.solvevel.android.search.beans.NationwideRoadDetailResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NationwideRoadDetailTask {
    private NationwideRoadDetailReqInfo mReq;
    private Search.ISearchListener mListener;

    public NationwideRoadDetailTask(final NationwideRoadDetailReqInfo req,
            final Search.ISearchListener listener) {
        mReq = req;
        mListener = listener;
    }

    public void execute() {
        NationwideRoadDetailReqInfo req = mReq;
        Search.ISearchListener listener = mListener;
        try {
            String postUrl = buildRequest(req);
            if (postUrl == null) {
                notifyError(req, 65535, listener);
            } else {
                JSONArray roadList = parseArray(NetManager.getInstance().requestBytes(postUrl));
                // parseArray returns null both for an empty reply and for a nonzero message, so
                // both cases are reported here as 3.
                if (roadList == null) {
                    notifyError(req, 3, listener);
                } else {
                    NationwideRoadDetailResult result = parseDetails(roadList);
                    // parseDetails returns a result for any non-null array, so a parse that does
                    // not throw reaches notifyResult.
                    if (result != null) {
                        notifyResult(req, result, 0, listener);
                    }
                }
            }
        } catch (JSONException e) {
            // Any missing required key, at any depth of the area tree, fails the whole reply with
            // 2.
            notifyError(req, 2, listener);
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        } catch (Throwable e) {
            // Covers network failures, a top level that is not a JSON object, and a null keyword,
            // for which URLEncoder throws NullPointerException.
            notifyError(req, 3, listener);
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        }
    }

    private String buildRequest(NationwideRoadDetailReqInfo req)
            throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        sb.append("10060011");
        sb.append("keyword=").append(
                URLEncoder.encode(req.getKeyword(), "utf-8"));
        // nrc is appended as returned, without URL encoding.
        sb.append("&nrc=").append(req.getNRC());
        return sb.toString();
    }

    /**
     * The request is passed back along with the code so the listener can match the reply to its
     * query.
     */
    private void notifyError(NationwideRoadDetailReqInfo req, int errorCode,
            Search.ISearchListener listener) {
        if (listener != null) {
            listener.onGetNationwideRoadDetailResult(req, null, errorCode);
        }
    }

    private void notifyResult(NationwideRoadDetailReqInfo req,
            NationwideRoadDetailResult result, int ok, Search.ISearchListener listener)
            throws JSONException {
        if (listener != null) {
            listener.onGetNationwideRoadDetailResult(req, result, ok);
        }
    }

    /**
     * Returns null for null or zero-length bytes and for a nonzero message. Otherwise it returns
     * the data array, and a missing message or data key throws JSONException.
     */
    private JSONArray parseArray(byte[] responseData) throws JSONException {
        if (responseData != null && responseData.length > 0) {
            String jsonString = null;
            JSONTokener tokener = null;
            JSONObject json = null;

            jsonString = new String(responseData);
            tokener = new JSONTokener(jsonString);
            // Decodes with the platform default charset; a top-level value that is not an object
            // makes this cast throw ClassCastException.
            json = (JSONObject) tokener.nextValue();

            final int msg = json.getInt("message");
            if (msg != 0) {
                return null;
            }

            return json.getJSONArray("data");
        }

        return null;
    }

    private NationwideRoadDetailResult parseDetails(JSONArray roadList)
            throws JSONException {
        if (roadList != null) {
            final int count = roadList.length();
            final List<NationwideRoadDetailInfo> infos = new ArrayList<NationwideRoadDetailInfo>(
                    count);
            for (int i = 0; i < count; i++) {
                final JSONObject roadJson = roadList.getJSONObject(i);
                NationwideRoadDetailInfo info = new NationwideRoadDetailInfo();
                info.setRoadName(roadJson.getString("name"));
                // Every road must have name and nrc; the area tree below is optional.
                info.setNRC(roadJson.getString("nrc"));

                // When address_code is absent or JSON null, the road keeps no area list. When it
                // is present, each entry must have name and admin_code.
                if (hasValidField(roadJson, "address_code")) {
                    final JSONArray placeList = roadJson
                            .getJSONArray("address_code");
                    final int placeCount = placeList.length();
                    List<NationwideRoadAreaInfo> places = new ArrayList<NationwideRoadAreaInfo>(
                            placeCount);
                    for (int placeIndex = 0; placeIndex < placeCount; ++placeIndex) {
                        JSONObject placeJson = placeList
                                .getJSONObject(placeIndex);
                        NationwideRoadAreaInfo place = new NationwideRoadAreaInfo();
                        place.setAreaName(placeJson.getString("name"));
                        place.setAdminCode(placeJson.getInt("admin_code"));
                        // Coordinates are set only when both lon and lat exist. Each is scaled by
                        // 2560 × 3600 = 9,216,000 and truncated toward zero: lon 116.5 gives
                        // 1,073,664,000, and any magnitude up to 180 (1,658,880,000) stays within
                        // int range.
                        if (placeJson.has("lon") && placeJson.has("lat")) {
					        place.setLongitude(
					        		(int)(placeJson.getDouble("lon") * 2560.0 * 3600.0));
					        place.setLatitude(
					        		(int)(placeJson.getDouble("lat") * 2560.0 * 3600.0));
                        }

                        // Cities are optional under each area and follow the same required-key and
                        // coordinate rules.
                        if (hasValidField(placeJson, "cities")) {
                            final JSONArray cityList = placeJson
                                    .getJSONArray("cities");
                            final int cityCount = cityList.length();
                            List<NationwideRoadAreaInfo> cities = new ArrayList<NationwideRoadAreaInfo>(
                                    cityCount);
                            for (int cityIndex = 0; cityIndex < cityCount; ++cityIndex) {
                                JSONObject cityJson = cityList
                                        .getJSONObject(cityIndex);
                                NationwideRoadAreaInfo city = new NationwideRoadAreaInfo();
                                city.setAreaName(cityJson.getString("name"));
                                city.setAdminCode(cityJson.getInt("admin_code"));
                                if (cityJson.has("lon") && cityJson.has("lat")) {
                                	city.setLongitude(
                                			(int)(cityJson.getDouble("lon") * 2560.0 * 3600.0));
                                	city.setLatitude(
                                			(int)(cityJson.getDouble("lat") * 2560.0 * 3600.0));
                                }

                                // Districts form the third and deepest level; they are parsed like
                                // cities but have no children of their own.
                                if (hasValidField(cityJson, "dists")) {
                                    final JSONArray distList = cityJson
                                            .getJSONArray("dists");
                                    final int distCount = distList.length();
                                    List<NationwideRoadAreaInfo> dists = new ArrayList<NationwideRoadAreaInfo>(
                                    		distCount);
                                    for (int distIndex = 0; distIndex < distCount; ++distIndex) {
                                        JSONObject distJson = distList
                                                .getJSONObject(distIndex);
                                        NationwideRoadAreaInfo dist = new NationwideRoadAreaInfo();
                                        dist.setAreaName(distJson
                                                .getString("name"));
                                        dist.setAdminCode(distJson
                                                .getInt("admin_code"));
                                        if (distJson.has("lon") && distJson.has("lat")) {
                                        	dist.setLongitude(
                                        			(int)(distJson.getDouble("lon") * 2560.0 * 3600.0));
                                        	dist.setLatitude(
                                        			(int)(distJson.getDouble("lat") * 2560.0 * 3600.0));
                                        }
                                        dists.add(dist);
                                    }
                                    // Children are attached only when the key was present, so an
                                    // area without dists keeps whatever default the bean has.
                                    city.setSubsidiaryInfos(dists);
                                }
                                cities.add(city);
                            }
                            place.setSubsidiaryInfos(cities);
                        }
                        places.add(place);
                    }
                    info.setRoadDetailInfos(places);
                }
                infos.add(info);
            }
            final NationwideRoadDetailResult result = new NationwideRoadDetailResult();
            result.setRoadInfos(infos);
            return result;
        }
        return null;
    }

    /**
     * True only for a non-null object whose key is present and not JSON null; any exception is
     * logged and treated as an absent field.
     */
    private boolean hasValidField(JSONObject json, String name) {
        try {
            return json != null && json.has(name) && !json.isNull(name);
        } catch (Exception e) {
            PrintLog.e("search", "data error", e);
        }
        return false;
    }
}
