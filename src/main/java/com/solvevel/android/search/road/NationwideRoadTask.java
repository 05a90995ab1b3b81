/*
 * Runs a paged nationwide road name search on the calling thread. buildRequest sends the keyword
 * and page window, requestBytes fetches the reply, parseArray checks the message field and takes
 * the data array, and parseRoads keeps each road's name and nrc. A missing reply is told apart
 * from a rejected one: null bytes give status 3, while an empty body or a nonzero message gives 2.
 * Listener calls go through notifyError and notifyResult, which do nothing without a listener.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.NationwideRoadInfo;
import com.solvevel.android.search.beans.NationwideRoadReqInfo;
import com.solvevel.android.search.beans.NationwideRoadResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NationwideRoadTask {
    private NationwideRoadReqInfo mReq;
    private Search.ISearchListener mListener;

    public NationwideRoadTask(final NationwideRoadReqInfo req,
            final Search.ISearchListener listener) {
        mReq = req;
        mListener = listener;
    }


    public void execute() {
        NationwideRoadReqInfo req = mReq;
        Search.ISearchListener listener = mListener;
        try {
            String postUrl = buildRequest(req);
            if (postUrl == null) {
                notifyError(req, 65535, listener);
            } else {
                byte[] data = NetManager.getInstance().requestBytes(postUrl);
                // Only null bytes count as a network failure here; a zero-length body goes on to
                // parseArray.
                if (data == null) {
                    notifyError(req, 3, listener);
                } else {
                    JSONArray roadList = parseArray(data);
                    // parseArray returns null for a zero-length body or a nonzero message, so both
                    // are reported as 2.
                    if (roadList == null) {
                        notifyError(req, 2, listener);
                    } else {
                        NationwideRoadResult result = parseRoads(roadList);
                        // parseRoads returns a result for any non-null array, so this branch is
                        // taken whenever parsing does not throw.
                        if (result != null) {
                            notifyResult(req, result, 0, listener);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            notifyError(req, 2, listener);
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        } catch (Throwable e) {
            // Network errors, a top level that is not a JSON object, and a null keyword, which
            // makes URLEncoder throw, all end here as 3.
            notifyError(req, 3, listener);
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        }
    }

    private String buildRequest(NationwideRoadReqInfo req)
            throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        sb.append("10060012");
        sb.append("keyword=").append(
                URLEncoder.encode(req.getKeyword(), "utf-8"));
        // pageinfo is always sent, even for zero or negative values, and its comma is not encoded:
        // start 1 and count 10 give pageinfo=1,10.
        sb.append("&pageinfo=").append(req.getPageStart())
                .append(",").append(req.getPageCount());
        return sb.toString();
    }

    private void notifyError(NationwideRoadReqInfo req, int errorCode,
            Search.ISearchListener listener) {
        if (listener != null) {
            listener.onGetNationwideRoadResult(req, null, errorCode);
        }
    }

    private void notifyResult(NationwideRoadReqInfo req,
            NationwideRoadResult result, int ok, Search.ISearchListener listener)
            throws JSONException {
        if (listener != null) {
            listener.onGetNationwideRoadResult(req, result, ok);
        }
    }

    private JSONArray parseArray(byte[] responseData) throws JSONException {
        // A zero-length body skips parsing and yields null, which execute turns into 2.
        if (responseData != null && responseData.length > 0) {
            String jsonString = null;
            JSONTokener tokener = null;
            JSONObject json = null;

            jsonString = new String(responseData);
            tokener = new JSONTokener(jsonString);
            json = (JSONObject) tokener.nextValue();

            final int msg = json.getInt("message");
            if (msg != 0) {
                return null;
            }

            return json.getJSONArray("data");
        }

        return null;
    }

    private NationwideRoadResult parseRoads(JSONArray roadList)
            throws JSONException {
        if (roadList != null) {
            final int count = roadList.length();
            final List<NationwideRoadInfo> infos = new ArrayList<NationwideRoadInfo>(
                    count);
            // An empty data array produces a result with an empty list, reported as 0.
            for (int i = 0; i < count; i++) {
                final JSONObject roadJson = roadList.getJSONObject(i);
                NationwideRoadInfo info = new NationwideRoadInfo();
                // name and nrc are required; if either is missing from any entry, the whole reply
                // throws and is reported as 2.
                info.setRoadName(roadJson.getString("name"));
                info.setNRC(roadJson.getString("nrc"));
                infos.add(info);
            }
            final NationwideRoadResult result = new NationwideRoadResult();
            result.setSimpleInfos(infos);
            return result;
        }
        return null;
    }
}
