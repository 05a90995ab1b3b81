/*
 * Binds a mobile number to the account by posting the number, the captcha serie and code, and the
 * password as JSON to "/user/mobile" under the API base URL, with headers from UserApi.addHeaders.
 * parseText turns a 201 reply into an Option: the name holds the bound number and the checked flag
 * holds "verified". Any other status returns an empty Option without reading the body. "serie" is
 * the same key that MobileCaptchaRequest reads from its reply.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;
import com.uu.engine.user.model.Option;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class BindMobileRequest extends TextRequest {
    final UserApi engine;
    final String mobile;
    final String serie;
    final String captcha;
    final String password;

    BindMobileRequest(final UserApi apiInstance, final String mobileNumber, final String captchaSerie, final String captchaCode, final String userPassword) {
        super();
        this.engine = apiInstance;
        this.mobile = mobileNumber;
        this.serie = captchaSerie;
        this.captcha = captchaCode;
        this.password = userPassword;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user/mobile");
        requestParams.setMethod(2);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));

        final JSONObject requestBody = new JSONObject();
        JsonPutHelper.putIfNotNull("mobile", mobile, requestBody);
        JsonPutHelper.putIfNotNull("serie", serie, requestBody);
        JsonPutHelper.putIfNotNull("captcha", captcha, requestBody);
        JsonPutHelper.putIfNotNull("password", password, requestBody);

        requestParams.setBody(requestBody.toString());
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) throws JSONException {
        final Option bindOption = new Option();
        // Only 201 is parsed. For example, a 400 reply returns a fresh Option with nothing set.
        if (statusCode == 201) {
            final JSONTokener jsonTokener = new JSONTokener(text);
            // If the reply is not a JSON object, the cast throws ClassCastException. If "verified"
            // is missing or not a boolean, getBoolean throws JSONException. If "mobile" is absent
            // or JSON null, the name is left unset.
            final JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (!jsonObject.isNull("mobile")) {
                bindOption.setName(jsonObject.getString("mobile"));
            }
            bindOption.setChecked(jsonObject.getBoolean("verified"));
        }
        return bindOption;
    }
}
