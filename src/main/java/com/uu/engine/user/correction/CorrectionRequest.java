/*
 * Builds and runs the HTTP calls for POI corrections on top of ApiClient. The upload, update,
 * transfer and query operations each create a request object that receives this instance, execute
 * it, and copy the status code and error text into an HttpResult. Both execute overrides check for
 * a 403 after the call and then ask LoginManager to log in again; the failed call itself is not
 * repeated. The ugc and track-point base URLs are read from Configure on first use and kept, and
 * the terminal flag chooses between the terminal and user paths. fetchNextPageUrl fills a
 * CorrectionBatch with one page and returns the next page's URL taken from the Link header.
 */
package com.uu.engine.user.correction;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.ApiClient;
import com.uu.engine.http.ApiRequest;
import com.uu.engine.http.ApiResponse;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionBatch;
import com.uu.engine.user.correction.model.HttpResult;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;

/**
 * 纠错请求类
 * 
 * 
 */
public class CorrectionRequest extends ApiClient {

    /**
     * Path templates whose %s takes a POI key; the terminal variants go with requests made with
     * device headers rather than a user token.
     */
    private final String terminalPoiUrlTemplate = "/terminals/corrections/pois/%s";
    private final String poiUrlTemplate = "/corrections/pois/%s";

    private final String terminalPoiUrlFormat = "/terminals/corrections/pois/%s";
    private final String poiUrlFormat = "/corrections/pois/%s";

    /**
     * Collection paths that buildSectionUrl appends to the ugc base URL; the terminal flag picks
     * one of them.
     */
    private final String terminalPoisPath = "/terminals/corrections/pois";
    private final String poisPath = "/corrections/pois";

    private final String transferPath = "/corrections/pois/transfer";

    private final String imagesPath = "/storages/corrections/images";

    /**
     * Request type given to the int constructor; it stays 0 when the default constructor is used.
     */
    private int type = 0;

    /**
     * Held only for getToken and setToken here; PoiRequest takes the access token from
     * LoginManager instead of from this field.
     */
    private String token = "";

    /**
     * Package-visible so request classes such as PoiRequest read it directly at build time; true
     * selects the terminal paths and device headers, false the user paths and the Authorization
     * header.
     */
    boolean terminal;

    /**
     * 默认构造函数
     */
    public CorrectionRequest() {
        super();
    }

    /**
     * 构造函数
     *
     * @param ctx 类型
     */
    public CorrectionRequest(int ctx) {
        type = ctx;
    }

    /**
     * Appends the Accept, Connection and User-Agent headers to the given list, creating one when
     * null is passed, and returns that same list so it can go straight to setHeaders. The
     * User-Agent is the app name, a space, "v" and the version name, e.g. name "Demo" and version
     * "2.1" give "Demo v2.1".
     */
    public static ArrayList addHeaders(ArrayList heads) {
        if (heads == null) {
            heads = new ArrayList();
        }
        heads.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
        heads.add(new BasicHeader("Connection", "keep-alive"));
        heads.add(new BasicHeader("User-Agent", GlobalApplication.appName + " v" + GlobalApplication.versionName));
        return heads;
    }

    
    /**
     * Base URL for correction requests, loaded lazily from Configure the first time getUgcUrl is
     * called.
     */
    private String ugcUrl = null;
    
    final String getUgcUrl() {
        // The class-level lock makes the null check and the load one step, so concurrent first
        // callers load the value once; the return reads the field after the lock is released.
        synchronized (CorrectionRequest.class) {
            if(ugcUrl == null)
            	ugcUrl = Configure.getConfigure().getUgcUrl();
        }
        return ugcUrl;
    }
    
    private String trackPointUrl = null;

    /**
     * Stores the value that buildSectionUrl puts into the section query parameter.
     */
    public final void setSection(double section) {
        this.section = section;
    }

    /**
     * Same lazy, class-locked loading as getUgcUrl, for the track-point URL.
     */
    final String getTrackPointUrl() {
        synchronized (CorrectionRequest.class) {
            if(trackPointUrl == null)
                trackPointUrl = Configure.getConfigure().getTrack_point_url();
        }
        return trackPointUrl;
    }


    /**
     * A list set and read by callers; no method in this class fills it.
     */
    private List results;

    public final void setResults(List results) {
        this.results = results;
    }

    public final List getResults() {
        return results;
    }

    /**
     * 做请求，返回403时重新登录
     *
     * @param request
     * @param response
     */
    @Override
    public final void executeText(TextRequest request, ResultResponse response) {
        // The base call runs first so the status is known; on 403 the token is treated as expired
        // and a relogin runs, but the caller still receives this request's 403 response.
        super.executeText(request, response);
        if (response != null && response.getStatus() != null && response.getStatus().getCode() == HttpStatus.SC_FORBIDDEN) {
            //token验证失效
            refreshOnForbidden();
        }

    }

    /**
     * Same 403 handling as executeText, for requests whose responses are parsed into an
     * ApiResponse.
     */
    @Override
    public final void execute(ApiRequest request, ApiResponse response) {
        super.execute(request, response);
        if (response != null && response.getStatus() != null && response.getStatus().getCode() == HttpStatus.SC_FORBIDDEN) {
            //token验证失效
            refreshOnForbidden();
        }
    }

    /**
     * 重新登录
     *
     * @return 是否成功
     */
    private static boolean refreshOnForbidden() {
        //验证token失效，需要重新
        Contact contact = LoginManager.getInstance().relogin();
        // Success needs a returned contact whose map item reports success; both callers ignore the
        // returned value.
        if (contact != null) {
            if (contact.getMapItem() != null && contact.getMapItem().isSuccess())
                return true;
        }
        return false;
    }

    public final String getToken() {
        return token;
    }

    /**
     * 设置token
     *
     * @param token    登陆信息
     */
    public final void setToken(String token) {
        this.token = token;
    }

    public final boolean isTerminal() {
        return terminal;
    }

    public final void setTerminal(boolean b) {
        terminal = b;
    }

    /**
     * ImageUploadRequest builds the upload from the place and the file; of the response, only the
     * status code and the error text are passed back.
     */
    public final HttpResult uploadImage(File file, CellPlaceInfo place) {
        ResultResponse response = new ResultResponse();

        ImageUploadRequest request = new ImageUploadRequest(this, place, file);
        executeText(request, response);

        HttpResult result = new HttpResult();
        result.setStatusCode(response.getStatus().getCode());
        result.setResponse(response.getError());

        return result;

    }

    /**
     * PoiRequest sends json to the POI path built from key; see PoiRequest.buildParams for how
     * terminal decides the URL and headers.
     */
    public final HttpResult updatePoi(String json, String key) {
        ApiResponse response = new ApiResponse();

        PoiRequest request = new PoiRequest(this, key, json);
        execute(request, response);

        HttpResult result = new HttpResult();
        result.setStatusCode(response.getStatus().getCode());
        result.setResponse(response.getError());

        return result;

    }

    public final HttpResult transferPoi(String poi) {
        ApiResponse response = new ApiResponse();

        PoiCorrectionRequest request = new PoiCorrectionRequest(this, poi);
        execute(request, response);

        HttpResult result = new HttpResult();
        result.setStatusCode(response.getStatus().getCode());
        result.setResponse(response.getError());

        return result;
    }

    public final HttpResult queryPoi(String poi) {
        ApiResponse response = new ApiResponse();

        PoiTransferRequest request = new PoiTransferRequest(this, poi);
        execute(request, response);

        HttpResult result = new HttpResult();
        result.setStatusCode(response.getStatus().getCode());
        result.setResponse(response.getError());

        return result;

    }

    private double section;


    /**
     * Adds the section value and a trailing comma to the collection path, e.g. base B, section 1.5
     * and terminal false give "B/corrections/pois?section=1.5,".
     */
    public final String buildSectionUrl() {
        if (terminal) {
            return getUgcUrl() + terminalPoisPath + "?section=" + this.section + ",";
        } else {
            return getUgcUrl() + poisPath + "?section=" + this.section + ",";
        }
    }

    /**
     * Runs a binary request and returns the response value cast to a byte array; executeBinary is
     * not overridden in this class, so a 403 here starts no relogin.
     */
    public final byte[] downloadImage(String url) {

        ResultResponse response = new ResultResponse();

        ByteDownloadRequest request = new ByteDownloadRequest(this, url);
        executeBinary(request, response);
        return (byte[]) (response.getValue());

    }

    /**
     * 获取下一页地址
     *
     * @param nexturl 下一页地址
     * @return
     */
    public final String fetchNextPageUrl(String nexturl, CorrectionBatch result) {

        // Fetches one page and returns the next page's URL, or an empty string when there is no
        // next link, the response is not a success, or anything in the parsing throws.
        ResultResponse response = new ResultResponse();

        PoisRequest request = new PoisRequest(this, nexturl);
        executeText(request, response);

        //下一页的URL地址
        String url = "";

        try {

            // Status and error are stored in result before the validity check, so a caller that
            // gets "" back can still see why the page failed.
            HttpResult httpresult = new HttpResult();
            httpresult.setStatusCode(response.getStatus().getCode());
            httpresult.setResponse(response.getError());
            result.setResult(httpresult);

            if (response.getValue() == null || !response.getStatus().isSuccess()) {
                //返回结果无效
                return url;
            }

            //给参数赋值
            result.setCorrections(((CorrectionBatch) (response.getValue())).getCorrections());
            result.setDeletedIds(((CorrectionBatch) (response.getValue())).getDeletedIds());
            result.setTimestamp(((CorrectionBatch) (response.getValue())).getTimestamp());

            // Every header named Link is searched; if several contain a next link, the last match
            // is the one returned.
            Header[] heads = response.getHeaders();
            if (heads != null && heads.length > 0) {

                for (int i = 0; i < heads.length; i++) {
                    if ("Link".equals(heads[i].getName())) {
                        String json = heads[i].getValue().toString();

                        // Finds the entry marked rel="next"; group 0 is the whole match, and the
                        // text between its first "<" and first ">" becomes the URL. E.g. for
                        // "<p1>; rel=\"prev\", <p3>; rel=\"next\"" the first entry fails on
                        // "prev", the search moves on, and "p3" is returned.
                        Matcher m = Pattern.compile("<([^>]*)>(\\s*);(\\s*)rel=\"next\"").matcher(json);
                        if (m.find()) {
                            String text = m.group(0);
                            url = text.substring(text.indexOf("<") + 1, text.indexOf(">"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A failed cast or header read is printed and url keeps whatever it held at that
            // point, normally the empty string.
            e.printStackTrace();
        }

        return url;
    }

}
