package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One call of the account service: the path under the token URL, the method (2 post, 3 get) and
 * an optional JSON body. A 2xx body is returned as its JSON object, or null when there is none.
 */
final class AccountRequest extends TextRequest {
    final AccountApi engine;
    final String path;
    final int method;
    final JSONObject body;

    AccountRequest(final AccountApi apiInstance, final String path, final int method, final JSONObject body) {
        super();
        this.engine = apiInstance;
        this.path = path;
        this.method = method;
        this.body = body;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getTokenUrl() + path);
        requestParams.setMethod(method);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));
        if (body != null) {
            requestParams.setBody(body.toString());
        }
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) throws JSONException {
        if (text == null || "".equals(text)) {
            return null;
        }
        return (JSONObject) new JSONTokener(text).nextValue();
    }
}
