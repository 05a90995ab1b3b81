/*
 * Chooses the header's vehicle under MainViewPagerActor.vehicleLockTag, so runs that share that
 * lock do not overlap. Every view change is wrapped in a small Runnable posted through
 * owner.context cast to Activity, because Android views may only be changed on the UI thread;
 * repository and image-cache reads stay on this worker thread.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.graphics.Bitmap;

import com.uu.engine.search2.VehicleBrandCache;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.state.EngineState;

import java.util.ArrayList;

/**
 * Background loader that picks the current vehicle, stores it in EngineState.currentVehicle.poi and
 * posts the header updates to the UI thread.
 */
final class MainViewPagerDataLoader implements Runnable {
    MainViewPagerDataLoader(MainViewPagerActor actor) {
        owner = actor;
    }

    @Override
    public final void run() {
        synchronized(MainViewPagerActor.vehicleLockTag) {
            int loginState = LoginManager.getInstance().getLoginState();
            try {
                // Logged out: the current vehicle becomes an empty PoiFullInfo and only the
                // placeholder is posted.
                if(loginState == LoginManager.STATE_LOGGED_OUT) {
                    EngineState.currentVehicle.poi = new PoiFullInfo();
                    ((Activity)owner.context).runOnUiThread(new ShowPlaceholderRunnable(this));
                } else {
                    // Candidates are the vehicles with status 55; defaultUid is the uid of the stored
                    // default vehicle.
                    ArrayList list = VehicleRepository.getInstance().queryByStatus(55);
                    VehicleRepository.getInstance();
                    String defaultUid = VehicleRepository.loadDefaultVehicle();
                    PoiFullInfo vehicle = null;
                    if(list.size() > 0) {
                        // With a stored default uid, the first candidate with that uid is chosen;
                        // with none, vehicle stays null for the fallback below.
                        if(defaultUid != null && !"".equals(defaultUid)) {
                            int index;
                            vehicle = null;
                            index = 0;
                            while(index < list.size())  {
                                PoiFullInfo candidate = (PoiFullInfo)list.get(index);
                                if(defaultUid.equals(candidate.uid)) {
                                    vehicle = candidate;
                                    break;
                                }
                                index++;
                            }
                        } else {
                            // No stored default: the first candidate is chosen and saved as the
                            // default for later runs.
                            vehicle = (PoiFullInfo)list.get(0);
                            VehicleRepository.getInstance();
                            VehicleRepository.storeDefaultVehicle(vehicle.uid);
                        }
                        // Stale default: the first candidate is saved and used, so the next run
                        // matches it. Example: stored uid x, candidate uids [a, b], so a is stored
                        // and chosen.
                        if(vehicle == null) {
                            PoiFullInfo first = (PoiFullInfo)list.get(0);
                            VehicleRepository.getInstance();
                            VehicleRepository.storeDefaultVehicle(first.uid);
                            vehicle = first;
                        }
                    }
                    // vehicle is null only when the list had no candidates; then the poi is reset
                    // to an empty PoiFullInfo and the error state is posted.
                    if(vehicle != null) {
                        EngineState.currentVehicle.poi = vehicle;
                        ((Activity)owner.context).runOnUiThread(new MainViewPagerNameUpdater(this));
                        // An image is fetched only for a non-empty cityCode that differs from
                        // defaultText; otherwise the default background is posted.
                        if(vehicle.cityCode != null && !"".equals(vehicle.cityCode) && !MainViewPagerActor.defaultText.equals(vehicle.cityCode)) {
                            try {
                                // A null provinceName throws here and the Throwable catch below
                                // swallows it, so no image update is posted.
                                if(vehicle.provinceName.equals("889999")) {
                                    ((Activity)owner.context).runOnUiThread(new MainViewPagerDefaultImageUpdater(this));
                                } else {
                                    // The cache read runs here, off the UI thread; only the
                                    // finished bitmap is posted.
                                    Bitmap bitmap = VehicleBrandCache.loadBitmap(vehicle.cityCode);
                                    ((Activity)owner.context).runOnUiThread(new UpdateBackgroundRunnable(this, bitmap));
                                }
                            }
                            catch(Throwable throwable) {
                            }
                        } else {
                            ((Activity)owner.context).runOnUiThread(new ShowDefaultBackgroundRunnable(this));
                        }
                    } else {
                        EngineState.currentVehicle.poi = new PoiFullInfo();
                        ((Activity)owner.context).runOnUiThread(new ShowErrorStateRunnable(this));
                    }
                }
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    final MainViewPagerActor owner;
}
