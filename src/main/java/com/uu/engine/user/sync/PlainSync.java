/*
 * Keeps the favorite destinations in FavoriteStore in step with the server. collect builds
 * FavoriteDestinations batches from local rows grouped by status and adds a timestamp request.
 * mark uploads a batch item by item through updateDestination, and delete removes items through
 * deleteDestination. sync fetches server pages, resuming from a URL saved in VersionSettingsStore
 * under the request path. After the last page is saved, sync records the newest page timestamp in
 * FavoriteStore and clears that URL. settings.token is not read here, and only sync compares
 * uucode with the logged-in user.
 */
package com.uu.engine.user.sync;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorite.FavoriteDestinations;
import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiDetail;
import com.uu.engine.user.poi.PoiItem;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.poi.SearchResult;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronize the local destinations favorites
 *
 */
public final class PlainSync extends SyncStrategy {

    public PlainSync(final SyncParams settings) {
        super(settings);
    }

    /**
     * Maps stored com.uu.model.PoiDetail fields onto the PoiItem slots the request carries: city goes to
     * address, description to appraisal, district to remark, and open hours to phone. Zipcode is
     * always blank. collect passes quantity 1, 2 or 3 for record types 2, 4 and 8.
     */
    private static FavoriteDestinations convertList(final ArrayList list,
            final int quantity) {
        final int count = list.size();
        final ArrayList items = new ArrayList(count);
        for (Object obj : list) {
            final com.uu.model.PoiDetail poi = (com.uu.model.PoiDetail) obj;
            final PoiItem item = new PoiItem();
            item.setName(poi.getName());
            item.setAddress(poi.getCity());
            item.setAppraisal(poi.getDescription());
            item.setInfoId(poi.getUid());
            item.setRemark(poi.getDistrict());
            item.setPhone(poi.getOpenHours());
            item.setLocation(poi.location);
            item.setTime(poi.updateTime);
            item.setZipcode("");
            items.add(item);
        }
        final FavoriteDestinations response = new FavoriteDestinations(items,
                quantity);
        return response;
    }

    /**
     * Writes one server page for uucode. Suggestions become type-1 records, skipping null entries
     * and those without a valid location. Results are uid strings passed to FavoriteStore.deleteByInfoId.
     * Returns true for an empty page or when every write finished, and false if any Exception was
     * thrown.
     */
    private static boolean saveData(final SearchResult result,
            final String uucode) {
        boolean flag = false;
        // add or update data to db when user login
        final List suggestions = result.getSuggestions();
        final List results = result.getResults();
        // open comes before the try and close comes after the catch, so the store is closed even
        // when a write throws an Exception.
        FavoriteStore.open();
        try {
            // An empty page skips both loops but still returns true, so sync keeps paging.
            if (suggestions.size() != 0 || results.size() != 0) {
                for (Object obj : suggestions) {
                    // Suggestions are PoiDetail objects from the poi package, converted into the
                    // com.uu.model.PoiDetail that is stored locally.
                    final PoiDetail poi = (PoiDetail) obj;
                    if (poi == null || poi.getLocation() == null
                            || !poi.getLocation().isValid()) {
                        continue;
                    }
                    final com.uu.model.PoiDetail marker = new com.uu.model.PoiDetail();
                    marker.setType(1);
                    marker.setName(poi.getName());
                    marker.setCity(poi.getAddress());
                    marker.setDescription(poi.getAppraisal());
                    // District comes from the server zipcode and open hours come from phone.
                    // convertList sends district back in the remark slot.
                    marker.setDistrict(poi.getZipcode());
                    marker.setOpenHours(poi.getPhone());
                    // The server sourceTag becomes the local uid. convertList later sends it as
                    // infoId, and delete and mark use it to find the row.
                    marker.setUid(poi.getSourceTag());
                    marker.tel = uucode;
                    marker.updateTime = (long) poi.getTime();
                    marker.location = poi.getLocation();
                    FavoriteStore.save(marker);
                }
                for (Object obj : results) {
                    final String uid = (String) obj;
                    final com.uu.model.PoiDetail marker = new com.uu.model.PoiDetail();
                    marker.setUid(uid);
                    marker.tel = uucode;
                    // deleteByInfoId receives the uid, with the owner's uucode in tel.
                    FavoriteStore.deleteByInfoId(marker);
                }
            }
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        FavoriteStore.close();
        return flag;
    }

    @Override
    public final ArrayList collect() {
        // separate records by type to enable request
        final ArrayList result = new ArrayList(4);
        // Counting first skips the query when no row has that status; the size check still guards
        // against an empty query result.
        int count = FavoriteStore.countByStatus(2);
        if (count > 0) {
            // query record by type
            final ArrayList collect = FavoriteStore.queryByStatus(2).getItems();
            if (collect.size() > 0) {
                // Statuses 2, 4 and 8 are sent as quantity 1, 2 and 3. With rows only under status
                // 8, the list is [batch with quantity 3, timestamp request].
                final PoiRequest request = convertList(collect, 1);
                result.add(request);
            }
        }
        count = FavoriteStore.countByStatus(4);
        if (count > 0) {
            // query record by type
            final ArrayList collect = FavoriteStore.queryByStatus(4).getItems();
            if (collect.size() > 0) {
                final PoiRequest request = convertList(collect, 2);
                result.add(request);
            }
        }
        count = FavoriteStore.countByStatus(8);
        if (count > 0) {
            // query record by type
            final ArrayList collect = FavoriteStore.queryByStatus(8).getItems();
            if (collect.size() > 0) {
                final PoiRequest request = convertList(collect, 3);
                result.add(request);
            }
        }
        // build update time request
        final double time = FavoriteStore.getUpdateTime();
        // Always added last, so the list is never null or empty, even when no rows wait for
        // upload.
        final PoiRequest request = new FavoriteDestinations(time);
        result.add(request);
        return result;
    }

    @Override
    public final void sync(final PoiRequest request, final String uucode) {

        // A stored resume URL is used first; an empty or missing one means paging starts at
        // getCacheName.
        String url = VersionSettingsStore.getString(request.getPath());
        if (url == null || "".equals(url)) {
            url = request.getCacheName();
        }
        double time = 0.0;
        boolean failure = false;
        do {
            final SearchResult result = new SearchResult();
            // There is no try here, so an exception from paging or the login check reaches the
            // caller and nothing after the loop runs.
            url = request.findNextPageUrl(url, result, request.getPath());
            if (result.getResponse() != null
                    && result.getResponse().isSuccess()
                    && (result.getSuggestions() != null || result.getResults() != null)) {
                // 客户端 换号,就不回写部分服务器数据;
                final String currentUucode = LoginManager.getInstance().getUucode();
                if (!uucode.equals(currentUucode)) {
                    return;
                }
                // 判断保存数据 是 当前的联系人
                failure = PlainSync.saveData(result, uucode);
                if (failure) {
                    UIActivity.PostME(1591L);
                }
                // Keeps the largest getTimestamp over all pages. For example, pages with 10.0 and
                // 25.5 leave 25.5.
                if (time < result.getTimestamp()) {
                    time = result.getTimestamp();
                }
            } else if (result.getResponse() == null
                    || !result.getResponse().isSuccess()) {
                // Keeps the returned URL for the next sync and stops; saveUpdateTime is not called
                // on this path.
                VersionSettingsStore.putString(request.getPath(), url);
                failure = false;
            }
            if (failure == false) {
                break;
            }
        } while (url != null && !"".equals(url));
        if (failure) {
            // Stores the largest page timestamp, which collect's timestamp request reads through
            // getUpdateTime. It then empties the resume URL so the next download starts at
            // getCacheName.
            FavoriteStore.saveUpdateTime(time);
            VersionSettingsStore.putString(request.getPath(), "");
        }
    }

    @Override
    public final void delete(final PoiRequest request, final String uucode) {
        try {
            // 删除数据
            final FavoriteDestinations destinations = (FavoriteDestinations) request;
            // The cast throws for anything but FavoriteDestinations, and the catch prints it. Each
            // index's server reply comes from deleteDestination.
            for (int index = 0; index < destinations.getItemCount(); index++) {
                final ApiResult apiResponse = destinations.deleteDestination(index);
                if (apiResponse != null && destinations.getItem(index) != null) {
                    // 在这里判断 时候服务器连接错误;
                    if (apiResponse.isNetworkError() || apiResponse.isForbidden()) {
                        // Network errors and forbidden replies leave the local row. Any other
                        // non-null reply removes it by uid through deleteRecord.
                        continue;
                    }
                    final com.uu.model.PoiDetail marker = new com.uu.model.PoiDetail();
                    marker.setUid(destinations.getItem(index).getInfoId());
                    FavoriteStore.deleteRecord(marker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void mark(final PoiRequest request, final String uucode) {
        try {
            final FavoriteDestinations destinations = (FavoriteDestinations) request;
            // No uucode check happens here. Items are uploaded through updateDestination in index
            // order, and an exception ends the loop for the remaining items.
            for (int index = 0; index < destinations.getItemCount(); index++) {
                final ApiResult apiResponse = destinations.updateDestination(index);
                if (apiResponse != null
                        && destinations.getItem(index) != null) {
                    // Only items the server accepted are passed to cleanupRecord with type 1.
                    if (apiResponse.isSuccess()) {
                        final com.uu.model.PoiDetail marker = new com.uu.model.PoiDetail();
                        marker.setUid(destinations.getItem(index).getInfoId());
                        marker.setType(1);
                        FavoriteStore.cleanupRecord(marker);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
