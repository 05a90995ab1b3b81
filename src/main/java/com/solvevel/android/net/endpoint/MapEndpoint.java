/*
 * Resolves the four map codes, 10010001 to 10010004, into the host, prefix, path and headers that
 * EndpointRegistry.resolve joins. With the inherited spirit flag set, requests use getHttpURL5,
 * "/spirit" and an Authorization token header; with it clear, they use getHttpURL1 and "/apollo"
 * with no header. For instance, flag clear and "10010002z=3" give getHttpURL1() +
 * "/apollo/map/view?z=3". Unknown codes get empty parts and null headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

public class MapEndpoint extends ApiEndpoint {

    /**
     * Host and prefix read the same flag, so they always pair getHttpURL5 with "/spirit" and
     * getHttpURL1 with "/apollo".
     */
    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10010001:
            case 10010002:
            case 10010003:
            case 10010004:
                if (isSpiritEnabled()) {
                    host = Configure.getConfigure().getHttpURL5();
                } else {
                    host = Configure.getConfigure().getHttpURL1();
                }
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
            case 10010001:
            case 10010002:
            case 10010003:
            case 10010004:
                if (isSpiritEnabled()) {
                    prefix = "/spirit";
                } else {
                    prefix = "/apollo";
                }
                break;

            default:
                break;
        }
        return prefix;
    }

    /**
     * Each path ends in '?', so the request code's suffix is used directly as the query string.
     */
    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10010001:
                path = "/map/match?";
                break;
            case 10010002:
                path = "/map/view?";
                break;
            case 10010003:
                path = "/map/eeyeview?";
                break;
            case 10010004:
                path = "/map/petrolview?";
                break;

            default:
                break;
        }
        return path;
    }

    @Override
    public Header[] getHeaders(int method) {
        Header[] headers = null;
        switch (method) {
            case 10010001:
            case 10010002:
            case 10010003:
            case 10010004:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
                    // Fetched on every call; the header reads "token " plus the current AuthHolder
                    // value.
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
