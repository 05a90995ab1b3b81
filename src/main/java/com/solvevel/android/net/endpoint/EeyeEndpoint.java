/*
 * Splits the eeye codes across two backends. 10050001 follows the inherited spirit flag like the
 * other services: getHttpURL5 with "/spirit" and a token header, or getHttpURL1 with "/apollo".
 * Codes 10050002 to 10050005 always go to getHttpURL2 under "/bottle_eeye" with no headers,
 * whatever the flag says. For example, "10050003id=4" becomes getHttpURL2() +
 * "/bottle_eeye/eeyes/delete?id=4". Unlisted codes get empty parts and null headers.
 */
package com.solvevel.android.net.endpoint;

import com.solvevel.android.config.Configure;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import com.solvevel.android.auth.AuthHolder;

public class EeyeEndpoint extends ApiEndpoint {

    /*
     * (non-Javadoc)
     * @see com.solvevel.android.net.endpoint.ApiEndpoint#getHost(int)
     */
    @Override
    public String getHost(int method) {
        String host = "";
        switch (method) {
            case 10050001:
                if (isSpiritEnabled()) {
                    host = Configure.getConfigure().getHttpURL5();
                } else {
                    host = Configure.getConfigure().getHttpURL1();
                }
                break;

            // These four codes ignore the flag, so switching it moves only 10050001 between hosts.
            case 10050002:
            case 10050003:
            case 10050004:
            case 10050005:
                host = Configure.getConfigure().getHttpURL2();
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
            case 10050001:
                if (isSpiritEnabled()) {
                    prefix = "/spirit";
                } else {
                    prefix = "/apollo";
                }
                break;

            case 10050002:
            case 10050003:
            case 10050004:
            case 10050005:
                prefix = "/bottle_eeye";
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
        // The read path is singular "/eeye?", while add, delete, update and error share the plural
        // "/eeyes/" under the other prefix.
        String path = "";
        switch (method) {
            case 10050001:
                path = "/eeye?";
                break;
            case 10050002:
                path = "/eeyes/add?";
                break;
            case 10050003:
                path = "/eeyes/delete?";
                break;
            case 10050004:
                path = "/eeyes/update?";
                break;
            case 10050005:
                path = "/eeyes/error?";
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
        // Only 10050001 can carry the Authorization header; the four codes on getHttpURL2 are sent
        // without one even when the flag is set.
        Header[] headers = null;
        switch (method) {
            case 10050001:
                if (isSpiritEnabled()) {
                    headers = new Header[1];
                    String token = AuthHolder.getInstance().getToken();
                    // Header value is "token " followed by whatever AuthHolder returns at this
                    // moment.
                    headers[0] = new BasicHeader("Authorization", "token " + token);
                }
                break;

            default:
                break;
        }
        return headers;
    }

}
