/*
 * Changes the account password by sending the old and new passwords as JSON to "/user/password"
 * under the API base URL, with headers from UserApi.addHeaders. The reply body is never read.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;

import java.util.ArrayList;

import org.json.JSONObject;

final class ChangePasswordRequest extends TextRequest {
    final UserApi engine;
    final String oldPassword;
    final String newPassword;

    ChangePasswordRequest(final UserApi apiInstance, final String oldPwd, final String newPwd) {
        super();
        this.engine = apiInstance;
        this.oldPassword = oldPwd;
        this.newPassword = newPwd;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user/password");
        requestParams.setMethod(2);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));

        final JSONObject requestBody = new JSONObject();
        // The current password goes under "password" and the replacement under "new_password".
        JsonPutHelper.putIfNotNull("password", oldPassword, requestBody);
        JsonPutHelper.putIfNotNull("new_password", newPassword, requestBody);

        requestParams.setBody(requestBody.toString());
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) {
        return null;
    }
}
