/*
 * Resolves the five codes 10110001 to 10110005 for EndpointRegistry.resolve: violation search,
 * code and image lookups, plus the "/oil?" and "/tool?" paths. The inherited spirit flag picks
 * getHttpURL5, "/spirit" and an Authorization token header when set, or getHttpURL1, "/apollo" and
 * no header when clear. So with the flag set, "10110003id=9" becomes getHttpURL5() +
 * "/spirit/violation/img?id=9". Other codes get empty parts and null headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

/**
 * 违章服务
 */
public class ViolationEndpoint extends ApiEndpoint {

    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10110001:
            case 10110002:
            case 10110003:
            case 10110004:
            case 10110005:
                // Host, prefix and headers test the same flag over the same five codes, keeping
                // the spirit host, prefix and token header together.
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
            case 10110001:
            case 10110002:
            case 10110003:
            case 10110004:
            case 10110005:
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
     * Paths end in '?', so the suffix after the eight-digit method is the query string.
     */
    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10110001:
                path = "/violation/search?";
                break;
            case 10110002:
                path = "/violation/code?";
                break;
            case 10110003:
                path = "/violation/img?";
                break;
            case 10110004:
                path = "/oil?";
                break;
            case 10110005:
                path = "/tool?";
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
            case 10110001:
            case 10110002:
            case 10110003:
            case 10110004:
            case 10110005:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
                    String token = AuthHolder.getInstance().getToken();
                    // The token comes from AuthHolder on each call, prefixed with "token ".
                    headers[0] = new BasicHeader("Authorization", "token " + token);
                }
                break;

            default:
                break;
        }
        return headers;
    }

}
