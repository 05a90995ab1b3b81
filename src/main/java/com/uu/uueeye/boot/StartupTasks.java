/*
 * Resets or starts app data around launch. clearLocalData wipes the offline database directories,
 * resets advert, splash, study-record and quick-tag state, empties the TTS directory and re-copies
 * bundled assets. An instance is bound to the StartUp activity. startBackgroundServices restores
 * login and preloads user-data managers, then hands a QueueNotifyThread to the UI thread and
 * starts MainService.
 */
package com.uu.uueeye.boot;

import android.content.Context;
import android.content.Intent;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.advert.AdvertManager;
import com.uu.engine.alert.GuidanceController;
import com.uu.engine.quicktag.QuickTagCache;
import com.uu.engine.file.util.AssetCopier;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.FileIo;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.file.util.StreamUtils;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.place.PlaceManager;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.StartUp;
import com.uu.uueeye.splash.SplashCache;
import com.uu.uueeye.service.MainService;

import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;

/**
 * One-shot startup task dispatcher: restores login, initializes user data and guidance,
 * starts the app service, and notifies the startup task queue.
 */
public final class StartupTasks {

    /**
     * Wipes offline caches and re-copies bundled resources, resetting local app data.
     */
    public static void clearLocalData() {
        // Both letter cases of the database directory are deleted, plus its temp directory,
        // because on case-sensitive storage they are separate paths.
        FileDeleter.deletePath(
                StoragePaths.basePath + Delimiters.slash + "edb");
        FileDeleter.deletePath(
                StoragePaths.basePath + Delimiters.slash + "EDB");
        FileDeleter.deletePath(
                StoragePaths.basePath + Delimiters.slash + "edb_temp");
        VersionSettingsStore.checkVersionUpgrade();
        new AdvertManager();
        AdvertManager.resetConfigFile();
        SplashCache.resetConfig();
        StartupTasks.resetRecordCodes();
        QuickTagCache.getInstance().resetAll();
        FileDeleter.clearDirectory(new File(StoragePaths.getTtsDir()));
        // Asset copying runs after every deletion and reset above, so those steps cannot remove
        // the files it copies.
        AssetCopier.copyAssetsToStorage();
    }

    /**
     * Resets the “Code” field in study records to {@code "0"} for all entries.
     */
    private static void resetRecordCodes() {
        InputStream inputStream = null;
        try {
            inputStream = StoragePaths.openStudyStream();
            // The whole stream is read into one buffer sized by available(). Content equal to
            // Delimiters.empty means there are no records, and nothing is rewritten.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            String content = new String(bytes, "UTF-8");
            if (content.equals(Delimiters.empty))
                return;
            JSONArray records = new JSONArray(content);
            File file = StoragePaths.getStudyFile();
            int n = 0;
            while (n < records.length()) {
                // Every element must be a JSON object. Malformed text or a non-object element
                // throws, the catch returns, and the file stays unchanged. Example: [{"Code":"5"}]
                // is written back as [{"Code":"0"}].
                records.getJSONObject(n).put("Code", "0");
                ++n;
            }
            FileIo.writeFileEncrypted(file, records.toString());
            return;
        } catch (Exception exception) {
            return;
        } finally {
            // This runs on every exit path, including the early returns, so the stream is closed
            // even when parsing fails.
            StreamUtils.closeQuietly(inputStream);
        }
    }

    /**
     * QueueNotifyThread reads the activity's taskQueue and taskMarkStep3 through this reference.
     */
    StartUp startUp;

    public StartupTasks(StartUp startUp) {
        this.startUp = startUp;
    }

    public final void startBackgroundServices(Context context) {
        block5:
        {
            try {
                LoginManager.getInstance().restoreLoginState();
                SyncManager.getInstance();
                GuidanceController.getInstance().init();
                PoiCorrectionManager.getInstance();
                PoiCorrectionManager.preload();
                PlaceManager.getInstance();
                PlaceManager.preload();
                // runOnUiThread takes the thread as a Runnable, so its run() executes on the UI
                // thread instead of starting a new thread. That run() starts ProviderHub and then
                // queues the step-3 marker.
                this.startUp.runOnUiThread(new QueueNotifyThread(this));
            } catch (Exception exception) {
                try {
                    LogLibrary.sendOnlyOnceTimeDebug(exception);
                    exception.printStackTrace();
                    // A failure in the setup steps is logged, and the labeled break then skips
                    // ahead to starting the service. Only if logging itself throws does the method
                    // log that second error and return without starting MainService.
                    break block5;
                } catch (Exception e) {
                    exception = e;
                }
                LogLibrary.sendOnlyOnceTimeDebug(exception);
                exception.printStackTrace();
                return;
            }
        }
        try {
            context.startService(new Intent(context, MainService.class));
        } catch (Exception exception) {
            LogLibrary.sendOnlyOnceTimeDebug(exception);
            exception.printStackTrace();
        }
    }

}
