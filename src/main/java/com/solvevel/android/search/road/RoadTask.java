/*
 * Runs a road-name search on the calling thread. buildRequest picks one of two fixed codes by the
 * request's URI type and appends paging, name and city filters. NetManager fetches the reply, and
 * parseResult turns its data array into an AreaRoadResult of SRoadInfo entries. The listener hears
 * onGetRoadResult with 0 for a result; 2 for a nonzero message, an empty data array or malformed
 * JSON; 3 for an empty reply or any other error; and 65535 when no request string was built.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.AreaRoadResult;
import com.solvevel.android.search.beans.RoadReq;
import com.solvevel.android.search.beans.SRoadInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RoadTask {
    private RoadReq req = null;
    private Search.ISearchListener listener = null;

    public RoadTask(final RoadReq req, final Search.ISearchListener listener) {
        this.req = req;
        this.listener = listener;
    }

    /**
     * 运行搜索并且通知Parse数据及回调监听器
     */
    public void execute() {
    	try {
    		final String postURL = buildRequest(req);
    		if (postURL == null && listener != null) {
    			listener.onGetRoadResult(req, null,
                        65535);
    		} else {
    			final byte[] responseData = NetManager.getInstance().requestBytes(postURL);
    			// Parsing goes ahead when bytes are present, or when there is no listener to tell;
    			// a null or empty reply with a listener is reported as 3.
    			if (responseData != null && responseData.length != 0 || listener == null) {
    				final AreaRoadResult result = parseResult(responseData);
                    if (result != null) {
                        if (listener != null) {
                            listener.onGetRoadResult(req, result,
                                    0);
                        }
                    } else {
                        if (listener != null) {
                            listener.onGetRoadResult(req, null,
                                    2);
                        }
                    }
    			} else {
                    listener.onGetRoadResult(req, null,
                            3);
    			}
    		}
    	} catch (final JSONException e) {
            if (listener != null) {
                listener.onGetRoadResult(req, null,
                        2);
            }
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        } catch (final Throwable e) {
            // Covers network failures and a top level that is not a JSON object, which makes the
            // cast in parseResult throw ClassCastException.
            if (listener != null) {
                listener.onGetRoadResult(req, null,
                        3);
            }
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        }
    }

    /**
     * 编码请求信息.
     * 
     * @param req            请求信息
     * @return 请求字符串
     */
    private String buildRequest(final RoadReq req)
            throws UnsupportedEncodingException {
        final StringBuffer postData = new StringBuffer();
        // A URI type of 1 selects the first code; any other value selects the second.
        if (req.getUriType() == 1) {
        	postData.append("10030010");
        } else {
            postData.append("10030005");
        }
        // pageinfo has no leading '&', so it must stay the first parameter after the code. It is
        // sent only when start is at least 1 and count is positive: 1 and 20 go out as
        // pageinfo=1%2C20.
        if (req.getPageStart() >= 1 && req.getPageCount() > 0) {
        	 postData.append("pageinfo=" + URLEncoder.encode(req.getPageStart() + ","
                     + req.getPageCount(), "utf-8"));
        }
        // A null or empty name is skipped.
        if (req.getName() != null && !"".equals(req.getName())) {
        	postData.append("&name=").append(
                    URLEncoder.encode(req.getName(), "utf-8"));
        }
        // citycode is omitted for zero or negative admin codes.
        if (req.getAdminCode() > 0) {
        	postData.append("&citycode=").append(URLEncoder.encode(req.getAdminCode() + "", "utf-8"));			
		}

        return postData.toString();
    }

    /**
     * 解析网络消息结果
     * 
     * @param responseData     返回数据
     * @return AreaRoadResult 数据
     * @throws JSONException
     */
	private AreaRoadResult parseResult(final byte[] responseData)
            throws JSONException {
        String jsonString = null;
        JSONTokener tokener = null;
        JSONObject json = null;

        // Decodes with the platform default charset; the top-level value must be a JSON object or
        // the cast throws.
        jsonString = new String(responseData);
        tokener = new JSONTokener(jsonString);
        json = (JSONObject) tokener.nextValue();

        // A nonzero message returns null, which execute reports as 2.
        final int msg = json.getInt("message");
        if (msg != 0) {
            return null;
        }
        AreaRoadResult data = null;
        final JSONArray roadList = json.getJSONArray("data");
        final int count = roadList.length();
        // An empty data array also returns null, so an empty search reaches the listener as 2
        // rather than as a result with no roads.
        if (count > 0) {
        	data = new AreaRoadResult();
		} else {
			return data;
		}
        final ArrayList<SRoadInfo> infos = new ArrayList<SRoadInfo>(count);
        for (int i = 0; i < count; i++) {
            final JSONObject roadJson = roadList.getJSONObject(i);
            SRoadInfo sCIndex = new SRoadInfo();
            // admin_code, fname and id are required in every entry; the parseInt round trip
            // returns the same int that getInt gave.
            sCIndex.setAdminCode(Integer.parseInt(roadJson.getInt("admin_code") + ""));
            sCIndex.setName(roadJson.getString("fname"));
            sCIndex.setId(Integer.parseInt(roadJson.getInt("id") + ""));
            infos.add(sCIndex);
        }
        data.setRoadInfos(infos);
        return data;
    }
}
