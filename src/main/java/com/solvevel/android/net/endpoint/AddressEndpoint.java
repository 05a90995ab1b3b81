/*
 * Maps the address-service codes 10080001, 10080002 and 10090001 to the host, prefix, path and
 * headers that EndpointRegistry.resolve concatenates into one request URL. The inherited spirit
 * flag switches host, prefix and headers together. When it is set, a request gets getHttpURL5 with
 * "/spirit" and an Authorization token header. When it is clear, it gets getHttpURL1 with
 * "/apollo" and no headers. Any other code gets empty strings and null headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

/**
 * 地址服务
 */
public class AddressEndpoint extends ApiEndpoint {

    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10080001:
            case 10080002:
            case 10090001:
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
            case 10080001:
            case 10080002:
            case 10090001:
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
     * These paths end without '?', so the request code's suffix after its first eight digits is
     * appended straight after the path.
     */
    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10080001:
                path = "/address/code";
                break;
            case 10080002:
                path = "/address/code/data";
                break;
            case 10090001:
                path = "/type/code";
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
            case 10080001:
            case 10080002:
            case 10090001:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
                    // The token is fetched on each call, so whatever AuthHolder holds when resolve
                    // runs is sent, as "token " plus that value.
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
