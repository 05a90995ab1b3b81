/*
 * Sends profile changes as JSON to "/user" under the API base URL with UserApi headers. The values
 * are taken from a PoiInfo2 object, and the reply body is ignored.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonPutHelper;
import com.uu.engine.user.model.PoiInfo2;

import java.util.ArrayList;

import org.json.JSONObject;

final class UpdateProfileRequest extends TextRequest {
    final UserApi engine;
    final PoiInfo2 profile;

    UpdateProfileRequest(final UserApi apiInstance, final PoiInfo2 profileInfo) {
        super();
        this.engine = apiInstance;
        this.profile = profileInfo;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user");
        requestParams.setMethod(1);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));

        // Each non-null, non-empty getter value is sent under a fixed key. getSubtitle goes to
        // "nickname", getPhone to "sex", getRemark to "birthday", getImageUrl to "signature",
        // getIconUrl to "gravatar" and getAddress to "residence". Null or empty values are left
        // out, so this request cannot send an empty value to clear a field. For example, a profile
        // with only subtitle "x" produces {"nickname":"x"}, and one with every value empty
        // produces "{}".
        final JSONObject requestBody = new JSONObject();
        
        if (profile.getSubtitle() != null && !"".equals(profile.getSubtitle())) {
            JsonPutHelper.putIfNotNull("nickname", profile.getSubtitle(), requestBody);
        }
        if (profile.getPhone() != null && !"".equals(profile.getPhone())) {
            JsonPutHelper.putIfNotNull("sex", profile.getPhone(), requestBody);
        }
        if (profile.getRemark() != null && !"".equals(profile.getRemark())) {
            JsonPutHelper.putIfNotNull("birthday", profile.getRemark(), requestBody);
        }
        if (profile.getImageUrl() != null && !"".equals(profile.getImageUrl())) {
            JsonPutHelper.putIfNotNull("signature", profile.getImageUrl(), requestBody);
        }
        if (profile.getIconUrl() != null && !"".equals(profile.getIconUrl())) {
            JsonPutHelper.putIfNotNull("gravatar", profile.getIconUrl(), requestBody);
        }
        if (profile.getAddress() != null && !"".equals(profile.getAddress())) {
            JsonPutHelper.putIfNotNull("residence", profile.getAddress(), requestBody);
        }

        requestParams.setBody(requestBody.toString());
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) {
        // Returns null for every status without reading the text.
        return null;
    }
}
