/*
 * Resolves the three weather codes 10150001 to 10150003 (forecast, alarm and index) into URL parts
 * for EndpointRegistry.resolve. Host and prefix follow the inherited spirit flag: getHttpURL5 with
 * "/spirit" when set, and getHttpURL1 with "/apollo" when clear. getHeaders returns null for every
 * code, so no Authorization header is sent in either mode. Example: flag clear and "10150002c=1"
 * give getHttpURL1() + "/apollo/weather/alarm?c=1".
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;

public class WeatherEndpoint extends ApiEndpoint {

    /*
     * (non-Javadoc)
     * @see com.solvevel.android.net.endpoint.ApiEndpoint#getHost(int)
     */
    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10150001:
            case 10150002:
            case 10150003:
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

    /*
     * (non-Javadoc)
     * @see com.solvevel.android.net.endpoint.ApiEndpoint#getPathPrefix(int)
     */
    @Override
    public String getPathPrefix(int method) {
        String prefix = "";
        switch (method) {
            case 10150001:
            case 10150002:
            case 10150003:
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

    /*
     * (non-Javadoc)
     * @see com.solvevel.android.net.endpoint.ApiEndpoint#getApiPath(int)
     */
    @Override
    public String getApiPath(int method) {
        // Each path ends in '?', so the request code's suffix is the query string; other codes get
        // an empty path.
        String path = "";
        switch (method) {
            case 10150001:
                path = "/weather/forecast?";
                break;
            case 10150002:
                path = "/weather/alarm?";
                break;
            case 10150003:
                path = "/weather/index?";
                break;

            default:
                break;
        }
        return path;
    }

    /*
     * (non-Javadoc)
     * @see com.solvevel.android.net.endpoint.ApiEndpoint#getHeaders(int)
     */
    @Override
    public Header[] getHeaders(int method) {
        // Unlike the other flag-following services, no token header is built here for any code.
        return null;
    }

}
