/*
 * Uploads a local image file as a multipart part to "/storages/gravatar" under the API base URL
 * and returns the stored image's "source_url" from a 201 reply. Unlike the other requests in this
 * package, it attaches no headers from UserApi.addHeaders.
 */
package com.uu.engine.user.account;

import com.uu.engine.http.FilePart;
import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class GravatarUploadRequest extends TextRequest {
    final UserApi engine;
    final File imageFile;

    GravatarUploadRequest(final UserApi apiInstance, final File imgFile) {
        super();
        this.engine = apiInstance;
        this.imageFile = imgFile;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(engine.getBaseUrl() + "/storages/gravatar");
        requestParams.setMethod(2);

        // The part is always named "file" and labelled "gravatar.png" with type image/png,
        // whatever the real file name or format.
        final FilePart imagePart = new FilePart("file", this.imageFile, "gravatar.png", "image/png");
        requestParams.setFilePart(imagePart);
        return requestParams;
    }

    @Override
    public final Object parseText(final int statusCode, final String text) throws JSONException {
        String avatarUrlStr;
        // A non-201 status gives null. So does a "source_url" that is missing or JSON null,
        // because org.json's isNull is true in both cases.
        if (statusCode == 201) {
            final JSONTokener jsonTokener = new JSONTokener(text);
            final JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            avatarUrlStr = jsonObject.isNull("source_url") ? null : jsonObject.getString("source_url");
        } else {
            avatarUrlStr = null;
        }
        return avatarUrlStr;
    }
}
