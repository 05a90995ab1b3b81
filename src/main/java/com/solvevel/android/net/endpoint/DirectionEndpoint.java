/*
 * Resolves the two direction codes, 10040001 and 10040002, into URL parts and headers for
 * EndpointRegistry.resolve. The inherited spirit flag picks getHttpURL5, "/spirit" and an
 * Authorization token header when set, or getHttpURL1, "/apollo" and no header when clear. So with
 * the flag set, "10040001x=1" yields getHttpURL5() + "/spirit/direction/rg?x=1". Any other code
 * gets empty strings and null headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

public class DirectionEndpoint extends ApiEndpoint {

    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10040001:
            case 10040002:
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
            case 10040001:
            case 10040002:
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

    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10040001:
                path = "/direction/rg?";
                break;
            case 10040002:
                path = "/direction/wb?";
                break;

            default:
                break;
        }
        return path;
    }

    /**
     * Returns a one-element array only for the two known codes with the flag set; in every other
     * case it returns null, which ends up in the resolved tuple as is.
     */
    @Override
    public Header[] getHeaders(int method) {
        Header[] headers = null;
        switch (method) {
            case 10040001:
            case 10040002:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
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
