/*
 * Stores user settings in an encrypted JSON file whose values sit under an android object; the
 * file's text is cached in cachedJson after the first read. Getters parse the cached text on every
 * call. Writers stamp verCode 2, put the key, update the cache and rewrite the file. On a parse
 * failure, every method replaces both the cache and the file with an empty android object. All
 * methods but hasKey then call SavedInfoReader.resetSettings, and getInt, putInt and putString
 * retry the call.
 */
package com.uu.app.service;

import android.content.Context;

import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;

import org.json.JSONObject;

public final class VersionSettingsStore {
    
    private static String cachedJson;
    private static Context context = GlobalApplication.appContext;
    
    public static int getInt(String key) {
        // -1 is returned when the key is absent under android, or when reading fails and the
        // retried read finds nothing.
        int value = -1;
        File file = new File(StoragePaths.getUserSettingFile().getPath());
        
        // The file is read from disk only while the cache is null; after that the cache changes
        // only through writes in this class or a parse-failure reset.
        if (cachedJson == null) {
            cachedJson = FileIo.readDecryptedFile(file);
        }
        
        try {
            JSONObject root = new JSONObject(cachedJson);
            JSONObject inner = root.getJSONObject("android");
            
            if (inner.has(key)) {
                value = inner.getInt(key);
            }
        } catch (Exception e) {
            cachedJson = "{'android':{}}";
            FileIo.writeFileEncrypted(file, cachedJson);
            
            try {
                // The file is re-read first, so resetSettings and the retry are skipped when the
                // rewritten file still does not parse.
                new JSONObject(FileIo.readDecryptedFile(file));
                SavedInfoReader.resetSettings();
                value = getInt(key);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        return value;
    }
    
    public static void checkVersionUpgrade() {
        // Any verCode other than 2 resets the saved settings, including the -1 returned when the
        // key is missing; the writers in this class always store 2.
        if (getInt("verCode") != 2) {
            SavedInfoReader.resetSettings();
        }
    }
    
    /**
     * The writers are synchronized so their updates to cachedJson and the file do not interleave
     * with each other; the getters are not synchronized.
     */
    public static synchronized void putInt(String key, int value) {
        File file = new File(StoragePaths.getUserSettingFile().getPath());
        
        if (cachedJson == null) {
            cachedJson = FileIo.readDecryptedFile(file);
        }
        
        try {
            JSONObject root = new JSONObject(cachedJson);
            JSONObject inner = root.getJSONObject("android");
            inner.put("verCode", 2);
            inner.put(key, value);
            cachedJson = root.toString();
            FileIo.writeFileEncrypted(file, root.toString());
        } catch (Exception e) {
            cachedJson = "{'android':{}}";
            FileIo.writeFileEncrypted(file, cachedJson);
            
            try {
                new JSONObject(FileIo.readDecryptedFile(file));
                SavedInfoReader.resetSettings();
                putInt(key, value);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    
    public static synchronized void putString(String key, String value) {
        File file = new File(StoragePaths.getUserSettingFile().getPath());
        
        if (cachedJson == null) {
            cachedJson = FileIo.readDecryptedFile(file);
        }
        
        try {
            JSONObject root = new JSONObject(cachedJson);
            JSONObject inner = root.getJSONObject("android");
            inner.put("verCode", 2);
            inner.put(key, value);
            cachedJson = root.toString();
            FileIo.writeFileEncrypted(file, root.toString());
        } catch (Exception e) {
            cachedJson = "{'android':{}}";
            FileIo.writeFileEncrypted(file, cachedJson);
            
            try {
                new JSONObject(FileIo.readDecryptedFile(file));
                SavedInfoReader.resetSettings();
                putString(key, value);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    
    public static String getString(String key) {
        // Returns an empty string rather than null when the key is absent or parsing fails; unlike
        // getInt, there is no retry after the reset.
        String value = "";
        File file = new File(StoragePaths.getUserSettingFile().getPath());
        
        if (cachedJson == null) {
            cachedJson = FileIo.readDecryptedFile(file);
        }
        
        try {
            JSONObject root = new JSONObject(cachedJson);
            JSONObject inner = root.getJSONObject("android");
            
            if (inner.has(key)) {
                value = inner.getString(key);
            }
        } catch (Exception e) {
            cachedJson = "{'android':{}}";
            FileIo.writeFileEncrypted(file, cachedJson);
            
            try {
                new JSONObject(FileIo.readDecryptedFile(file));
                SavedInfoReader.resetSettings();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        return value;
    }
    
    public static boolean hasKey(String key) {
        boolean found = false;
        File file = new File(StoragePaths.getUserSettingFile().getPath());
        
        if (cachedJson == null) {
            cachedJson = FileIo.readDecryptedFile(file);
        }
        
        try {
            JSONObject root = new JSONObject(cachedJson);
            JSONObject inner = root.getJSONObject("android");
            found = inner.has(key);
        } catch (Exception e) {
            // On a parse failure hasKey resets the cache and file but neither calls resetSettings
            // nor retries, so it reports false.
            cachedJson = "{'android':{}}";
            FileIo.writeFileEncrypted(file, cachedJson);
            
            try {
                new JSONObject(FileIo.readDecryptedFile(file));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        
        return found;
    }
}
