/*
 * Runs a two-step traffic-violation lookup. fetchVerifyCode sends the vehicle details and returns
 * a Base64 captcha image along with cookie, job id and optional context, all held in an IconInfo.
 * queryViolations sends the same vehicle fields plus the captcha answer, cookie and job id from
 * that first step. It parses the reply into a ResultGroup whose header carries the status and
 * whose items are ViolationItem objects. Both methods fill the request from the same poi and place
 * fields.
 */
package com.uu.engine.search2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.ViolationSearch;
import com.solvevel.android.search.beans.ViolationRetrieveReqInfo;
import com.uu.engine.place.Place;
import com.uu.engine.user.account.LoginManager;
import com.uu.model.IconInfo;
import com.uu.model.PoiHolder;
import com.uu.model.ResultGroup;
import com.uu.model.ResultStatus;
import com.uu.model.ViolationItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class ViolationQuery {
    /**
     * Uses flag 0, the default Base64 alphabet; bad input or undecodable bytes give null.
     */
    private static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;

        try {
            byte[] bytes = Base64.decode(base64, 0);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Always returns an IconInfo; on failure its fields stay as the constructor left them.
     */
    public static IconInfo fetchVerifyCode(PoiHolder poi, Place place) {
        IconInfo resp = new IconInfo();
        ViolationRetrieveReqInfo params = new ViolationRetrieveReqInfo();
        params.setCarorg(place.category);
        params.setLsPrefix(poi.poi.closeTime);
        params.setLsNum(poi.poi.rating);
        params.setLsType(poi.poi.website);
        params.setEngineNo(poi.poi.introduction);
        params.setFrameNo(poi.poi.tags);
        params.setCertificateNo(poi.poi.certificateNo);
        ReturnResult result = ViolationSearch.acquireVerifyCode(params);
        if (result != null && result.data != null) {
            try {
                String s = new String(result.data);
                if (!"".equals(s)) {
                    JSONTokener jt = new JSONTokener(s);
                    JSONObject jo = (JSONObject)jt.nextValue();
                    // Keys are read in order img, cookie, jobid, so a missing img leaves every
                    // field unset. A missing jobid leaves label set but tag and icon unset.
                    String img = jo.getString("img");
                    if (resp.icon != null && !resp.icon.isRecycled()) {
                        resp.icon.recycle();
                        resp.icon = null;
                    }

                    resp.label = jo.getString("cookie");
                    resp.tag = jo.getString("jobid");
                    resp.icon = decodeBase64Bitmap(img);
                    // Context is optional; a missing value leaves url unset instead of failing.
                    if (jo.has("context")) {
                        resp.url = jo.getString("context");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return resp;
    }

    /**
     * Always returns a ResultGroup whose header code is -1 on failure. One message covers an empty
     * or unparseable body and another covers a null result, while the server's own error and msg
     * are passed through otherwise.
     */
    public static ResultGroup queryViolations(PoiHolder poi, Place place, String vimg, String vcookie, String tid) {
        ViolationRetrieveReqInfo params = new ViolationRetrieveReqInfo();
        ResultStatus statucode = new ResultStatus();
        ArrayList resp = new ArrayList();
        params.setCarorg(place.category);
        params.setLsPrefix(poi.poi.closeTime);
        params.setLsNum(poi.poi.rating);
        params.setLsType(poi.poi.website);
        params.setEngineNo(poi.poi.introduction);
        params.setFrameNo(poi.poi.tags);
        params.setCertificateNo(poi.poi.certificateNo);
        params.setImgCode(vimg);
        params.setCookie(vcookie);
        params.setJobid(tid);
        // The logged-in user's uucode is sent with the request alongside the vehicle details.
        ReturnResult result = ViolationSearch.retrieveViolation(LoginManager.getInstance().getUucode(), params);
        if (result != null && result.data != null) {
            String s = new String(result.data);
            if ("".equals(s)) {
                statucode.code = -1;
                statucode.message = "局管服务器错误，请稍后重试！";
            } else {
                try {
                    JSONTokener jt = new JSONTokener(s);
                    JSONObject jo = (JSONObject)jt.nextValue();
                    // Error and msg are required; if either is missing, the catch below sets code
                    // -1.
                    statucode.code = jo.getInt("error");
                    statucode.message = jo.getString("msg");
                    if (statucode.code == 0) {
                        // These top-level values are copied into every item. With canfee 1 and two
                        // data entries, both items get canFee 1.
                        int canfee = 0;
                        int onefee = 0;
                        String carid = "";
                        if (jo.has("canfee")) {
                            canfee = jo.getInt("canfee");
                        }

                        if (jo.has("onefee")) {
                            onefee = jo.getInt("onefee");
                        }

                        if (jo.has("usercarid")) {
                            carid = jo.getString("usercarid");
                        }

                        JSONArray ja = null;
                        int i = 0;
                        JSONObject object;
                        if (jo.has("data")) {
                            ja = jo.getJSONArray("data");
                            if (ja != null) {
                                for(; i < ja.length(); ++i) {
                                    object = ja.getJSONObject(i);
                                    ViolationItem vi = new ViolationItem();
                                    if (object.has("time")) {
                                        vi.time = object.getString("time");
                                    }

                                    if (object.has("address")) {
                                        vi.address = object.getString("address");
                                    }

                                    if (object.has("content")) {
                                        vi.content = object.getString("content");
                                    }

                                    if (object.has("legalnum")) {
                                        vi.legalNum = object.getString("legalnum");
                                    }

                                    if (object.has("price")) {
                                        vi.price = object.getInt("price");
                                    }

                                    if (object.has("score")) {
                                        vi.score = object.getInt("score");
                                    }

                                    if (object.has("agency")) {
                                        vi.agency = object.getString("agency");
                                    }

                                    vi.canFee = canfee;
                                    vi.oneFee = onefee;
                                    vi.userCarId = carid;
                                    resp.add(vi);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Items parsed before the exception stay in resp, so a -1 header can come with
                    // a partial list.
                    statucode.code = -1;
                    statucode.message = "局管服务器错误，请稍后重试！";
                }
            }
        } else {
            statucode.code = -1;
            statucode.message = "网络出现问题，请稍后重试！";
        }

        ResultGroup rg = new ResultGroup();
        rg.header = statucode;
        rg.items = resp;
        return rg;
    }
}
