/*
 * Supplies a stable device identifier, cached in memory and persisted as the "uuid" key of the
 * "android" object in an encrypted JSON file. getUuid loads it lazily through loadUuid. loadUuid
 * first tries the stored file, then the label kept in an older userdata.db, and finally
 * DeviceId.deviceId for the application context. Whichever value it picks is written back to the
 * file so later loads find it there.
 */
package com.uu.engine.user.device;

import android.content.Context;

import com.uu.app.service.SearchHistoryManager;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.model.LabelText;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;

import org.json.JSONObject;

public final class DeviceUuidProvider {
    public final int version = 1;
    private Context appContext = GlobalApplication.appContext;
    private final String uuidKey = "uuid";
    /**
     * Null or empty means not loaded yet; getUuid calls loadUuid again in that case.
     */
    private String cachedUuid;

    protected DeviceUuidProvider() {
    }

    private String loadUuid() {
        String uuidObject = FileIo.readDecryptedFile(StoragePaths.getUuidFile());
        JSONObject allJson = null;
        JSONObject json = null;
        Boolean hasOldDatabase = false;
        if (uuidObject != null) {
            try {
                allJson = new JSONObject(uuidObject);
                json = allJson.getJSONObject("android");
                // Only a non-blank stored value is accepted; a blank one falls through to deriving
                // a new value. This return does not set cachedUuid itself; getUuid assigns the
                // result.
                if (json.has(uuidKey) && json.getString(uuidKey).trim() != null && !Delimiters.empty.equals(json.getString(uuidKey).trim()))
                    return json.getString(uuidKey);
            } catch (Exception e) {
                // A file that isn't valid JSON, or lacks the "android" object, is logged and
                // treated as having no stored value.
                e.printStackTrace();
            }
        }
        // get device uuid from old database
        LabelText mapState = null;
        // getMapState is consulted only when the old database file exists under
        // StoragePaths.basePath.
        if (new File(StoragePaths.basePath + Delimiters.slash + "EDB" + Delimiters.slash + "userdata.db").exists())
            mapState = SearchHistoryManager.getMapState();
        if (mapState != null && mapState.getLabel() != null && !Delimiters.empty.equals(mapState.getLabel()))
            hasOldDatabase = true;
        if (hasOldDatabase) {
            cachedUuid = mapState.getLabel();
        } else {
            cachedUuid = DeviceId.deviceId(this.appContext);
        }
        try {
            // A fresh object is written instead of a merge, so the file afterwards holds only the
            // "uuid" key. A failed write is logged and the derived value is still returned.
            JSONObject newObject = new JSONObject("{'android':{}}");
            JSONObject newJson = newObject
                    .getJSONObject("android");
            newJson.put(uuidKey, cachedUuid);
            FileIo.writeFileEncrypted(StoragePaths.getUuidFile(), newObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedUuid;
    }

    public final String getUuid() {
        if (cachedUuid == null || Delimiters.empty.equals(cachedUuid)) {
            cachedUuid = loadUuid();
        }
        return cachedUuid;
    }
}
