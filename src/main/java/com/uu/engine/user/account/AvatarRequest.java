/*
 * Fetches an avatar image from a given URL and decodes the binary reply into an Android Bitmap.
 * buildParams sends the URL with a JSON body naming the image size and headers from
 * UserApi.addHeaders. parseBytes passes the raw bytes to decodeBitmap, which returns null instead
 * of throwing.
 */
package com.uu.engine.user.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.engine.http.BinaryRequest;
import com.uu.engine.http.RequestParams;
import com.uu.engine.user.JsonPutHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.json.JSONObject;

final class AvatarRequest extends BinaryRequest {
    final UserApi engine;
    final String url;
    /**
     * Final and set to 1 by the only constructor, so every request built here asks for "small".
     */
    final int size; // 1: small, 2: big

    AvatarRequest(final UserApi apiInstance, final String avatarUrl) {
        super();
        this.engine = apiInstance;
        this.url = avatarUrl;
        this.size = 1;
    }

    /**
     * Returns null when the data is null or BitmapFactory cannot decode it. Any Throwable,
     * including OutOfMemoryError, is swallowed, so a bad or huge image never escapes to the
     * caller.
     */
    private static Bitmap decodeBitmap(final byte[] imageData) {
        Bitmap decoded = null;
        if (imageData != null) {
            try {
                if (!"".equals(imageData)) {
                    decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(imageData));
                }
            } catch (Throwable t) {
                // Catch out of memory, etc.
            }
        }
        return decoded;
    }

    @Override
    public final RequestParams buildParams() {
        final RequestParams requestParams = new RequestParams();
        requestParams.setUrl(url);
        requestParams.setMethod(3);
        requestParams.setHeaders(engine.addHeaders((ArrayList) null));

        final JSONObject requestBody = new JSONObject();
        // Only 1 and 2 add a field; any other value would send an empty "{}" body.
        if (size == 1) {
            JsonPutHelper.putIfNotNull("size", "small", requestBody);
        } else if (size == 2) {
            JsonPutHelper.putIfNotNull("size", "big", requestBody);
        }

        requestParams.setBody(requestBody.toString());
        return requestParams;
    }

    @Override
    public final Object parseBytes(final int statusCode, final byte[] bytes) {
        // The status code is not checked, so an error body is also handed to the decoder and
        // normally yields null.
        return decodeBitmap(bytes);
    }
}
