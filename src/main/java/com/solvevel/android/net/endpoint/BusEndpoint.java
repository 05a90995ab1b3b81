/*
 * Resolves the seven bus and road codes, 10060001 to 10060004 and 10060010 to 10060012, into URL
 * parts and headers for EndpointRegistry.resolve. Host, prefix and headers all follow the
 * inherited spirit flag in lock step. With the flag set, a request goes to getHttpURL5 under
 * "/spirit" with a token header; otherwise it goes to getHttpURL1 under "/apollo" with none. For
 * example, with the flag clear, "10060002id=7" becomes getHttpURL1() + "/apollo/bus/busstop?id=7".
 * Unlisted codes get empty parts and null headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

/**
 * 公交服务
 */
public class BusEndpoint extends ApiEndpoint {

    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10060001:
            case 10060002:
            case 10060003:
            case 10060004:
            case 10060010:
            case 10060011:
            case 10060012:
                // The case lists in getHost, getPathPrefix and getHeaders must match; a code added
                // to only one would produce a URL missing its host or prefix.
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
            case 10060001:
            case 10060002:
            case 10060003:
            case 10060004:
            case 10060010:
            case 10060011:
            case 10060012:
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
     * Each path ends in '?', so the request code's suffix is used as the query string itself; a
     * suffix starting with '?' would double it.
     */
    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10060001:
                path = "/bus/busline?";
                break;
            case 10060002:
                path = "/bus/busstop?";
                break;
            case 10060003:
                path = "/bus/busline/api?";
                break;
            case 10060004:
                path = "/bus/busstop/api?";
                break;
            case 10060010:
                path = "/cross/road/api?";
                break;
            case 10060011:
                path = "/road/search?";
                break;
            case 10060012:
                path = "/road/suggest?";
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
            case 10060001:
            case 10060002:
            case 10060003:
            case 10060004:
            case 10060010:
            case 10060011:
            case 10060012:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
                    // Read per call, so a token refreshed in AuthHolder takes effect on the next
                    // resolve.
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
