package com.uu.uueeye.boot;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.SolvevelVersion;
import com.uu.engine.advert.AdvertManager;
import com.uu.engine.quicktag.QuickTagCache;
import com.uu.engine.location2.UuLockChecker;
import com.uu.engine.location2.PotentialLocator;
import com.uu.engine.recommend.RecommendManager;
import com.uu.engine.recommend.SettingKeys;
import com.uu.engine.update.UpdateManager;
import com.uu.engine.update.model.UpdateComponent;
import com.uu.engine.update.model.UpdateConfig;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.audio.FeedbackManager;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.uueeye.state.AppFlags;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Runs deferred startup work on a worker thread after a fixed delay: user data, updates,
 * location, boot logging and adverts.
 */
public final class AppBootstrap {

    /** True once the boot delay has elapsed. */
    public static boolean delayElapsed = false;
    /** Holds the recommendation engine instance initialized during bootstrap. */
    public static RecommendManager engine;
    /** Delay before running post-launch tasks (milliseconds). */
    public static int bootDelayMillis = 10000;

    public static AppBootstrap newInstance() {
        return new AppBootstrap();
    }

    /**
     * Performs all post-startup initialization; called by {@link BootDelayThread} after the delay.
     *
     * @param activity foreground activity used for the system notice update
     */
    static void runDeferredInit(UIActivity activity) {
        LoginManager.getInstance().autoLogin();
        SyncManager.getInstance().syncAll();
        PoiCorrectionManager.getInstance().refreshCache();
        FeedbackManager.getInstance().cancelUpload();
        UpdateManager updateManager = UpdateManager.getInstance();
        updateManager.installUpdate();
        UpdateConfig updateConfig = updateManager.getConfig();
        // getConfig() may return null, and the map may have no "view" entry; offline init runs
        // only when both are present.
        if (updateConfig != null) {
            UpdateComponent component = (UpdateComponent) updateConfig
                    .getComponents().get("view");
            if (component != null) {
                SolvevelManager.initOffline(component.getCode());
            }
        }
        new SettingKeys();
        SettingKeys.loadSettings();
        // The recommendation engine is built only when the update state is not 2; otherwise engine
        // keeps its earlier value, null if never set.
        if (updateManager.getUpdateState() != 2) {
            engine = new RecommendManager();
            engine.shouldRecommend();
        }
        new SettingKeys();
        // Only the exact string "true" turns send status on; a null or any other value leaves it
        // as it was.
        if ("true".equals(SettingKeys.lookupSetting("loc_ext_sendStatus"))) {
            SolvevelVersion.initSendStatus(true);
        }
        updateManager.checkForUpdate();
        PotentialLocator.getInstance().loadConfig();
        activity.dealSystemNoticeUpdate();
        String s = GlobalApplication.appKey;
        String s1 = GlobalApplication.channelKey;
        UuLockChecker.checkLock(s, GlobalApplication.versionName, s1);
        updateManager.skipUpdate();
        updateManager.remindLater();
        QuickTagCache.getInstance();
        QuickTagCache.preload();
        // This try covers only the boot log, so a failure here is printed and finishCheck and the
        // advert steps still run.
        try {
            String userId = DeviceInfo.getInstance().getUserId();
            GeoPoint point = SavedInfoReader.loadUserLocation();
            long latitude;
            long longitude = latitude = 0L;
            // A saved point with either coordinate 0 counts as unknown, and both values are then
            // sent as 0.
            if (point != null && point.getLatitude() != 0 && point.getLongitude() != 0) {
                latitude = point.getLatitude();
                longitude = point.getLongitude();
            }
            // The boot event is reported only when a user id exists.
            if (userId != null)
                LogReportAgent.onBoot(AppFlags.isFirstRun(), longitude, latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateManager.downloadUpdate();
        new AdvertManager().fetchAdvert();
        AdvertManager.reportShowCounts();
    }

    /**
     * Starts a background thread that performs all post-startup initialization after the delay.
     *
     * @param activity foreground activity used for UI callbacks after background work completes
     */
    public final void startBootAsync(final UIActivity activity) {
        // Returns at once; runDeferredInit runs on the new thread after bootDelayMillis.
        new BootDelayThread(this, activity).start();
    }
}
