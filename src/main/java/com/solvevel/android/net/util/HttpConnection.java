/*
 * Performs one HTTP request per send with OkHttp, after EndpointRegistry maps the callback's
 * request string to a URL, headers and a method code. executeRequest applies a 15 second connect
 * and read timeout and reports success or failure to AliveReporter. send then unwraps gzip bodies
 * before handing the stream to the callback, and closes the streams afterwards. Nothing is held
 * between calls, so close does nothing.
 */
package com.solvevel.android.net.util;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.solvevel.android.log.PrintLog;
import com.solvevel.android.log.sdk.search.AliveReporter;
import com.solvevel.android.net.endpoint.EndpointRegistry;
import com.solvevel.android.util.IoUtils;
import com.solvevel.android.util.Tuple;
import com.tordavik.unet2java.http.HttpClientFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.client.ClientProtocolException;

/**
 * Dealing with connection class
 */
public class HttpConnection implements Connection {
    /**
     * Builds a form body from url-encoded parameters
     *
     * @param parmas
     * @return
     * @throws UnsupportedEncodingException
     */
    private RequestBody buildFormBody(String parmas) throws UnsupportedEncodingException {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Splits a query string into form fields: for example, a=1&b=x%20y adds a=1 and b=x y. A
        // piece without exactly one '=', such as c, d=e=f or e=, is skipped, and keys are not
        // decoded.
        String[] myParmas = parmas.split("\\&");
        if (myParmas != null && myParmas.length > 0) {
            for (int i = 0; i < myParmas.length; i++) {
                String[] keyValue = myParmas[i].split("=");
                if (keyValue != null && keyValue.length == 2) {
                    builder.add(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
                }
            }
        }
        return builder.build();
    }

    private Response executeRequest(String url, int timeOut) throws ClientProtocolException, IOException {
        Response response = null;
        try {
            Tuple.ThreeTuple<String, Header[], Integer> req = EndpointRegistry.getInstance().resolve(url);
            Request.Builder rb = new Request.Builder();
            // Method codes are 1 for GET, 3 for POST and 2 for PUT. For POST and PUT, the text
            // after a single '?' becomes the form body; otherwise an empty body is sent. Any other
            // code leaves the builder's default method.
            switch (req.third) {
                case 1:
                    rb = rb.url(req.first).get();
                    break;
                case 3:
                    String[] one = req.first.split("\\?");
                    if (one.length == 2) {
                        rb = rb.url(one[0]).post(buildFormBody(one[1]));
                    } else {
                        rb = rb.url(req.first).post(RequestBody.create(null, new byte[0]));
                    }
                    break;
                case 2:
                    String[] two = req.first.split("\\?");
                    if (two.length == 2) {
                        rb = rb.url(two[0]).put(buildFormBody(two[1]));
                    } else {
                        rb = rb.url(req.first).put(RequestBody.create(null, new byte[0]));
                    }
                    break;
                default:
                    break;
            }
            rb.addHeader("Connection", "Keep-Alive");
            rb.addHeader("Accept-Encoding", "gzip");
            if (req.second != null) {
                for (Header h : req.second) {
                    rb.addHeader(h.getName(), h.getValue());
                }
            }
            PrintLog.i("solvevel", "Net:" + req.first);
            OkHttpClient client = HttpClientFactory.currentHttpClient();
            client.setConnectTimeout(timeOut, TimeUnit.MILLISECONDS);
            client.setReadTimeout(timeOut, TimeUnit.MILLISECONDS);
            response = client.newCall(rb.build()).execute();
            // Only status 200 is logged, but any response without an exception counts as success
            // for AliveReporter and is returned to the caller.
            if (response != null && response.code() == 200) {
                PrintLog.i("solvevel", "Net:Success");
            }
            recordResult(true);
        } catch (ClientProtocolException e) {
            recordResult(false);
            throw e;
        } catch (IOException e) {
            recordResult(false);
            throw e;
        }
        return response;
    }

    /**
     * Reports whether the request succeeded
     *
     * @param isSucc
     */
    private void recordResult(boolean isSucc) {
        if (isSucc) {
            AliveReporter.getInstance().pause();
        } else {
            AliveReporter.getInstance().resume();
        }
    }

    /**
     * Determine whether or not compressed
     *
     * @param httpResonse the response
     * @return true or false
     */
    private boolean isGzip(Response httpResonse) {
        boolean gzip = false;
        // The Content-Encoding header is compared case-insensitively; a missing header or another
        // encoding leaves the stream as it is.
        String gzip_str = httpResonse.header("Content-Encoding");
        if (gzip_str != null && gzip_str.equalsIgnoreCase("gzip")) {
            PrintLog.i("solvevel", "Net:gzip");
            gzip = true;
        }
        return gzip;
    }

    @Override
    public void send(NetCallback callback) throws InterruptedException, IOException {
        InputStream input = null;
        try {
            // The status is not checked here, so the body of any status reaches the callback.
            Response response = executeRequest(callback.getRequest(), 15000);
            input = response.body().byteStream();
            // The gzip stream is closed before the raw stream in finally, so the callback must
            // finish reading inside handleStream.
            if (isGzip(response)) {
                // get ungip stream
                GZIPInputStream gzipInput = new GZIPInputStream(input);
                try {
                    // call back
                    callback.handleStream(gzipInput);
                } finally {
                    IoUtils.close(gzipInput);
                }
            } else {
                callback.handleStream(input);
            }
        } finally {
            IoUtils.close(input);
        }
    }

    /**
     * close the connections
     */
    @Override
    public void close() {
        // Since it is a short connection, there is no need here
    }
}
