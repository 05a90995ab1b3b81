/*
 * Base type for the service endpoints that EndpointRegistry picks by the first four digits of a
 * request code; it holds the spirit flag they share and a default of one retry.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.ConfigLoader;

import org.apache.http.Header;

public abstract class ApiEndpoint {

    private boolean spiritEnabled = ConfigLoader.getInstance().getNetConfig().isAuthorizationEnabled();

    public boolean isSpiritEnabled() {
        return spiritEnabled;
    }

    public int getMaxRetries(int method) {
        return 1;
    }

    public abstract String getHost(int method);

    public abstract String getPathPrefix(int method);

    public abstract String getApiPath(int method);

    public abstract Header[] getHeaders(int method);

}
