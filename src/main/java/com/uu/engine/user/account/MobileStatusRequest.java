/*
 * Reads the account's current mobile binding from "/user/mobile" with UserApi headers and no body.
 * A 200 reply is parsed the same way as in BindMobileRequest into an Option of number and verified
 * flag. Other statuses give an empty Option.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.model.Option;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class MobileStatusRequest extends TextRequest {
    final UserApi engine;

    MobileStatusRequest(final UserApi apiInstance) {
        super();
        this.engine = apiInstance;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user/mobile");
        requestParams.setMethod(3);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) throws JSONException {
        final Option bindOption = new Option();
        // This expects 200, where BindMobileRequest expects 201. For example, a 201 here would
        // return an empty Option.
        if (statusCode == 200) {
            final JSONTokener jsonTokener = new JSONTokener(text);
            final JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (!jsonObject.isNull("mobile")) {
                bindOption.setName(jsonObject.getString("mobile"));
            }
            // A missing or non-boolean "verified" throws JSONException even when "mobile" was
            // read.
            bindOption.setChecked(jsonObject.getBoolean("verified"));
        }
        return bindOption;
    }
}
