package com.uu.engine.user.account;

import android.graphics.Bitmap;

import com.solvevel.android.config.Configure;
import com.uu.engine.http.ApiClient;
import com.uu.engine.http.HttpStatus;
import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.model.BaseItem;
import com.uu.engine.user.model.Caption;
import com.uu.engine.user.model.Detail;
import com.uu.engine.user.model.Notice;
import com.uu.engine.user.model.Option;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.engine.user.model.Profile;
import com.uu.engine.user.model.Status;
import com.uu.engine.user.model.Toggles;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

/**
 * Client of the user service (the config's user URL) for the logged-in user: profile, avatar,
 * password, mobile binding and device uuid. Every call answers with the item the request's
 * status and error are copied into, so LoginManager and ProfileStore can mark it.
 */
public final class UserApi extends ApiClient {
    private static UserApi instance;

    private String baseUrl;

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    /**
     * Read from the configuration on first use; a null value is read again on the next call.
     */
    public final synchronized String getBaseUrl() {
        if (baseUrl == null) {
            baseUrl = Configure.getConfigure().getUsrURL();
        }
        return baseUrl;
    }

    /**
     * A null list is replaced with a new one. The access token is read on every call, so a
     * refreshed token is picked up.
     */
    public final ArrayList addHeaders(ArrayList headers) {
        if (headers == null) {
            headers = new ArrayList();
        }
        headers.add(new BasicHeader("Accept", "application/vnd.tordavik.v2+json"));
        headers.add(new BasicHeader("Connection", "keep-alive"));
        headers.add(new BasicHeader("User-Agent", GlobalApplication.appName + " v" + GlobalApplication.versionName));
        headers.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
        return headers;
    }

    private static void copyStatus(ResultResponse response, BaseItem item) {
        item.setMapItem(response.getStatus());
        item.setMapItemInfo(response.getError());
    }

    /**
     * Changes the password; a field error names the password that was refused.
     */
    public final Toggles getUserRelation(String password, String newPassword) {
        ResultResponse response = new ResultResponse();
        executeText(new ChangePasswordRequest(this, password, newPassword), response);
        Toggles toggles = new Toggles();
        copyStatus(response, toggles);
        return toggles;
    }

    /**
     * Binds the mobile number with the captcha serie and code, confirmed by the account password.
     */
    public final Status getAccountByUucode(String mobile, String serie, String captcha, String password) {
        ResultResponse response = new ResultResponse();
        executeText(new BindMobileRequest(this, mobile, serie, captcha, password), response);
        Status status = new Status();
        copyStatus(response, status);
        status.setOption((Option) response.getValue());
        return status;
    }

    /**
     * Asks for a captcha for binding the mobile number; the captcha serie comes back in the
     * profile's avatar URL slot.
     */
    public final Profile getUserInfo(String mobile) {
        ResultResponse response = new ResultResponse();
        executeText(new MobileCaptchaRequest(this, mobile), response);
        Profile profile = new Profile();
        copyStatus(response, profile);
        profile.setAvatarUrl((String) response.getValue());
        return profile;
    }

    /**
     * Reports this device's uuid for the logged-in user.
     */
    public final Notice queryUser(String uuid) {
        ResultResponse response = new ResultResponse();
        executeText(new UuidRequest(this, uuid), response);
        Notice notice = new Notice();
        copyStatus(response, notice);
        return notice;
    }

    /**
     * The bound mobile number and whether it is verified.
     */
    public final Status getCurrentAccount() {
        ResultResponse response = new ResultResponse();
        executeText(new MobileStatusRequest(this), response);
        Status status = new Status();
        copyStatus(response, status);
        status.setOption((Option) response.getValue());
        return status;
    }

    public final Detail getUserProfile() {
        ResultResponse response = new ResultResponse();
        executeText(new ProfileRequest(this), response);
        Detail detail = new Detail();
        copyStatus(response, detail);
        detail.setInfo((PoiInfo2) response.getValue());
        return detail;
    }

    public final Bitmap getAvatarBitmap(String url) {
        ResultResponse response = new ResultResponse();
        executeBinary(new AvatarRequest(this, url), response);
        return (Bitmap) response.getValue();
    }

    /**
     * Uploads the avatar file; the caption holds the URL the server stored it under.
     */
    public final Caption uploadAvatar(File file) {
        ResultResponse response = new ResultResponse();
        executeText(new GravatarUploadRequest(this, file), response);
        Caption caption = new Caption();
        copyStatus(response, caption);
        caption.setCaption((String) response.getValue());
        return caption;
    }

    public final HttpStatus updateUserInfo(PoiInfo2 profile) {
        ResultResponse response = new ResultResponse();
        executeText(new UpdateProfileRequest(this, profile), response);
        return response.getStatus();
    }
}
