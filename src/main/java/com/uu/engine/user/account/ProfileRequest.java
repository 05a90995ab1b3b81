package com.uu.engine.user.account;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.model.PoiInfo2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads the logged-in user's profile. The keys are the ones UpdateProfileRequest sends, on the
 * same PoiInfo2 slots: nickname in subtitle, sex in phone, birthday in remark, signature in image
 * URL, gravatar in icon URL and residence in address; uucode goes to the title.
 */
final class ProfileRequest extends TextRequest {
    final UserApi engine;

    ProfileRequest(final UserApi apiInstance) {
        super();
        this.engine = apiInstance;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/user");
        requestParams.setMethod(3);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) throws JSONException {
        PoiInfo2 profile = null;
        if (statusCode == 200) {
            final JSONObject jsonObject = (JSONObject) new JSONTokener(text).nextValue();
            profile = new PoiInfo2();
            profile.setTitle(JsonGetter.getString("uucode", jsonObject));
            profile.setSubtitle(JsonGetter.getString("nickname", jsonObject));
            profile.setPhone(JsonGetter.getString("sex", jsonObject));
            profile.setRemark(JsonGetter.getString("birthday", jsonObject));
            profile.setImageUrl(JsonGetter.getString("signature", jsonObject));
            profile.setIconUrl(JsonGetter.getString("gravatar", jsonObject));
            profile.setAddress(JsonGetter.getString("residence", jsonObject));
        }
        return profile;
    }
}
