/*
 * Performs a blocking GET with Apache HttpClient and returns the status together with the body
 * decoded in the given charset. execute uses a new client per call with a 5 second connect timeout
 * and a 15 second read timeout, buffers the entity in memory before shutting the client down, and
 * returns null on any exception. fetch reads the body only for status 200.
 */
package com.solvevel.android.net.http;

import com.solvevel.android.log.PrintLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpFetcher {
    /**
     * 获取指定url
     *
     * @param url     对应的地址
     * @param charset 字符的集
     * @return Result
     */
    public HttpResponseResult fetch(final String url, final String charset) {
        // The result is null when the request failed outright; a non-200 status yields a result
        // with an empty body.
        HttpResponseResult result = null;
        HttpGet httpGet = new HttpGet(url);
        PrintLog.i("solvevel", "[HTTP_URL]:" + url);
        HttpResponse response = this.execute(httpGet);
        if (response != null) {
            String body = "";
            int status = response.getStatusLine().getStatusCode();
            switch (status) {
                case 200:
                    body = readBody(response, charset);
                    break;
                default:
                    break;
            }
            result = new HttpResponseResult(body, status);
        }
        return result;
    }

    /**
     * The parameters set here replace any already set on the request, so these timeouts apply to
     * this call.
     */
    private HttpResponse execute(HttpUriRequest request) {
        HttpResponse response = null;
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();
            HttpParams myHttpParams = new BasicHttpParams();
            //连接超时
            HttpConnectionParams.setConnectionTimeout(myHttpParams, 5000);
            //请求超时
            HttpConnectionParams.setSoTimeout(myHttpParams, 15000);
            request.setParams(myHttpParams);
            response = client.execute(request);
            if (response.getEntity() != null) {
                // Buffering copies the entity, so it can still be read after the connection
                // manager is shut down in finally.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return response;
    }

    private String readBody(HttpResponse response, String charset) {
        String body = null;
        InputStream input = null;
        BufferedReader br = null;
        InputStreamReader isr = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            input = response.getEntity().getContent();
            // An unknown charset throws UnsupportedEncodingException, which is an IOException; it
            // is caught, so body stays null while the status is 200.
            isr = new InputStreamReader(input, charset);
            br = new BufferedReader(isr);
            String s;
            while ((s = br.readLine()) != null) {
                // readLine drops line terminators, so a multi-line body is joined without
                // newlines.
                stringBuilder.append(s);
            }
            body = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (isr != null) {
                    isr.close();
                }
                if (br != null) {
                    br.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return body;
    }
}
