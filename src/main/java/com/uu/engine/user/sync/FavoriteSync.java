/*
 * Moves vehicle records between the local VehicleRepository and the server. collect groups local
 * rows by status into CarPageSource batches and appends the stored update time. delete and mark
 * send each batch item, then change local rows according to each reply. sync pages through server
 * changes with a cursor kept in VersionSettingsStore under the request path: it upserts returned
 * vehicles, removes returned ids and saves the newest timestamp and cursor only when the last page
 * succeeded.
 */
package com.uu.engine.user.sync;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.sync.data.vehicle.model.VehicleSettings;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiBase;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.poi.SearchResult;
import com.uu.engine.user.vehicle.CarPageSource;
import com.uu.engine.user.vehicle.db.VehicleRepository;
import com.uu.model.PoiFullInfo;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Sync strategy for favorites
 */
public final class FavoriteSync extends SyncStrategy {

    public FavoriteSync(SyncParams params) {
        super(params);
    }

    /**
     * Handle successful sync result
     */
    private static boolean uploadItems(SearchResult result, String sessionId) {
        boolean success = false;

        List values = result.getSuggestions();
        List results = result.getResults();

        try {
            // Two empty lists write nothing and still return true.
            if (values.size() > 0 || results.size() > 0) {
                Iterator itr = values.iterator();

                // The break at the top makes this loop a plain while over hasNext, so an empty
                // list runs no iterations.
                do {
                    if(!itr.hasNext())
                        break;
                    PoiBase obj = (PoiBase)itr.next();
                    VehicleSettings item = (VehicleSettings)obj;
                    // The vehicle values go into the PoiFullInfo fields that hold them in the
                    // vehicle_info columns, the same pairing CarPageSource.toPageItem sends.
                    PoiFullInfo fullInfo = new PoiFullInfo();
                    fullInfo.type = 1;
                    fullInfo.uid = item.getSourceTag();
                    fullInfo.closeTime = item.province;
                    fullInfo.rating = item.licence;
                    fullInfo.alias = item.brand;
                    fullInfo.areaName = item.model;
                    fullInfo.provinceName = item.modelCode;
                    fullInfo.website = item.typeCode;
                    fullInfo.capacity = item.oilCode;
                    fullInfo.introduction = item.engine;
                    fullInfo.tags = item.vin;
                    fullInfo.postcode = item.buyDate;
                    fullInfo.updateTime = item.time;
                    fullInfo.tip = item.cities;
                    VehicleRepository.getInstance().upsertForUser(fullInfo, sessionId);
                } while (true);

                itr = results.iterator();
                do {
                    if(!itr.hasNext())
                        break;
                    String vehicleUuid = (String)itr.next();
                    VehicleRepository.getInstance().removeForUser(vehicleUuid, sessionId);
                } while (true);
            }
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }

        return success;
    }

    @Override
    public final ArrayList collect() {
        // Rows with status 2, 4 and 8 become batches tagged 1, 2 and 3, and a null or empty query
        // adds none. The update-time entry always comes last, so the list holds one to four
        // entries.
        ArrayList results = new ArrayList(4);

        ArrayList uploading = VehicleRepository.getInstance().queryByStatus(2);
        if (uploading != null && uploading.size() > 0) {
            results.add(new CarPageSource(uploading, 1));
        }

        ArrayList updating = VehicleRepository.getInstance().queryByStatus(4);
        if (updating != null && updating.size() > 0) {
            results.add(new CarPageSource(updating, 2));
        }

        ArrayList deleting = VehicleRepository.getInstance().queryByStatus(8);
        if (deleting != null && deleting.size() > 0) {
            results.add(new CarPageSource(deleting, 3));
        }

        double updateTime = VehicleRepository.getInstance().getUpdateTime();
        CarPageSource item = new CarPageSource(updateTime);
        results.add(item);
        return results;
    }

    @Override
    public final void sync(PoiRequest request, String sessionId) {
        // A saved non-empty cursor for this path is the starting point; otherwise the request's
        // cache name is.
        String cursor = VersionSettingsStore.getString(request.getPath());
        if (cursor == null || "".equals(cursor)) {
            cursor = request.getCacheName();
        }

        boolean hasMore = true;
        double maxTime = 0.0D;
        boolean success = false;
        do {
            SearchResult result = new SearchResult();
            // findNextPageUrl fills result and returns the cursor for the next page. A null or
            // empty cursor ends the loop after this page is handled.
            cursor = request.findNextPageUrl(cursor, result, request.getPath());
            if (result.getResponse() != null && result.getResponse().isSuccess() && (result.getSuggestions() != null || result.getResults() != null)) {
                // If the logged-in user changes mid-sync, the method returns at once and saves
                // nothing from this call.
                if (!LoginManager.getInstance().getUucode().equals(sessionId)) {
                    return;
                }

                success = uploadItems(result, sessionId);
                if (success) {
                    UIActivity.PostME(1593L);
                }
                // maxTime keeps the largest page timestamp: pages stamped 100.0, 250.0 and 180.0
                // leave 250.0.
                if (maxTime < result.getTimestamp())
                    maxTime = result.getTimestamp();
            } else {
                // A missing or failed response stores the returned cursor so the next sync resumes
                // there, and it ends the loop. A successful response with both lists null leaves
                // success unchanged. That ends the loop on the first page, but not after a good
                // page.
                if (result.getResponse() == null || !result.getResponse().isSuccess()) {
                    VersionSettingsStore.putString(request.getPath(), cursor);
                    success = false;
                }
            }

            if (!success) {
                hasMore = false;
            }
            if (cursor == null || "".equals(cursor)) {
                hasMore = false;
            }
        } while (hasMore);

        // When the loop ends with success, the cursor is always null or empty, because a non-empty
        // cursor would have fetched another page. That null or empty value is what gets stored.
        if (success) {
            VehicleRepository.getInstance().saveUpdateTime(maxTime);
            VersionSettingsStore.putString(request.getPath(), cursor);
        }
    }

    @Override
    public final void delete(PoiRequest request, String sessionId) {
        try {
            // A request of any other type fails this cast. The exception is printed and nothing is
            // deleted.
            CarPageSource car = (CarPageSource)request;
            for (int i = 0; i < car.getCount(); i++) {
                ApiResult response = car.toPageItemByUrl(i);
                if (response != null && car.getCar(i) != null) {
                    // Only network errors and forbidden replies keep the local row. Any other
                    // reply, even a failure, deletes it.
                    if (!response.isNetworkError() && !response.isForbidden()) {
                        VehicleRepository.getInstance().deleteForUser(car.getCar(i).getUid(), sessionId);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void mark(PoiRequest request, String sessionId) {
        try {
            CarPageSource car = (CarPageSource)request;
            for (int i = 0; i < car.getCount(); i++) {
                ApiResult response = car.toPageItem(i);
                if (response != null && car.getCar(i) != null && response.isSuccess()) {
                    // Status 1 is not one of the statuses collect queries, so marked rows leave
                    // later batches. Items without a success reply stay unchanged.
                    VehicleRepository.getInstance().updateStatus(car.getCar(i).getUid(), 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
