/*
 * Keeps one user's profile in an encrypted JSON file from StoragePaths, where each field is stored
 * as a two-element array of value and flag, and keeps that file in step with the server through
 * UserApi. ensureProfile creates or checks the file, filling it from the shared default detail
 * file or from built-in defaults. saveProfileFields and cacheGravatar record local edits with flag
 * 1, and syncProfile merges the server copy into unflagged fields, uploads flagged data and then
 * resets those flags to 0. Every method re-reads the file, edits the parsed JSONObject and
 * rewrites the whole text, so the file is the only state the methods share.
 */
package com.uu.engine.user.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.file.util.StreamUtils;
import com.uu.engine.http.HttpStatus;
import com.uu.engine.user.model.Caption;
import com.uu.engine.user.model.Detail;
import com.uu.engine.user.model.Point2;
import com.uu.engine.user.model.PointSet;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All methods are static, so the constructor and the instance fields below carry no state that any
 * of them reads.
 */
final class ProfileStore {
    private final int defaultValue = 0;
    private final int enabledValue = 1;
    private final int currentVersion = 1;
    /**
     * These strings equal the JSON keys that the methods below write as literals.
     */
    private final String uucodeKey = "uucode";
    private final String nickNameKey = "nickName";
    private final String residenceKey = "residence";
    private final String sexKey = "sex";
    private final String birthdayKey = "birthday";
    private final String signatureKey = "signature";
    private final String localGravatarKey = "local_gravatar";
    private final String serverGravatarKey = "server_gravatar";

    ProfileStore() {
    }

    /**
     * Parses the shared default detail file, not the per-user one, into a PointSet. Its eight
     * slots follow the key order uucode, nickName, residence, sex, birthday, signature,
     * local_gravatar, server_gravatar, and verCode goes in size. Returns null when the file is
     * absent, is not a regular file, reads as null or empty, or fails to parse as JSON. A failure
     * after parsing has started returns the PointSet with only the slots filled so far.
     * ensureProfile uses the result to carry a profile over into a user's own file.
     */
    private static PointSet loadCachedProfile() {
        File cachedFile = StoragePaths.getDefaultUserDetailFile();
        if (cachedFile.exists() && cachedFile.isFile()) {
            String cachedJson = FileIo.readPrivateText(cachedFile);
            if (cachedJson != null && !"".equals(cachedJson)) {
                PointSet profile = null;
                try {
                    JSONObject json = new JSONObject(cachedJson);
                    Point2 uucodePoint = new Point2();
                    profile = new PointSet();
                    if (json.has("verCode")) {
                        profile.setSize(json.getInt("verCode"));
                    }
                    // A key that is missing or is not a two-element array leaves its slot as a
                    // fresh Point2 with no text or flag set. A key holding a non-array value
                    // throws and ends the parse through the catch below.
                    if (json.has("uucode") && json.getJSONArray("uucode").length() == 2) {
                        uucodePoint.setText(json.getJSONArray("uucode").getString(0));
                        uucodePoint.setIndex(json.getJSONArray("uucode").getInt(1));
                    }
                    profile.setFirst(uucodePoint);
                    Point2 nickNamePoint = new Point2();
                    if (json.has("nickName") && json.getJSONArray("nickName").length() == 2) {
                        nickNamePoint.setText(json.getJSONArray("nickName").getString(0));
                        nickNamePoint.setIndex(json.getJSONArray("nickName").getInt(1));
                    }
                    profile.setSecond(nickNamePoint);
                    Point2 residencePoint = new Point2();
                    if (json.has("residence") && json.getJSONArray("residence").length() == 2) {
                        residencePoint.setText(json.getJSONArray("residence").getString(0));
                        residencePoint.setIndex(json.getJSONArray("residence").getInt(1));
                    }
                    profile.setThird(residencePoint);
                    Point2 sexPoint = new Point2();
                    if (json.has("sex") && json.getJSONArray("sex").length() == 2) {
                        sexPoint.setText(json.getJSONArray("sex").getString(0));
                        sexPoint.setIndex(json.getJSONArray("sex").getInt(1));
                    }
                    profile.setFourth(sexPoint);
                    Point2 birthdayPoint = new Point2();
                    if (json.has("birthday") && json.getJSONArray("birthday").length() == 2) {
                        birthdayPoint.setText(json.getJSONArray("birthday").getString(0));
                        birthdayPoint.setIndex(json.getJSONArray("birthday").getInt(1));
                    }
                    profile.setFifth(birthdayPoint);
                    Point2 signaturePoint = new Point2();
                    if (json.has("signature") && json.getJSONArray("signature").length() == 2) {
                        signaturePoint.setText(json.getJSONArray("signature").getString(0));
                        signaturePoint.setIndex(json.getJSONArray("signature").getInt(1));
                    }
                    profile.setSixth(signaturePoint);
                    Point2 localGravatarPoint = new Point2();
                    if (json.has("local_gravatar") && json.getJSONArray("local_gravatar").length() == 2) {
                        localGravatarPoint.setText(json.getJSONArray("local_gravatar").getString(0));
                        localGravatarPoint.setIndex(json.getJSONArray("local_gravatar").getInt(1));
                    }
                    profile.setSeventh(localGravatarPoint);
                    Point2 serverGravatarPoint = new Point2();
                    if (json.has("server_gravatar") && json.getJSONArray("server_gravatar").length() == 2) {
                        serverGravatarPoint.setText(json.getJSONArray("server_gravatar").getString(0));
                        serverGravatarPoint.setIndex(json.getJSONArray("server_gravatar").getInt(1));
                    }
                    profile.setEighth(serverGravatarPoint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return profile;
            }
        }
        return null;
    }

    /**
     * Replaces the avatar file for uucode: it deletes whatever is at
     * StoragePaths.getGravatarFile(uucode), recreates the file, writes the bytes and returns that
     * file's path, or null if any Exception occurred. The outer catch only sees Throwables that
     * the inner catch lets through, such as Errors; it closes the stream and rethrows them.
     */
    private static String saveGravatarFile(byte[] bytes, String uucode) {
        FileOutputStream stream = null;
        String gravatarPath = null;
        try {
            try {
                FileDeleter.deletePath(StoragePaths.getGravatarFile(uucode).getPath());
                File gravatarFile = new File(StoragePaths.getGravatarFile(uucode).getPath());
                gravatarFile.createNewFile();
                stream = new FileOutputStream(gravatarFile);
                stream.write(bytes);
                // The path is only assigned once the write has finished, so a failure in delete,
                // create or write yields null, which every caller treats as not saved.
                gravatarPath = StoragePaths.getGravatarFile(uucode).getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            StreamUtils.closeQuietly(stream);
            return gravatarPath;
        } catch (Throwable th) {
            StreamUtils.closeQuietly(stream);
            throw th;
        }
    }

    /**
     * Makes sure the per-user detail file exists and holds this user's profile at verCode 1, and
     * rebuilds it otherwise. For example, a file whose uucode pair reads "456" when uucode is
     * "123", or whose verCode is 2, is rebuilt. The rebuild takes the shared default file's
     * profile when it belongs to the same uucode, moving any legacy avatar along and deleting the
     * shared file. Otherwise it writes defaults with every flag 0.
     */
    public static void ensureProfile(String uucode) {
        boolean needsInitProfile = false;
        File profileFile = StoragePaths.getUserDetailFile(uucode);
        // A directory at the profile file's path is removed so that createNewFile below can make a
        // regular file there.
        if (profileFile.exists() && !profileFile.isFile()) {
            profileFile.delete();
        }
        if (!profileFile.exists()) {
            try {
                // A fresh file is seeded with only verCode. The rebuild below reads this text back
                // and adds the field pairs, so the file must be written first. If creation throws,
                // needsInitProfile stays false and the check below decides instead.
                profileFile.createNewFile();
                JSONObject json = new JSONObject();
                json.put("verCode", 1);
                FileIo.writeFileEncrypted(profileFile, json.toString());
                needsInitProfile = true;
            } catch (Exception e) {
                e.printStackTrace();
                needsInitProfile = false;
            }
        }
        if (!needsInitProfile) {
            // readLocalProfile never returns null, so the decision rests on the uucode slot and
            // verCode. A missing or empty uucode, one for another user, or a verCode other than 1
            // triggers the rebuild.
            PointSet local = readLocalProfile(uucode);
            if (local != null && local.getFirst() != null) {
                String uucode2 = local.getFirst().getText();
                if (uucode2 == null || "".equals(uucode2) || !uucode2.equals(uucode)) {
                    needsInitProfile = true;
                } else if (1 != local.getSize()) {
                    needsInitProfile = true;
                }
            } else {
                needsInitProfile = true;
            }
        }
        if (needsInitProfile) {
            // The shared default file is only reused when its uucode slot matches this user
            // exactly. Every other case, including a null result, falls through to built-in
            // defaults.
            PointSet cached = loadCachedProfile();
            if (cached == null || cached.getFirst() == null || cached.getFirst().getText() == null || !uucode.equals(cached.getFirst().getText())) {
                String nickName;
                String residence;
                // The default nickname is the fixed prefix in the literal followed by the uucode.
                String nickName2 = "\u60a0\u60a0" + uucode;
                AreaInfo areaInfo = SavedInfoReader.loadUserArea();
                if (areaInfo != null) {
                    String prefix = areaInfo.getProvince();
                    String city = areaInfo.getCity();
                    // Residence is picked from the saved area. An empty or null city gives the
                    // fixed default literal, and a city with no province gives the city alone. A
                    // province and city give province, hyphen, city, so province "A" and city "B"
                    // yield "A-B". With no saved area the same default literal is used.
                    residence = city == null || "".equals(city) ? "\u5317\u4eac\u5e02" : prefix == null || "".equals(prefix) ? city : prefix + "-" + city;
                    nickName = nickName2;
                } else {
                    residence = "\u5317\u4eac\u5e02";
                    nickName = nickName2;
                }
                // PoiInfo2 only carries the values to the putJsonPair calls below. The mapping is
                // title to uucode, subtitle to nickName, address to residence, phone to sex,
                // remark to birthday, imageUrl to signature, code to local_gravatar and iconUrl to
                // server_gravatar. Sex, signature and both avatar slots start empty.
                PoiInfo2 info = new PoiInfo2();
                info.setTitle(uucode);
                info.setSubtitle(nickName);
                info.setAddress(residence);
                info.setPhone("");
                info.setRemark("1980-01-01");
                info.setCode("");
                info.setImageUrl("");
                info.setIconUrl("");
                try {
                    // Reads back the file seeded above and writes each default with flag 0.
                    // syncProfile therefore treats the defaults as in step with the server and
                    // overwrites them with the server's values on its first merge.
                    JSONObject json2 = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
                    putJsonValue("verCode", Integer.valueOf(1), json2);
                    putJsonPair("uucode", info.getTitle(), json2, 0);
                    putJsonPair("nickName", info.getSubtitle(), json2, 0);
                    putJsonPair("residence", info.getAddress(), json2, 0);
                    putJsonPair("sex", info.getPhone(), json2, 0);
                    putJsonPair("birthday", info.getRemark(), json2, 0);
                    putJsonPair("signature", info.getImageUrl(), json2, 0);
                    putJsonPair("local_gravatar", info.getCode(), json2, 0);
                    putJsonPair("server_gravatar", info.getIconUrl(), json2, 0);
                    FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json2.toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Moves a legacy avatar image into the per-user avatar file. Without one, both
                // avatar slots are cleared to empty text and flag 0. With one, only the local path
                // changes and the cached flags stay.
                String legacyGravatarPath = loadLegacyGravatar(uucode);
                if (legacyGravatarPath == null || "".equals(legacyGravatarPath)) {
                    cached.getSeventh().setText("");
                    cached.getSeventh().setIndex(0);
                    cached.getEighth().setText("");
                    cached.getEighth().setIndex(0);
                } else {
                    cached.getSeventh().setText(legacyGravatarPath);
                }
                try {
                    // The cached pairs are written with their own flags, so fields marked 1 in the
                    // shared file stay queued for upload by syncProfile.
                    JSONObject json3 = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
                    putJsonValue("verCode", Integer.valueOf(1), json3);
                    putJsonPair("uucode", cached.getFirst().getText(), json3, cached.getFirst().getIndex());
                    putJsonPair("nickName", cached.getSecond().getText(), json3, cached.getSecond().getIndex());
                    putJsonPair("residence", cached.getThird().getText(), json3, cached.getThird().getIndex());
                    putJsonPair("sex", cached.getFourth().getText(), json3, cached.getFourth().getIndex());
                    putJsonPair("birthday", cached.getFifth().getText(), json3, cached.getFifth().getIndex());
                    putJsonPair("signature", cached.getSixth().getText(), json3, cached.getSixth().getIndex());
                    putJsonPair("local_gravatar", cached.getSeventh().getText(), json3, cached.getSeventh().getIndex());
                    putJsonPair("server_gravatar", cached.getEighth().getText(), json3, cached.getEighth().getIndex());
                    FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json3.toString());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // The shared file is removed after the migration so that a later rebuild for any
                // user does not copy it again.
                File cachedFile = StoragePaths.getDefaultUserDetailFile();
                if (cachedFile.exists()) {
                    cachedFile.delete();
                }
            }
        }
    }

    /**
     * Puts a plain value under key. A null key or value leaves the object unchanged, and JSON
     * errors are printed and ignored.
     */
    private static void putJsonValue(String key, Object value, JSONObject json) {
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each field is stored as [value, flag]; flag 1 marks a local change not yet sent to the server.
    private static void putJsonPair(String key, Object value, JSONObject json, int index) {
        // A null value returns before the array is built, so any pair already stored under key is
        // left as it was. syncProfile relies on this when a server field is null, which keeps the
        // local value.
        if (key == null) {
            return;
        }
        if (value == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray();
            array.put(0, value);
            // Index 0 holds the value and index 1 the flag. The readers accept a pair only when
            // the array has exactly these two entries.
            array.put(1, index);
            json.put(key, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares every field except the title (uucode). Two nulls count as equal. A value on one
     * side only counts as a difference, either through equals returning false or through the
     * NullPointerException that lands in the catch and returns false. syncProfile notifies the UI
     * when the result is false.
     */
    private static boolean profilesMatch(PoiInfo2 lhs, PoiInfo2 rhs) {
        boolean match = true;
        try {
            boolean first = lhs.getSubtitle() == null && rhs.getSubtitle() == null || lhs.getSubtitle().equals(rhs.getSubtitle());
            boolean second = lhs.getAddress() == null && rhs.getAddress() == null || lhs.getAddress().equals(rhs.getAddress());
            boolean third = lhs.getPhone() == null && rhs.getPhone() == null || lhs.getPhone().equals(rhs.getPhone());
            boolean fourth = lhs.getRemark() == null && rhs.getRemark() == null || lhs.getRemark().equals(rhs.getRemark());
            boolean fifth = lhs.getImageUrl() == null && rhs.getImageUrl() == null || lhs.getImageUrl().equals(rhs.getImageUrl());
            boolean sixth = lhs.getCode() == null && rhs.getCode() == null || lhs.getCode().equals(rhs.getCode());
            // The icon URL is compared in two steps with the same outcome as the other fields:
            // both null, or equal values.
            boolean seventh = lhs.getIconUrl() == null && rhs.getIconUrl() == null;
            if (seventh || lhs.getIconUrl().equals(rhs.getIconUrl())) {
                seventh = true;
            }
            if (!(first && second && third && fourth && fifth && sixth && seventh)) {
                match = false;
            }
            return match;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores user edits of the six text fields with flag 1 so that syncProfile uploads them; the
     * avatar slots are left to cacheGravatar. A field is written only when its key is missing or
     * its stored value differs, so an unchanged field keeps its current flag. For example, stored
     * nickName ["A",0] with subtitle "B" becomes ["B",1], while subtitle "A" leaves ["A",0].
     * putJsonPair skips a null field. Returns false if reading, parsing or writing throws.
     */
    public static boolean saveProfileFields(PoiInfo2 profile, String uucode) {
        boolean success = true;
        try {
            JSONObject json = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
            if (!json.has("uucode") || !json.getJSONArray("uucode").getString(0).equals(profile.getTitle())) {
                putJsonPair("uucode", profile.getTitle(), json, 1);
            }
            if (!json.has("nickName") || !json.getJSONArray("nickName").getString(0).equals(profile.getSubtitle())) {
                putJsonPair("nickName", profile.getSubtitle(), json, 1);
            }
            if (!json.has("residence") || !json.getJSONArray("residence").getString(0).equals(profile.getAddress())) {
                putJsonPair("residence", profile.getAddress(), json, 1);
            }
            if (!json.has("sex") || !json.getJSONArray("sex").getString(0).equals(profile.getPhone())) {
                putJsonPair("sex", profile.getPhone(), json, 1);
            }
            if (!json.has("birthday") || !json.getJSONArray("birthday").getString(0).equals(profile.getRemark())) {
                putJsonPair("birthday", profile.getRemark(), json, 1);
            }
            if (!json.has("signature") || !json.getJSONArray("signature").getString(0).equals(profile.getImageUrl())) {
                putJsonPair("signature", profile.getImageUrl(), json, 1);
            }
            // The whole object is rewritten, including pairs not touched above.
            FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Takes a user-chosen image file, re-encodes it as PNG into the per-user avatar file, and
     * records its path in local_gravatar with flag 1 so that syncProfile uploads it. Returns false
     * when the source file is missing, the save returns null, or any step throws.
     * BitmapFactory.decodeFile returns null for data it cannot decode, and the compress call on
     * that null throws into the catch.
     */
    public static boolean cacheGravatar(File sourceFile, String uucode) {
        boolean cached = false;
        try {
            if (!sourceFile.exists()) {
                return cached;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getPath());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] imageBytes = output.toByteArray();
            output.flush();
            String cachedPath = saveGravatarFile(imageBytes, uucode);
            if (cachedPath == null) {
                return cached;
            }
            JSONObject json = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
            putJsonPair("local_gravatar", cachedPath, json, 1);
            // The old server name is cleared with flag 1 because it no longer describes the new
            // local image. syncProfile fills it from the upload response before resetting both
            // flags.
            putJsonPair("server_gravatar", "", json, 1);
            FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return cached;
        } finally {
            StreamUtils.closeQuietly(new InputStream[]{null});
        }
        return true;
    }

    /**
     * Returns the stored values as a PoiInfo2, using the same key mapping as ensureProfile and
     * dropping the flags. It never returns null: a missing, empty or unparseable file gives an
     * empty PoiInfo2, and a parse error partway keeps the fields set before it. syncProfile uses
     * it both to snapshot the profile and to build the upload.
     */
    public static PoiInfo2 readProfile(String uucode) {
        PoiInfo2 profile = new PoiInfo2();
        String profileJson = FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode));
        if (profileJson != null) {
            try {
                if (!"".equals(profileJson)) {
                    JSONObject json = new JSONObject(profileJson);
                    if (json.has("uucode") && json.getJSONArray("uucode").length() == 2) {
                        profile.setTitle(json.getJSONArray("uucode").getString(0));
                    }
                    if (json.has("nickName") && json.getJSONArray("nickName").length() == 2) {
                        profile.setSubtitle(json.getJSONArray("nickName").getString(0));
                    }
                    if (json.has("residence") && json.getJSONArray("residence").length() == 2) {
                        profile.setAddress(json.getJSONArray("residence").getString(0));
                    }
                    if (json.has("sex") && json.getJSONArray("sex").length() == 2) {
                        profile.setPhone(json.getJSONArray("sex").getString(0));
                    }
                    if (json.has("birthday") && json.getJSONArray("birthday").length() == 2) {
                        profile.setRemark(json.getJSONArray("birthday").getString(0));
                    }
                    if (json.has("signature") && json.getJSONArray("signature").length() == 2) {
                        profile.setImageUrl(json.getJSONArray("signature").getString(0));
                    }
                    if (json.has("local_gravatar") && json.getJSONArray("local_gravatar").length() == 2) {
                        profile.setCode(json.getJSONArray("local_gravatar").getString(0));
                    }
                    if (json.has("server_gravatar") && json.getJSONArray("server_gravatar").length() == 2) {
                        profile.setIconUrl(json.getJSONArray("server_gravatar").getString(0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return profile;
    }

    /**
     * Two-way sync for one user. It first merges the server profile into fields whose flag is 0.
     * If that step succeeded, it uploads a locally flagged avatar and pushes the profile when any
     * field from nickName onward is flagged, then resets flags. Server status 304 skips the merge
     * but still allows the uploads. A null response, status 200 without info, or any other status
     * skips everything after the merge. It then posts a UI message when the values differ from the
     * starting snapshot.
     */
    public static void syncProfile(String uucode) {
        boolean success;
        // Snapshot of the values before the sync, compared at the end to decide whether to notify
        // the UI.
        PoiInfo2 original = readProfile(uucode);
        Detail detail = UserApi.getInstance().getUserProfile();
        if (detail == null || detail.getMapItem() == null) {
            success = false;
        } else if (detail.getMapItem().getCode() == 200 && detail.getInfo() != null) {
            PoiInfo2 remoteProfile = detail.getInfo();
            try {
                PointSet localProfile = readLocalProfile(uucode);
                JSONObject json = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
                putJsonValue("verCode", Integer.valueOf(1), json);
                // Only fields with flag 0, or with no slot, take the server value, so an edit
                // saved by saveProfileFields with flag 1 survives the merge and is uploaded later.
                // Each server value is stored with flag 0.
                if (localProfile.getFirst() == null || localProfile.getFirst().getIndex() == 0) {
                    putJsonPair("uucode", remoteProfile.getTitle(), json, 0);
                }
                if (localProfile.getSecond() == null || localProfile.getSecond().getIndex() == 0) {
                    putJsonPair("nickName", remoteProfile.getSubtitle(), json, 0);
                }
                if (localProfile.getThird() == null || localProfile.getThird().getIndex() == 0) {
                    putJsonPair("residence", remoteProfile.getAddress(), json, 0);
                }
                if (localProfile.getFourth() == null || localProfile.getFourth().getIndex() == 0) {
                    putJsonPair("sex", remoteProfile.getPhone(), json, 0);
                }
                if (localProfile.getFifth() == null || localProfile.getFifth().getIndex() == 0) {
                    putJsonPair("birthday", remoteProfile.getRemark(), json, 0);
                }
                if (localProfile.getSixth() == null || localProfile.getSixth().getIndex() == 0) {
                    putJsonPair("signature", remoteProfile.getImageUrl(), json, 0);
                }
                // The avatar is refreshed only when the local avatar is not flagged. A download
                // happens when the stored server name differs from the server's, the local path is
                // empty, or StoragePaths.hasGravatar reports no cached image. For example, a
                // stored server name "u1" against a server value "u2" downloads again, while equal
                // names with a cached file skip the network call.
                if (localProfile.getSeventh() == null || localProfile.getSeventh().getIndex() == 0) {
                    String serverGravatar = null;
                    Point2 serverGravatarPoint = localProfile.getEighth();
                    if (serverGravatarPoint != null) {
                        serverGravatar = serverGravatarPoint.getText();
                    }
                    if (remoteProfile.getIconUrl() != null) {
                        boolean cacheReady = StoragePaths.hasGravatar(uucode);
                        if (serverGravatar == null || !serverGravatar.equals(remoteProfile.getIconUrl()) || localProfile.getSeventh() == null || localProfile.getSeventh().getText() == null || "".equals(localProfile.getSeventh().getText()) || !cacheReady) {
                            Bitmap gravatar = UserApi.getInstance().getAvatarBitmap(remoteProfile.getIconUrl());
                            if (gravatar != null) {
                                ByteArrayOutputStream output = new ByteArrayOutputStream();
                                try {
                                    gravatar.compress(Bitmap.CompressFormat.PNG, 100, output);
                                    byte[] imageBytes = output.toByteArray();
                                    output.flush();
                                    if (imageBytes != null) {
                                        // Both avatar pairs are updated with flag 0 only after the
                                        // image file is saved, so a failed save leaves the old
                                        // pairs in place.
                                        String localGravatarPath = saveGravatarFile(imageBytes, uucode);
                                        if (localGravatarPath != null) {
                                            putJsonPair("local_gravatar", StoragePaths.getGravatarFile(uucode), json, 0);
                                            putJsonPair("server_gravatar", remoteProfile.getIconUrl(), json, 0);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        output.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                try {
                                    // The downloaded bitmap is recycled once its bytes are
                                    // written, whether or not the save worked.
                                    if (gravatar != null && !gravatar.isRecycled()) {
                                        gravatar.recycle();
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The merged object is written in one piece. Unflagged fields that the server left
                // null keep their local values because putJsonPair skipped them.
                FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json.toString());
                success = true;
            } catch (Exception e3) {
                e3.printStackTrace();
                success = true;
            }
        } else if (detail.getMapItem().getCode() == 304) {
            success = true;
        } else {
            success = false;
        }
        // The profile is re-read so that the upload steps see the merge just written.
        PointSet localProfile2 = readLocalProfile(uucode);
        if (localProfile2 != null && success) {
            Point2 avatarPoint = localProfile2.getSeventh();
            // A flag of 1 on the local avatar marks a picture stored through cacheGravatar that
            // has not yet been uploaded.
            if (avatarPoint != null && 1 == avatarPoint.getIndex()) {
                File avatarFile = new File(avatarPoint.getText());
                if (avatarFile.exists()) {
                    try {
                        // An empty file is not uploaded and does not change success.
                        if (((int) avatarFile.length()) > 0) {
                            Caption caption = UserApi.getInstance().uploadAvatar(avatarFile);
                            // Only a 201 response with a caption counts as uploaded. The returned
                            // caption becomes the server avatar name and is stored with flag 1
                            // beside the unchanged local path, so the reset step below clears both
                            // together. Any other response sets success to false and stops the
                            // profile push.
                            if (caption != null && caption.getMapItem() != null && caption.getMapItem().getCode() == 201 && caption.getCaption() != null) {
                                String localGravatar = avatarPoint.getText();
                                String serverGravatar2 = caption.getCaption();
                                try {
                                    JSONObject json2 = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
                                    putJsonPair("local_gravatar", localGravatar, json2, 1);
                                    putJsonPair("server_gravatar", serverGravatar2, json2, 1);
                                    FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json2.toString());
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }
                            } else {
                                success = false;
                            }
                        }
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        success = false;
                    }
                }
            }
            if (success) {
                // Each flag from nickName through server_gravatar is checked. The uucode flag is
                // not, so a changed uucode alone triggers no push. These flags come from the copy
                // read before the avatar upload.
                boolean allowFirst = localProfile2.getSecond().getIndex() == 1;
                boolean allowSecond = localProfile2.getThird().getIndex() == 1;
                boolean allowThird = localProfile2.getFourth().getIndex() == 1;
                boolean allowFourth = localProfile2.getFifth().getIndex() == 1;
                boolean allowFifth = localProfile2.getSixth().getIndex() == 1;
                boolean allowSixth = localProfile2.getSeventh().getIndex() == 1;
                boolean allowSeventh = localProfile2.getEighth().getIndex() == 1;
                if (allowFirst || allowSecond || allowThird || allowFourth || allowFifth || allowSixth || allowSeventh) {
                    // The upload is built from the current file, so it includes the server avatar
                    // name stored just above.
                    PoiInfo2 latestProfile = readProfile(uucode);
                    HttpStatus result = UserApi.getInstance().updateUserInfo(latestProfile);
                    if (result != null && result.isSuccess()) {
                        try {
                            JSONObject json3 = new JSONObject(FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode)));
                            // After a successful push, a flag is reset only when the stored value
                            // still equals what was sent and is flagged. A field edited again
                            // while the request was running keeps flag 1 and goes out on the next
                            // sync. Missing keys are also written with flag 0.
                            if (!json3.has("uucode") || (json3.getJSONArray("uucode").getString(0).equals(latestProfile.getTitle()) && json3.getJSONArray("uucode").getInt(1) == 1)) {
                                putJsonPair("uucode", latestProfile.getTitle(), json3, 0);
                            }
                            if (!json3.has("nickName") || (json3.getJSONArray("nickName").getString(0).equals(latestProfile.getSubtitle()) && json3.getJSONArray("nickName").getInt(1) == 1)) {
                                putJsonPair("nickName", latestProfile.getSubtitle(), json3, 0);
                            }
                            if (!json3.has("residence") || (json3.getJSONArray("residence").getString(0).equals(latestProfile.getAddress()) && json3.getJSONArray("residence").getInt(1) == 1)) {
                                putJsonPair("residence", latestProfile.getAddress(), json3, 0);
                            }
                            if (!json3.has("sex") || (json3.getJSONArray("sex").getString(0).equals(latestProfile.getPhone()) && json3.getJSONArray("sex").getInt(1) == 1)) {
                                putJsonPair("sex", latestProfile.getPhone(), json3, 0);
                            }
                            if (!json3.has("birthday") || (json3.getJSONArray("birthday").getString(0).equals(latestProfile.getRemark()) && json3.getJSONArray("birthday").getInt(1) == 1)) {
                                putJsonPair("birthday", latestProfile.getRemark(), json3, 0);
                            }
                            if (!json3.has("signature") || (json3.getJSONArray("signature").getString(0).equals(latestProfile.getImageUrl()) && json3.getJSONArray("signature").getInt(1) == 1)) {
                                putJsonPair("signature", latestProfile.getImageUrl(), json3, 0);
                            }
                            // The avatar pair is reset only when both the local path and the
                            // server name are non-empty and flagged, which holds after a
                            // successful upload above.
                            if (json3.has("local_gravatar") && json3.getJSONArray("local_gravatar").getString(0) != null && !"".equals(json3.getJSONArray("local_gravatar").getString(0)) && json3.getJSONArray("local_gravatar").getInt(1) == 1 && json3.has("server_gravatar") && json3.getJSONArray("server_gravatar").getString(0) != null && !"".equals(json3.getJSONArray("server_gravatar").getString(0)) && json3.getJSONArray("server_gravatar").getInt(1) == 1) {
                                putJsonPair("server_gravatar", latestProfile.getIconUrl(), json3, 0);
                                putJsonPair("local_gravatar", latestProfile.getCode(), json3, 0);
                            }
                            FileIo.writeFileEncrypted(StoragePaths.getUserDetailFile(uucode), json3.toString());
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                }
                // Compares against the starting snapshot; any difference posts the fixed message
                // id to UIActivity.
                if (!profilesMatch(original, readProfile(uucode))) {
                    UIActivity.PostME(1594L);
                }
            }
        }
    }

    /**
     * Migrates an avatar from basePath/config/gravatar into the per-user avatar file, re-encoded
     * as PNG, and returns the new path or null. A missing directory or file returns null, and a
     * directory named gravatar is deleted and also gives null. The legacy file is deleted only
     * after the save has succeeded, so a failed migration is tried again on a later call. Any
     * Throwable, including one from an undecodable image, ends with the path obtained so far.
     */
    private static String loadLegacyGravatar(String uucode) {
        String cachedPath = null;
        try {
            File cacheDirectory = new File(StoragePaths.basePath + Delimiters.slash + "config");
            if (!cacheDirectory.exists()) {
                return null;
            }
            File gravatarFile = new File(cacheDirectory, "gravatar");
            if (!gravatarFile.exists()) {
                return null;
            }
            if (gravatarFile.exists() && !gravatarFile.isFile()) {
                gravatarFile.delete();
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(gravatarFile.getPath());
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            byte[] imageBytes = output.toByteArray();
            output.flush();
            cachedPath = saveGravatarFile(imageBytes, uucode);
            if (cachedPath != null) {
                gravatarFile.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return cachedPath;
        } finally {
            StreamUtils.closeQuietly(new InputStream[]{null});
        }
        return cachedPath;
    }

    /**
     * Parses the per-user detail file into a PointSet of value-flag pairs, in the same slot order
     * as loadCachedProfile and with verCode in size. It never returns null. When the file text is
     * null, empty or unparseable, the PointSet comes back with none of its setters called.
     * ensureProfile and syncProfile read the flags from here.
     */
    private static PointSet readLocalProfile(String uucode) {
        PointSet profile = new PointSet();
        String profileJson = FileIo.readPrivateText(StoragePaths.getUserDetailFile(uucode));
        if (profileJson != null) {
            try {
                if (!"".equals(profileJson)) {
                    Point2 uucodePoint = new Point2();
                    JSONObject json = new JSONObject(profileJson);
                    if (json.has("verCode")) {
                        profile.setSize(json.getInt("verCode"));
                    }
                    // The flag read here is the value syncProfile tests against 0 when merging and
                    // against 1 when deciding what to upload.
                    if (json.has("uucode") && json.getJSONArray("uucode").length() == 2) {
                        uucodePoint.setText(json.getJSONArray("uucode").getString(0));
                        uucodePoint.setIndex(json.getJSONArray("uucode").getInt(1));
                    }
                    profile.setFirst(uucodePoint);
                    Point2 nickNamePoint = new Point2();
                    if (json.has("nickName") && json.getJSONArray("nickName").length() == 2) {
                        nickNamePoint.setText(json.getJSONArray("nickName").getString(0));
                        nickNamePoint.setIndex(json.getJSONArray("nickName").getInt(1));
                    }
                    profile.setSecond(nickNamePoint);
                    Point2 residencePoint = new Point2();
                    if (json.has("residence") && json.getJSONArray("residence").length() == 2) {
                        residencePoint.setText(json.getJSONArray("residence").getString(0));
                        residencePoint.setIndex(json.getJSONArray("residence").getInt(1));
                    }
                    profile.setThird(residencePoint);
                    Point2 sexPoint = new Point2();
                    if (json.has("sex") && json.getJSONArray("sex").length() == 2) {
                        sexPoint.setText(json.getJSONArray("sex").getString(0));
                        sexPoint.setIndex(json.getJSONArray("sex").getInt(1));
                    }
                    profile.setFourth(sexPoint);
                    Point2 birthdayPoint = new Point2();
                    if (json.has("birthday") && json.getJSONArray("birthday").length() == 2) {
                        birthdayPoint.setText(json.getJSONArray("birthday").getString(0));
                        birthdayPoint.setIndex(json.getJSONArray("birthday").getInt(1));
                    }
                    profile.setFifth(birthdayPoint);
                    Point2 signaturePoint = new Point2();
                    if (json.has("signature") && json.getJSONArray("signature").length() == 2) {
                        signaturePoint.setText(json.getJSONArray("signature").getString(0));
                        signaturePoint.setIndex(json.getJSONArray("signature").getInt(1));
                    }
                    profile.setSixth(signaturePoint);
                    Point2 localGravatarPoint = new Point2();
                    if (json.has("local_gravatar") && json.getJSONArray("local_gravatar").length() == 2) {
                        localGravatarPoint.setText(json.getJSONArray("local_gravatar").getString(0));
                        localGravatarPoint.setIndex(json.getJSONArray("local_gravatar").getInt(1));
                    }
                    profile.setSeventh(localGravatarPoint);
                    Point2 serverGravatarPoint = new Point2();
                    if (json.has("server_gravatar") && json.getJSONArray("server_gravatar").length() == 2) {
                        serverGravatarPoint.setText(json.getJSONArray("server_gravatar").getString(0));
                        serverGravatarPoint.setIndex(json.getJSONArray("server_gravatar").getInt(1));
                    }
                    profile.setEighth(serverGravatarPoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return profile;
    }
}
