/*
 * Asks the server to send a captcha to a mobile number by posting the number as JSON to
 * "/user/mobile/captcha", with headers from UserApi.addHeaders. A 200 reply yields its "serie"
 * string, which BindMobileRequest later sends back next to the captcha code.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class MobileCaptchaRequest extends TextRequest {
    final UserApi engine;
    final String mobile;

    MobileCaptchaRequest(final UserApi apiInstance, final String mobileNumber) {
        super();
        this.engine = apiInstance;
        this.mobile = mobileNumber;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user/mobile/captcha");
        requestParams.setMethod(2);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));

        final JSONObject requestBody = new JSONObject();
        JsonPutHelper.putIfNotNull("mobile", mobile, requestBody);

        requestParams.setBody(requestBody.toString());
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) throws JSONException {
        String captchaSerial = null;
        // Any status other than 200, or a missing or null "serie", returns null. A body that is
        // not a JSON object throws ClassCastException from the cast below.
        if (statusCode == 200) {
            final JSONTokener jsonTokener = new JSONTokener(text);
            final JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            if (!jsonObject.isNull("serie")) {
                captchaSerial = jsonObject.getString("serie");
            }
        }
        return captchaSerial;
    }
}
