/*
 * Keeps the per-user data stores and server sync pointed at the logged-in account. The single
 * instance, built when the class loads, adopts the current account code, switches the eeye,
 * vehicle, POI, favorite and track stores to it, and subscribes a SyncCallback so that later user
 * changes arrive in switchUser. The sync methods check login state under the LoginManager class
 * lock and queue a SyncRunnable on UserThreadPool; each task carries currentUserId and a type
 * string.
 */
package com.uu.engine.user.sync2;

import com.solvevel.android.log.LogReportAgent;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.UserThreadPool;
import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.engine.user.sync.EeyeSync;
import com.uu.engine.user.sync.FavoriteSync;
import com.uu.engine.user.sync.PlainSync;
import com.uu.engine.user.sync.RouteSync;
import com.uu.engine.user.sync.SyncParams;
import com.uu.engine.user.sync.TrackSync;
import com.uu.model.RankedPoi;

import java.io.File;

public final class SyncManager {
    /**
     * Ends with the slash delimiter, so switchUser can append a uucode directly to get that user's
     * folder path.
     */
    private final String rootDir = StoragePaths.getEdbfDir() + Delimiters.slash;
    // Declared before instance so the value set by the constructor is kept
    public static String currentUserId = "";
    private static SyncManager instance = new SyncManager();
    LoginListener listener = new SyncCallback(this);

    private SyncManager() {
        // Adopts whichever user is logged in at startup ("" when none ever was). All stores are
        // switched under the same LoginManager class lock that the sync methods take, so those
        // methods see currentUserId and the stores change together.
        String uucode = java.util.Objects.toString(LoginManager.getInstance().getUucode(), "");
        synchronized (LoginManager.class) {
            currentUserId = uucode;
            UserEeyeRepository.getInstance().switchUser(uucode);
            VehicleRepository.getInstance().switchStore(uucode);
            PoiDbAccess.switchUser(uucode);
            com.uu.engine.user.favorite.store.FavoriteStore.switchUser(uucode);
            TrackPointStore.getInstance().switchFolder(uucode);
        }
        LoginManager.getInstance().addListener(this.listener);
    }

    public static SyncManager getInstance() {
        return instance;
    }

    /**
     * Reports one ranked POI to LogReportAgent with its uid, status, sub-rank and rank, the two
     * given flags, the current time in seconds and its position in degrees. Any exception, a null
     * location included, is printed and swallowed, so the caller never sees a failure.
     */
    public static void uploadEeyeInfo(RankedPoi rankedPoi, int autoFlag, int operateType) {
        try {
            // location is stored in 1/2560 arc-seconds; convert to degrees
            double latitude = ((rankedPoi.location.getLatitude() / 2560.0d) / 3600.0d);
            double longitude = ((rankedPoi.location.getLongitude() / 2560.0d) / 3600.0d);
            LogReportAgent.upLoadEeyeInfo(rankedPoi.getUid(), autoFlag, rankedPoi.getStatus(), rankedPoi.getSubRank(), operateType, ((double) System.currentTimeMillis()) / 1000.0d, rankedPoi.getRank(), latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets currentUserId to "" and points every store at that empty code under the shared lock.
     * It always returns true, and switchUser ignores the result.
     */
    private static boolean clearUser() {
        synchronized (LoginManager.class) {
            currentUserId = "";
            UserEeyeRepository.getInstance().switchUser(currentUserId);
            PoiDbAccess.switchUser(currentUserId);
            com.uu.engine.user.favorite.store.FavoriteStore.switchUser(currentUserId);
            VehicleRepository.getInstance().switchStore(currentUserId);
            TrackPointStore.getInstance().switchFolder(currentUserId);
        }
        return true;
    }

    /**
     * An empty uucode clears the user. A uucode that differs from prevUucode switches the stores to it and
     * syncs. An equal one only re-syncs.
     */
    public final void switchUser(String prevUucode, String uucode) {
        // A null uucode does not count as empty; like any code that differs from prevUucode, it
        // takes the switch branch.
        if (uucode != null && "".equals(uucode)) {
            clearUser();
        } else if (prevUucode == null || !prevUucode.equals(uucode)) {
            // mkdir creates only the final directory level, so this step depends on rootDir
            // already existing.
            File file = new File(this.rootDir + uucode);
            if (!file.exists()) {
                file.mkdir();
            }
            synchronized (LoginManager.class) {
                // The stores migrate only when the new code differs from currentUserId. A repeated
                // notice for the account already adopted, such as the one the constructor set,
                // skips migration and goes straight to the sync.
                if (!currentUserId.equals(uucode)) {
                    currentUserId = uucode;
                    // Unlike clearUser and the constructor, this path calls the migrate or merge
                    // entry points of the eeye, vehicle, POI and favorite stores; the track store
                    // is only switched to the new folder.
                    UserEeyeRepository.getInstance().migrateUser(uucode);
                    VehicleRepository.getInstance().migrate(uucode);
                    PoiDbAccess.mergeUserData(uucode);
                    com.uu.engine.user.favorite.store.FavoriteStore.migrateFromUser(uucode);
                    TrackPointStore.getInstance().switchFolder(uucode);

                }
                // syncAll runs with the LoginManager class lock still held; the sync methods take
                // that same lock again, which works because Java monitors are reentrant.
                if (!(currentUserId == null || "".equals(currentUserId))) {
                    syncAll();
                }


            }
        } else {
            syncAll();
        }
    }

    /**
     * Queues the data types in a fixed order: cars, markers, eeyes (two tasks), destinations,
     * tracks. Each call checks login state on its own.
     */
    public final void syncAll() {
        syncCars();
        syncMarkers();
        syncEeyes();
        syncDests();
        syncTracks();
    }

    public final void syncEeyes() {
        synchronized (LoginManager.class) {
            if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN) {
                UserThreadPool.getInstance().enqueue(new SyncRunnable(this, new EeyeSync(new SyncParams(currentUserId, "eeye"))));
                UserThreadPool.getInstance().enqueue(new SyncRunnable(this, new EeyeSync(new SyncParams(currentUserId, "eeye_bug"))));
            }
        }
    }

    /**
     * Each single-type sync method follows this pattern: under the class lock, check
     * STATE_LOGGED_IN, then queue one SyncRunnable whose SyncParams capture currentUserId at that
     * moment. Cars go through FavoriteSync, markers through RouteSync, destinations through
     * PlainSync and tracks through TrackSync.
     */
    public final void syncCars() {
        synchronized (LoginManager.class) {
            if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN) {
                UserThreadPool.getInstance().enqueue(new SyncRunnable(this, new FavoriteSync(new SyncParams(currentUserId, "car"))));
            }
        }
    }

    public final void syncMarkers() {
        synchronized (LoginManager.class) {
            if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN) {
                UserThreadPool.getInstance().enqueue(new SyncRunnable(this, new RouteSync(new SyncParams(currentUserId, "marker"))));
            }
        }
    }

    public final void syncDests() {
        synchronized (LoginManager.class) {
            if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN) {
                UserThreadPool.getInstance().enqueue(new SyncRunnable(this, new PlainSync(new SyncParams(currentUserId, "dest"))));
            }
        }
    }

    public final void syncTracks() {
        synchronized (LoginManager.class) {
            if (LoginManager.getInstance().getLoginState() == LoginManager.STATE_LOGGED_IN) {
                UserThreadPool.getInstance().enqueue(new SyncRunnable(this, new TrackSync(new SyncParams(currentUserId, "track"))));
            }
        }
    }

}
