/*
 * Resolves the two traffic codes 10020001 and 10020002 to getHttpURL1 under "/bottle_tmc",
 * ignoring the spirit flag and sending no headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;

public class TrafficEndpoint extends ApiEndpoint {

    /**
     * Returns getHttpURL1 for every method, even unknown ones, so an unlisted code still gets a
     * host but an empty prefix and path.
     */
    @Override
    public String getHost(int method) {
        return Configure.getConfigure().getHttpURL1();
    }

    @Override
    public String getPathPrefix(int method) {
        String prefix = "";
        switch (method) {
            case 10020001:
            case 10020002:
                // This prefix has a leading slash and is appended directly after the host.
                prefix = "/bottle_tmc";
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
            case 10020001:
                path = "/view?";
                break;
            case 10020002:
                path = "/dirc?";
                break;

            default:
                break;
        }
        return path;
    }

    /**
     * No Authorization header for any code.
     */
    @Override
    public Header[] getHeaders(int method) {
        return null;
    }

}
