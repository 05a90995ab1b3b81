package com.uu.engine.user.account;

import android.graphics.BitmapFactory;
import android.util.Base64;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.ApiClient;
import com.uu.engine.http.HttpStatus;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.JsonPutHelper;
import com.uu.engine.user.model.Address;
import com.uu.engine.user.model.Badge;
import com.uu.engine.user.model.BaseItem;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.model.Label;
import com.uu.engine.user.model.Permissions;
import com.uu.engine.user.model.Photo;
import com.uu.engine.user.model.Profile;
import com.uu.engine.user.model.Tag;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Client of the account service (the config's token URL): login and token refresh, registration,
 * captchas and the account bound to a mobile number. Calls, all with JSON bodies and answers:
 * POST /token (grant_type password, mobile_captcha or refresh_token; answers uucode,
 * access_token, refresh_token), POST /account/captcha (type, serie; answers serie and a Base64
 * image), GET /account/uucode (answers uucode), POST /account (uucode, password, serie, captcha),
 * POST /account/mobile (mobile, password, serie, captcha; answers uucode), POST
 * /account/mobile/captcha (mobile; answers serie) and POST /account/mobile/uucode (type, mobile,
 * serie, captcha; answers uucode). Each call answers with an item that carries the request's
 * status and error, so LoginManager can mark it.
 */
public final class AccountApi extends ApiClient {
    private static AccountApi instance;

    private String tokenUrl;

    public static synchronized AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * Read from the configuration on first use; a null value is read again on the next call.
     */
    public final synchronized String getTokenUrl() {
        if (tokenUrl == null) {
            tokenUrl = Configure.getConfigure().getUsrTokenURL();
        }
        return tokenUrl;
    }

    public final ArrayList addHeaders(ArrayList headers) {
        if (headers == null) {
            headers = new ArrayList();
        }
        headers.add(new org.apache.http.message.BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
        headers.add(new org.apache.http.message.BasicHeader("User-Agent", GlobalApplication.appName + " v" + GlobalApplication.versionName));
        return headers;
    }

    private JSONObject call(String path, int method, JSONObject body, BaseItem item) {
        ResultResponse response = new ResultResponse();
        executeText(new AccountRequest(this, path, method, body), response);
        // No server answer (ApiClient's local codes 1 to 3) leaves the item without a status.
        HttpStatus status = response.getStatus();
        item.setMapItem(status != null && status.getCode() > 3 ? status : null);
        item.setMapItemInfo(response.getError());
        return (JSONObject) response.getValue();
    }

    private static JSONObject body(String[] keys, Object[] values) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keys.length; i++) {
            JsonPutHelper.putIfNotNull(keys[i], values[i], json);
        }
        return json;
    }

    /**
     * The contact holds the uucode and both tokens when the service gave them.
     */
    private Contact requestToken(JSONObject request) {
        Contact contact = new Contact();
        JSONObject json = call("/token", 2, request, contact);
        if (json != null) {
            Address address = new Address();
            address.setUucode(JsonGetter.getString("uucode", json));
            address.setAccessToken(JsonGetter.getString("access_token", json));
            address.setRefreshToken(JsonGetter.getString("refresh_token", json));
            contact.setContact(address);
        }
        return contact;
    }

    public final Contact loginByPassword(String uucode, String mobile, String password) {
        return requestToken(body(new String[] { "grant_type", "uucode", "mobile", "password" },
                new Object[] { "password", uucode, mobile, password }));
    }

    public final Contact loginByMobileCaptcha(String serie, String mobile, String captcha) {
        return requestToken(body(new String[] { "grant_type", "mobile", "serie", "captcha" },
                new Object[] { "mobile_captcha", mobile, serie, captcha }));
    }

    public final Contact refreshToken(String refreshToken) {
        return requestToken(body(new String[] { "grant_type", "refresh_token" },
                new Object[] { "refresh_token", refreshToken }));
    }

    /**
     * A new picture captcha of the given type, replacing the previous serie when one is given.
     * The caption holds the new serie.
     */
    public final Photo getVerifyCode(String type, String previousSerie) {
        Photo photo = new Photo();
        JSONObject json = call("/account/captcha", 2,
                body(new String[] { "type", "serie" }, new Object[] { type, previousSerie }), photo);
        if (json != null) {
            String serie = JsonGetter.getString("serie", json);
            if (serie != null) {
                photo.setCaption(serie);
            }
            String image = JsonGetter.getString("image", json);
            if (image != null) {
                byte[] data = Base64.decode(image, Base64.DEFAULT);
                photo.setImage(BitmapFactory.decodeByteArray(data, 0, data.length));
            }
        }
        return photo;
    }

    /**
     * A free uucode the user may register.
     */
    public final Label getRandomUucode() {
        Label label = new Label();
        JSONObject json = call("/account/uucode", 3, null, label);
        if (json != null) {
            label.setValue(JsonGetter.getString("uucode", json));
        }
        return label;
    }

    /**
     * Registers the uucode with its password, confirmed by the picture captcha.
     */
    public final Permissions join(String uucode, String password, String serie, String captcha) {
        Permissions permissions = new Permissions();
        call("/account", 2, body(new String[] { "uucode", "password", "serie", "captcha" },
                new Object[] { uucode, password, serie, captcha }), permissions);
        return permissions;
    }

    /**
     * Registers an account for the mobile number, confirmed by the captcha sent to it. The label
     * holds the new uucode.
     */
    public final Badge joinByMobile(String mobile, String password, String serie, String captcha) {
        Badge badge = new Badge();
        JSONObject json = call("/account/mobile", 2, body(new String[] { "mobile", "password", "serie", "captcha" },
                new Object[] { mobile, password, serie, captcha }), badge);
        if (json != null) {
            badge.setLabel(JsonGetter.getString("uucode", json));
        }
        return badge;
    }

    /**
     * Sends a captcha to the mobile number; the serie comes back in the avatar URL slot.
     */
    public final Profile sendJoinMobileCaptcha(String mobile) {
        Profile profile = new Profile();
        JSONObject json = call("/account/mobile/captcha", 2, body(new String[] { "mobile" }, new Object[] { mobile }), profile);
        if (json != null) {
            profile.setAvatarUrl(JsonGetter.getString("serie", json));
        }
        return profile;
    }

    /**
     * The uucode already bound to the mobile number, proven by the captcha sent to it.
     */
    public final Tag getMobileBindedUucode(int type, String mobile, String serie, String captcha) {
        Tag tag = new Tag();
        JSONObject json = call("/account/mobile/uucode", 2, body(new String[] { "type", "mobile", "serie", "captcha" },
                new Object[] { Integer.valueOf(type), mobile, serie, captcha }), tag);
        if (json != null) {
            tag.setTag(JsonGetter.getString("uucode", json));
        }
        return tag;
    }
}
