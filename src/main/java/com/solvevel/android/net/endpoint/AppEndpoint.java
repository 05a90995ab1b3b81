/*
 * Serves the 1007, 1010 and 8001 service codes, which EndpointRegistry maps to one shared
 * instance. None of its lookups consult the spirit flag: host is getHttpURL3 except for 10100003,
 * which uses getHttpURL4, and no headers are ever sent. For example, "10070001a=1" resolves to
 * getHttpURL3() + "/feedbacks/client?a=1".
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;

/**
 * APP服务
 */
public class AppEndpoint extends ApiEndpoint {

    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10070001:
            case 10070002:
            case 10070101:
            case 10070102:
            case 10070201:
            case 10100001:
            case 10100002:
            case 10100004:
            case 80010001:
                host = Configure.getConfigure().getHttpURL3();
                break;

            case 10100003:
                host = Configure.getConfigure().getHttpURL4();
                break;

            default:
                break;
        }
        return host;
    }

    /**
     * Codes 10070102 and 10100004 share both prefix and path, so they resolve to the same URL and
     * differ only in retry count (1 versus 2).
     */
    @Override
    public String getPathPrefix(int method) {
        String prefix = "";
        switch (method) {
            case 10070001:
            case 10070002:
                prefix = "/feedbacks";
                break;
            case 10070101:
                prefix = "/welcome";
                break;
            case 10070102:
            case 10100004:
                prefix = "/advertisings";
                break;
            case 10070201:
                prefix = "/locks";
                break;

            case 10100001:
                prefix = "/notices";
                break;
            case 10100002:
                prefix = "/recommends";
                break;
            case 10100003:
                prefix = "/apps";
                break;
            case 80010001:
                prefix = "/products";
                break;

            default:
                break;
        }
        return prefix;
    }

    /**
     * Paths ending in '/' make the request code's suffix a further path segment rather than a
     * query; 10070101 and 10070201 share "/api/" but differ by prefix.
     */
    @Override
    public String getApiPath(int method) {
        String path = "";
        switch (method) {
            case 10070001:
            case 10070002:
                path = "/client?";
                break;
            case 10070101:
                path = "/api/";
                break;
            case 10070102:
            case 10100004:
                path = "/api/startup/";
                break;
            case 10070201:
                path = "/api/";
                break;

            case 10100001:
                path = "/client/";
                break;
            case 10100002:
                path = "/client/";
                break;
            case 10100003:
                path = "/contact/";
                break;
            case 80010001:
                path = "/api/updater/";
                break;

            default:
                break;
        }
        return path;
    }

    /**
     * Only 10070001 (3) and 10100004 (2) override the inherited single attempt; every other code,
     * known or not, returns 1.
     */
    @Override
    public int getMaxRetries(int method) {
        int retries;
        switch (method) {
            case 10070001:
                retries = 3;
                break;
            case 10100004:
                retries = 2;
                break;

            default:
                retries = super.getMaxRetries(method);
                break;
        }
        return retries;
    }

    /**
     * Returns null for every code, so these requests carry no Authorization header even when the
     * spirit flag is set.
     */
    @Override
    public Header[] getHeaders(int method) {
        return null;
    }

}
