/*
 * Sends a uuid string as JSON to "/user/uuid" under the API base URL, with headers from
 * UserApi.addHeaders. The reply is ignored, and parseText returns null for every status.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;

import java.util.ArrayList;

import org.json.JSONObject;

final class UuidRequest extends TextRequest {
    final UserApi engine;
    final String uuid;

    UuidRequest(final UserApi apiInstance, final String uuidStr) {
        super();
        this.engine = apiInstance;
        this.uuid = uuidStr;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user/uuid");
        requestParams.setMethod(1);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));

        final JSONObject requestBody = new JSONObject();
        // The body holds just this one "uuid" field.
        JsonPutHelper.putIfNotNull("uuid", uuid, requestBody);

        requestParams.setBody(requestBody.toString());
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) {
        return null;
    }
}
