/*
 * Resolves the fifteen POI codes 10030001 to 10030015 for EndpointRegistry.resolve. The first
 * fourteen follow the inherited spirit flag: getHttpURL5 under "/spirit" with an Authorization
 * token header when it is set, or getHttpURL1 under "/apollo" with none when clear. 10030015
 * stands apart and always uses getHttpURL1 under "/cloudsearch_suggest" with no header. Any other
 * code yields empty strings and null headers, leaving only the suffix as the URL.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

public class PoiEndpoint extends ApiEndpoint {

    /**
     * The fourteen-code case lists in getHost, getPathPrefix and getHeaders must stay identical,
     * or a code would pair one host with the other prefix.
     */
    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10030001:
            case 10030002:
            case 10030003:
            case 10030004:
            case 10030005:
            case 10030006:
            case 10030007:
            case 10030008:
            case 10030009:
            case 10030010:
            case 10030011:
            case 10030012:
            case 10030013:
            case 10030014:
                if (isSpiritEnabled()) {
                    host = Configure.getConfigure().getHttpURL5();
                } else {
                    host = Configure.getConfigure().getHttpURL1();
                }
                break;
            // Fixed to getHttpURL1 regardless of the flag, so this code never reaches the spirit
            // host.
            case 10030015:
                host = Configure.getConfigure().getHttpURL1();
                break;

            default:
                break;
        }
        return host;
    }

    @Override
    public String getPathPrefix(int method) {
        String prefix = "";
        switch (method) {
            case 10030001:
            case 10030002:
            case 10030003:
            case 10030004:
            case 10030005:
            case 10030006:
            case 10030007:
            case 10030008:
            case 10030009:
            case 10030010:
            case 10030011:
            case 10030012:
            case 10030013:
            case 10030014:
                if (isSpiritEnabled()) {
                    prefix = "/spirit";
                } else {
                    prefix = "/apollo";
                }
                break;
            // Its own prefix keeps it apart from 10030001, which shares the "/poi?" path. With the
            // flag clear, 10030001 gives getHttpURL1() + "/apollo/poi?" and this code gives
            // getHttpURL1() + "/cloudsearch_suggest/poi?".
            case 10030015:
                prefix = "/cloudsearch_suggest";
                break;

            default:
                break;
        }
        return prefix;
    }

    /**
     * Every path ends in '?', so the request code's suffix serves as the query; the bingo and v2
     * families differ only by path, sharing host and prefix.
     */
    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10030001:
                path = "/poi?";
                break;
            case 10030002:
                path = "/poi/city?";
                break;
            case 10030003:
                path = "/poi/area?";
                break;
            case 10030004:
                path = "/cross?";
                break;
            case 10030005:
                path = "/cross/road?";
                break;
            case 10030006:
                path = "/poi/bingo?";
                break;
            case 10030007:
                path = "/poi/bingo/api?";
                break;
            case 10030008:
                path = "/poi/bingo/suggest?";
                break;
            case 10030009:
                path = "/poi/bingo/group/api?";
                break;
            case 10030010:
                path = "/poi/v2/search?";
                break;
            case 10030011:
                path = "/poi/v2/group?";
                break;
            case 10030012:
                path = "/poi/v2/suggest?";
                break;
            case 10030013:
                path = "/poi/v2/spell?";
                break;
            case 10030014:
                path = "/poi/v2/key?";
                break;
            case 10030015:
                path = "/poi?";
                break;

            default:
                break;
        }
        return path;
    }

    /**
     * 10030015 is absent from this switch, so it gets null headers even with the flag set; the
     * other fourteen get one Authorization header only when the flag is set.
     */
    @Override
    public Header[] getHeaders(int method) {
        Header[] headers = null;
        switch (method) {
            case 10030001:
            case 10030002:
            case 10030003:
            case 10030004:
            case 10030005:
            case 10030006:
            case 10030007:
            case 10030008:
            case 10030009:
            case 10030010:
            case 10030011:
            case 10030012:
            case 10030013:
            case 10030014:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
                    // Read per call, so the header carries the token AuthHolder holds when resolve
                    // runs.
                    String token = AuthHolder.getInstance().getToken();
                    headers[0] = new BasicHeader("Authorization", "token " + token);
                }
                break;

            default:
                break;
        }
        return headers;
    }

}
