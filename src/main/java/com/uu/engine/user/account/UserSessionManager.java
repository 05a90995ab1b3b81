/*
 * Keeps login credentials (uucode, access and refresh tokens, logout and remember-password flags)
 * as JSON in an encrypted private file named "userInfo". It mirrors them in the shared
 * LoginSnapshot credentials. Writes go to the file first and then to the snapshot under a lock on
 * credentials, and getInfo loads from the file when the tokens look missing. upgradeUserInfo
 * converts an older record, stored unencrypted and byte-swapped, into the encrypted form and
 * stamps "verCode" 1. Failures in most methods rewrite the file with resetUserInfo's default
 * record.
 */
package com.uu.engine.user.account;

import android.content.Context;

import com.uu.engine.file.util.FileIo;
import com.uu.engine.user.model.LoginSnapshot;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Manages persistence and retrieval of user session credentials.
 * Handles migration of legacy file formats/keys.
 */
public final class UserSessionManager {

    /**
     * Stored as "verCode" by markMigrated and resetUserInfo. checkVersionCode resets any record
     * carrying a higher number.
     */
    public final int userInfoVersion = 1;
    /**
     * Every read or write of its fields in this class happens inside synchronized (credentials).
     */
    public LoginSnapshot credentials = LoginSnapshot.create();

    private Context context = null;

    public UserSessionManager() {
        // The field initialiser has just set context to null, so this test passes on every
        // construction and the application context is always used.
        if (this.context == null) {
            this.context = GlobalApplication.appContext;
        }
    }

    /**
     * Loads user info from storage.
     */
    public final synchronized void loadUserInfo() {
        try {
            synchronized (credentials) {
                // A null result means there is no record and leads to the else branch below.
                final String jsonString = FileIo.readEncryptedPrivate(context, "userInfo");
                if (jsonString != null) {
                    final JSONTokener tokener = new JSONTokener(jsonString);
                    final JSONObject jsonObject = (JSONObject) tokener.nextValue();

                    if (jsonObject.has("refresh_token")) {
                        credentials.refreshToken = jsonObject.getString("refresh_token");
                    }
                    if (jsonObject.has("access_token")) {
                        credentials.accessToken = jsonObject.getString("access_token");
                    }
                    if (jsonObject.has("uucode")) {
                        credentials.uucode = jsonObject.getString("uucode");
                    }
                    if (jsonObject.has("isLogout")) {
                        // Flags are normalised to "0" or "1": any stored value other than "0",
                        // such as "true" or 2, becomes "1". A missing isLogout becomes "0" and a
                        // missing isRememberPassword becomes "1".
                        credentials.logout = String.valueOf(jsonObject.get("isLogout"));
                        if (!"0".equals(credentials.logout)) {
                            credentials.logout = "1";
                        }
                    } else {
                        // For compatibility
                        credentials.logout = "0";
                    }
                    if (jsonObject.has("isRememberPassword")) {
                        credentials.rememberPassword = String.valueOf(jsonObject.get("isRememberPassword"));
                        if (!"0".equals(credentials.rememberPassword)) {
                            credentials.rememberPassword = "1";
                        }
                    } else {
                        // For compatibility
                        credentials.rememberPassword = "1";
                    }
                } else {
                    // No auth info
                    credentials.logout = "1";
                    // The in-memory logout stays "1" even though the default record written to the
                    // file holds "0".
                    resetUserInfo();
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            // Reached when the record is not a JSON object or a field has the wrong type. Fields
            // assigned before the failure keep their new values, and logout becomes "0".
            credentials.logout = "0";
            resetUserInfo();
        }
    }

    /**
     * Reads, changes and rewrites the whole record, so keys it does not set, such as "verCode" and
     * "isLogout", are kept. The file is written before memory is updated, so a failure leaves the
     * snapshot unchanged while the file is reset to defaults.
     */
    public final void saveTokens(final String uu_code, final String refresh_token, final String access_token, final String remember_password) {
        try {
            // If the read returns null, the String constructor throws NullPointerException and the
            // catch below resets the file.
            final String jsonString = new String(FileIo.readEncryptedPrivate(context, "userInfo"));
            final JSONTokener tokener = new JSONTokener(jsonString);
            final JSONObject jsonObject = (JSONObject) tokener.nextValue();
            jsonObject.put("uucode", uu_code);
            jsonObject.put("refresh_token", refresh_token);
            jsonObject.put("access_token", access_token);
            jsonObject.put("isRememberPassword", remember_password);
            FileIo.writeEncryptedPrivate(context, "userInfo", jsonObject.toString());

            synchronized (credentials) {
                credentials.uucode = uu_code;
                credentials.refreshToken = refresh_token;
                credentials.accessToken = access_token;
                credentials.rememberPassword = remember_password;
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            resetUserInfo();
        }
    }

    /**
     * Any key is written to the file, but only the five known keys are mirrored in memory; other
     * keys exist only on disk until they are read from the file again.
     */
    public final void setInfo(final String key, final String value) {
        try {
            final String jsonString = new String(FileIo.readEncryptedPrivate(context, "userInfo"));
            final JSONTokener tokener = new JSONTokener(jsonString);
            final JSONObject jsonObject = (JSONObject) tokener.nextValue();
            jsonObject.put(key, value);
            FileIo.writeEncryptedPrivate(context, "userInfo", jsonObject.toString());

            synchronized (credentials) {
                if (key.equals("access_token")) {
                    credentials.accessToken = value;
                } else if (key.equals("uucode")) {
                    credentials.uucode = value;
                } else if (key.equals("isLogout")) {
                    credentials.logout = value;
                } else if (key.equals("refresh_token")) {
                    credentials.refreshToken = value;
                } else if (key.equals("isRememberPassword")) {
                    credentials.rememberPassword = value;
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            resetUserInfo();
        }
    }

    public final String getInfo(final String key) {
        // Loads from the file when the snapshot is null, when either token is null, or when the
        // refresh token is empty. An unknown key falls through and returns null.
        if (credentials == null || credentials.accessToken == null || credentials.refreshToken == null || "".equals(credentials.refreshToken)) {
            loadUserInfo();
        }
        synchronized (credentials) {
            if (key.equals("access_token")) {
                return credentials.accessToken;
            } else if (key.equals("uucode")) {
                return credentials.uucode;
            } else if (key.equals("isLogout")) {
                return credentials.logout;
            } else if (key.equals("refresh_token")) {
                return credentials.refreshToken;
            } else if (key.equals("isRememberPassword")) {
                return credentials.rememberPassword;
            }
        }
        return null;
    }

    public final void upgradeUserInfo() {
        // Both branches end with markMigrated. On the older-format path, migrateTokens must run
        // first so that markMigrated stamps the record that already holds the copied tokens.
        if (hasStoredUser()) {
            migrateTokens();
            markMigrated();
        } else {
            checkVersionCode();
            markMigrated();
        }
    }

    // Legacy format: swaps bytes from both ends, XOR-ing each with 0x55
    private static byte[] xorSwapBytes(final byte[] data) {
        // Mirrored pairs are exchanged, each XOR-ed with 0x55. For odd lengths the middle byte is
        // left as it is. The given array is changed in place, and applying the method twice
        // restores the input. Example with four bytes b0 b1 b2 b3: the loop runs for i = 0 and 1
        // and gives b3^0x55, b2^0x55, b1^0x55, b0^0x55.
        for (int i = 0; i < data.length / 2; i++) {
            byte key1 = 0x55;
            byte key2 = 0x55;
            byte temp = (byte)(data[i] ^ key1);
            data[i] = (byte)(data[data.length - 1 - i] ^ key2);
            data[data.length - 1 - i] = temp;
        }
        return data;
    }

    /**
     * Adds "verCode" 1 and default flags for missing keys, and keeps every other key. A null read
     * makes getBytes throw, and the catch writes the default record.
     */
    private boolean markMigrated() {
        boolean success = false;
        try {
            final byte[] bytes = FileIo.readEncryptedPrivate(context, "userInfo").getBytes();
            final String json = new String(bytes);
            final JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
            jsonObject.put("verCode", 1);

            // For compatibility
            if (!jsonObject.has("isLogout")) {
                jsonObject.put("isLogout", "0");
            }
            if (!jsonObject.has("isRememberPassword")) {
                jsonObject.put("isRememberPassword", "1");
            }

            FileIo.writeEncryptedPrivate(context, "userInfo", jsonObject.toString());
            success = true;
        } catch (final Exception ex) {
            resetUserInfo();
            ex.printStackTrace();
            return success;
        }
        return success;
    }

    /**
     * Detects the older format by doing a plain, unencrypted read, reversing the byte swap and
     * parsing. The result is true only if the result is a JSON object with a string "uucode"; any
     * failure means false.
     */
    private boolean hasStoredUser() {
        final String asset = FileIo.readPrivate(context, "userInfo");
        boolean stored = false;
        if (asset != null) {
            try {
                final byte[] constChars = xorSwapBytes(asset.getBytes());
                final String json = new String(constChars);
                final JSONTokener tokener = new JSONTokener(json);
                final JSONObject jsonObject = (JSONObject) tokener.nextValue();
                jsonObject.getString("uucode");
                stored = true;
            } catch (final Exception ex) {
                // Not stored in the legacy format
            }
        }
        return stored;
    }


    private String migrateTokens() {
        String result = null;
        try {
            final String asset = FileIo.readPrivate(context, "userInfo");
            final byte[] constChars = xorSwapBytes(asset.getBytes());
            final String json = new String(constChars);
            final JSONTokener tokener = new JSONTokener(json);
            final JSONObject jsonObject = (JSONObject) tokener.nextValue();

            // Resetting first means the encrypted file starts from the default record. Each
            // setInfo call below then reads and rewrites it.
            resetUserInfo();
            // If a later key is missing, getString throws, and the catch resets the file. Values
            // already copied are then lost from disk but stay in the snapshot, because
            // resetUserInfo does not touch memory.
            setInfo("uucode", jsonObject.getString("uucode"));
            setInfo("access_token", jsonObject.getString("access_token"));
            setInfo("refresh_token", jsonObject.getString("refresh_token"));
        } catch (final Exception ex) {
            ex.printStackTrace();
            resetUserInfo();
        }
        return result;
    }

    /**
     * Writes a fresh record holding only "verCode" 1, isLogout "0" and isRememberPassword "1". The
     * in-memory credentials are left as they are, and a failed write is only printed.
     */
    private void resetUserInfo() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("verCode", 1);

            // For compatibility
            jsonObject.put("isLogout", "0");
            jsonObject.put("isRememberPassword", "1");

            FileIo.writeEncryptedPrivate(context, "userInfo", jsonObject.toString());
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The cases are: a verCode of 0 or below returns true; a verCode above userInfoVersion, such
     * as 2, resets the file and returns false; a verCode of 1, or none, returns false. A read or
     * parse failure, such as a null string making JSONTokener throw, resets the file and returns
     * true.
     */
    private boolean checkVersionCode() {
        boolean needsUpgrade = false;
        try {
            final String jsonString = FileIo.readEncryptedPrivate(context, "userInfo");
            final JSONTokener tokener = new JSONTokener(jsonString);
            final JSONObject jsonObject = (JSONObject) tokener.nextValue();

            if (jsonObject.has("verCode")) {
                if (jsonObject.getInt("verCode") <= 0) {
                    needsUpgrade = true;
                } else if (jsonObject.getInt("verCode") > this.userInfoVersion) {
                    needsUpgrade = false;
                    resetUserInfo();
                } else {
                    needsUpgrade = false;
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            try {
                resetUserInfo();
                needsUpgrade = true;
            } catch (final Exception exx) {
                ex.printStackTrace();
                needsUpgrade = true;
            }
        }
        return needsUpgrade;
    }
}
