/*
 * Holds an HTTP status code and body text; isOk is true only for exactly 200, so any other 2xx
 * code counts as not OK.
 */
package com.solvevel.android.net.http;

public class HttpResponseResult {
    /**
     * Http返回状态
     */
    private int statusCode;
    /**
     * 返回消息内容
     */
    private String body;

    public HttpResponseResult(String body, int statusCode) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public boolean isOk() {
        return statusCode == 200;
    }
}
