/*
 * Runs one crossroad search on the calling thread: buildRequest turns the CrossRoadReq into a
 * request string, NetManager fetches its bytes, and parseResult turns the JSON reply into a
 * CrossRoadResult. The outcome reaches the listener through onGetCrossRoadResult. The status is 0
 * with a result, 2 when the reply's message field is nonzero or the JSON is malformed, 3 when no
 * bytes arrive or any other error is thrown, and 65535 when no request string was built.
 */
package com.solvevel.android.search.road;

import android.util.Log;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.net.NetManager;
import com.solvevel.android.search.Search;
import com.solvevel.android.search.beans.CrossRoadReq;
import com.solvevel.android.search.beans.CrossRoadResult;
import com.solvevel.android.search.beans.SCrossRoadInfo;
import com.solvevel.android.util.GeoPoint;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CrossRoadTask {
    /**
     * Request and listener are fixed at construction, so calling execute again repeats the same
     * search.
     */
    private CrossRoadReq req = null;
    private Search.ISearchListener listener = null;

    public CrossRoadTask(final CrossRoadReq req,
            final Search.ISearchListener listener) {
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
                listener.onGetCrossRoadResult(req, null,
                        65535);
            } else {
                final byte[] responseData = NetManager.getInstance().requestBytes(postURL);
                // Parsing goes ahead when bytes are present, or when there is no listener to tell;
                // a null or empty reply with a listener is reported as 3.
                if (responseData != null && responseData.length != 0 || listener == null) {
                    final CrossRoadResult result = parseResult(req.getSrchKind(), responseData);
                    if (result != null) {
                        if (listener != null) {
                            listener.onGetCrossRoadResult(req, result,
                                    0);
                        }
                    } else {
                        if (listener != null) {
                            listener.onGetCrossRoadResult(req, null,
                                    2);
                        }
                    }
                } else {
                    listener.onGetCrossRoadResult(req, null,
                            3);
                }
            }
        } catch (final JSONException e) {
            if (listener != null) {
                listener.onGetCrossRoadResult(req, null,
                        2);
            }
            PrintLog.e("mapsdk", Log.getStackTraceString(e));
        } catch (final Throwable e) {
            if (listener != null) {
                listener.onGetCrossRoadResult(req, null,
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
    private String buildRequest(final CrossRoadReq req)
            throws UnsupportedEncodingException {
        final StringBuffer postData = new StringBuffer();
        postData.append("10030004");
        // pos has no leading '&', so it must stay the first parameter after the code. It is sent
        // only when both longitude and latitude are positive; the pair is joined with ',' and
        // encoded, so the comma goes out as %2C.
        if (req.getPoint().getLongitude() > 0 && req.getPoint().getLatitude() > 0) {
            postData.append("pos="
                    + URLEncoder.encode(req.getPoint().getLongitude() + "," + req.getPoint().getLatitude(),
                            "utf-8"));
        }
        // Paging is sent only when both start and count are positive, so a start of 0 leaves the
        // request without pageinfo.
        if (req.getPageStart() > 0 && req.getPageCnt() > 0) {
            postData.append("&pageinfo="
                    + URLEncoder.encode(req.getPageStart() + "," + req.getPageCnt(),
                            "utf-8"));
        }
        if (req.getRoadAName() != null && !"".equals(req.getRoadAName())) {
            postData.append("&name=").append(
                    URLEncoder.encode(req.getRoadAName(), "utf-8"));
            // Road B is added only together with road A, and its leading comma is encoded with it:
            // roads A and B go out as name=A%2CB.
            if (req.getRoadBName() != null && !"".equals(req.getRoadBName())) {
                postData.append(URLEncoder.encode("," + req.getRoadBName(),
                		"utf-8"));
            }
        }
        // citycode is omitted for zero or negative admin codes.
        if (req.getAdminCode() > 0) {
            postData.append("&citycode=").append(URLEncoder.encode(req.getAdminCode() + "", "utf-8"));
        } 
        if (req.getQueryType() > 0) {
            // querytype is a number and is appended without encoding.
            postData.append("&querytype=").append(req.getQueryType());
        }
        return postData.toString();
    }

    /**
     * 解析网络消息结果
     * 
     * @param srchKind
     * @param responseData
     * @return
     * @throws JSONException
     */

    private CrossRoadResult parseResult(
            final int srchKind, final byte[] responseData)
            throws JSONException {
        String jsonString = null;
        JSONTokener tokener = null;
        JSONObject json = null;

        // Decodes the bytes with the platform default charset; the top-level value must be a JSON
        // object or the cast throws.
        jsonString = new String(responseData);
        tokener = new JSONTokener(jsonString);
        json = (JSONObject) tokener.nextValue();

        // A nonzero message makes parseResult return null, which execute reports as 2; a missing
        // message or data key throws JSONException, also 2.
        final int msg = json.getInt("message");
        if (msg != 0) {
            return null;
        }

        final JSONArray roadList = json.getJSONArray("data");
        final int count = roadList.length();
        final CrossRoadResult result = new CrossRoadResult();
        // An empty data array still yields a result holding an empty list, which execute reports
        // as 0.
        final List<SCrossRoadInfo> infos = new ArrayList<SCrossRoadInfo>(count);
        for (int i = 0; i < count; i++) {
            final JSONObject roadJson = roadList.getJSONObject(i);
            SCrossRoadInfo sCIndex = new SCrossRoadInfo();
            // Every key read here is required: one missing key in any entry throws and fails the
            // whole reply. The parseInt round trip returns the same int that getInt gave.
            sCIndex.setAdminCode(Integer.parseInt(roadJson.getInt("admin_code") + ""));
            // GeoPoint receives lat first, then lon.
            sCIndex.setGeoPoint(new GeoPoint(Integer.parseInt(roadJson.getInt("lat") + ""), 
                    Integer.parseInt(roadJson.getInt("lon") + "")));
            sCIndex.setDistance(Integer.parseInt(roadJson.getInt("distance") + ""));
            sCIndex.setMainRoadName(roadJson.getString("fname"));
            sCIndex.setSecondRoadName(roadJson.getString("sname"));
            sCIndex.setMainRoadLetter(roadJson.getString("fnamef"));
            sCIndex.setSecondRoadLetter(roadJson.getString("snamef"));
            sCIndex.setMainRoadEntireLetter(roadJson.getString("fnamep"));
            sCIndex.setSecondRoadEntireLetter(roadJson.getString("snamep"));
            infos.add(sCIndex);
        }
        result.setCrossRoadInfos(infos);
        return result;
    }
}
