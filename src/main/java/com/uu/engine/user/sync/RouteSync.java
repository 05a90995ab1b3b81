/*
 * Keeps the user's map markers in PoiDbAccess in step with the server, translating each marker's
 * group index to and from a group name. collect packs local markers by status into MarkerSync
 * batches and adds a timestamp request. mark and delete handle one item at a time and update or
 * drop the local rows. sync fetches pages starting from a URL stored in VersionSettingsStore under
 * the request path and writes them through saveData. The group list from findPoiGroupList works
 * both ways: convertList turns grade into a name, and saveData turns a name back into an index,
 * adding the group if it is new.
 */
package com.uu.engine.user.sync;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorites.marker.MarkerSync;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiDetail;
import com.uu.engine.user.poi.PoiItem;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.poi.SearchResult;
import com.uu.model.IndexedText;
import com.uu.model.PoiExtra;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Synchronize the map markers
 *
 */
public final class RouteSync extends SyncStrategy {

    public RouteSync(final SyncParams settings) {
        super(settings);
    }

    private static MarkerSync convertList(final ArrayList list,
            final int quantity) {
        // Loaded once per call and used for every marker in the batch.
        final ArrayList group = PoiDbAccess.findPoiGroupList().getSuggestions();
        final int count = list.size();
        final ArrayList items = new ArrayList(count);
        for (Object obj : list) {
            final PoiExtra marker = (PoiExtra) obj;
            final PoiItem item = new PoiItem();
            item.setName(marker.getName());
            // Marker fields are sent in other slots: province as address, zipCode as appraisal,
            // city as remark and districtCode as phone. saveData reads them back from the same
            // slots, except city, which it takes from zipcode.
            item.setAddress(marker.province);
            item.setAppraisal(marker.zipCode);
            item.setInfoId(marker.getUid());
            item.setRemark(marker.city);
            item.setPhone(marker.districtCode);
            item.setLocation(marker.location);
            item.setTime(marker.updateTime);
            // Scans the whole list without stopping, so if two groups share the marker's grade,
            // the later one's text wins. With no match, setZipcode is never called.
            for (Object dval : group) {
                final IndexedText text = (IndexedText) dval;
                if (marker.grade == text.getIndex()) {
                    item.setZipcode(text.getText());
                }
            }
            items.add(item);
        }
        final MarkerSync response = new MarkerSync(items, quantity);
        return response;
    }

    private static boolean saveData(final SearchResult result, final String attached) {

        boolean flag = false;
        // remove or insert data to database when user login
        final List suggestions = result.getSuggestions();
        final List results = result.getResults();
        // openDb comes before the try and closeDb after the catch, so the database is closed even
        // when a write throws an Exception.
        PoiDbAccess.openDb();
        try {
            if (suggestions.size() > 0 || results.size() > 0) {
                for (Object obj : suggestions) {
                    final PoiDetail poi = (PoiDetail) obj;
                    if (poi == null || poi.getLocation() == null
                            || !poi.getLocation().isValid()) {
                        continue;
                    }
                    final PoiExtra marker = new PoiExtra();
                    marker.setType(1);
                    // A non-null infoType is turned into a group index. A null one leaves grade as
                    // a new PoiExtra has it.
                    if (poi.getInfoType() != null) {
                        final String type = poi.getInfoType();
                        // 0 means not found. For example, type "Work" with a group named "Work" at
                        // index 3 gives grade 3. The group list is read again for each suggestion,
                        // so a group added for an earlier suggestion on the same page is found by
                        // name.
                        int query = 0;
                        final ArrayList group = PoiDbAccess.findPoiGroupList().getSuggestions();
                        for (Object dval : group) {
                            final IndexedText text = (IndexedText) dval;
                            if (text.getText().equals(type)) {
                                query = text.getIndex();
                                break;
                            }
                        }
                        // An unknown name is added with length 0, and its index is read back by
                        // name. If that still gives 0, the suggestion is skipped and not stored.
                        if (query == 0) {
                            final IndexedText text = new IndexedText();
                            text.setText(type);
                            text.setLength(0);
                            PoiDbAccess.addPoiGroup(text);
                            query = PoiDbAccess.findGroupByName(type).getIndex();
                        }
                        if (query != 0) {
                            marker.grade = query;
                        } else {
                            continue;
                        }
                    }
                    marker.setName(poi.getName());
                    marker.province = poi.getAddress();
                    marker.zipCode = poi.getAppraisal();
                    marker.city = poi.getZipcode();
                    marker.districtCode = poi.getPhone();
                    // sourceTag becomes the local uid. convertList sends it as infoId, and delete
                    // and mark use it to find the row.
                    marker.setUid(poi.getSourceTag());
                    marker.tel = attached;
                    marker.updateTime = (long) poi.getTime();
                    marker.location = poi.getLocation();
                    PoiDbAccess.upsertMark(marker);
                }
                for (Object obj : results) {
                    final String uid = (String) obj;
                    final PoiExtra marker = new PoiExtra();
                    marker.setUid(uid);
                    marker.tel = attached;
                    // removeMark gets just the uid, with the owner's uucode in tel.
                    PoiDbAccess.removeMark(marker);
                }
            }
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        PoiDbAccess.closeDb();
        return flag;
    }

    @Override
    public final ArrayList collect() {
        // separate records by type to enable request
        final ArrayList result = new ArrayList(4);
        // get number of marks by type
        int count = PoiDbAccess.countMarksByType(2);
        if (count > 0) {
            // query record by type
            final ArrayList collect = PoiDbAccess.findMarksByStatus(2, false).getRoutes();
            if (collect.size() > 0) {
                // Statuses 2, 4 and 8 are sent as quantity 1, 2 and 3. A status whose count is
                // positive but whose query comes back empty adds nothing.
                final PoiRequest request = convertList(collect, 1);
                result.add(request);
            }
        }
        count = PoiDbAccess.countMarksByType(4);
        if (count > 0) {
            // query record by type
            final ArrayList collect = PoiDbAccess.findMarksByStatus(4, false).getRoutes();
            if (collect.size() > 0) {
                final PoiRequest request = convertList(collect, 2);
                result.add(request);
            }
        }
        count = PoiDbAccess.countMarksByType(8);
        if (count > 0) {
            // query record by type
            final ArrayList collect = PoiDbAccess.findMarksByStatus(8, false).getRoutes();
            if (collect.size() > 0) {
                final PoiRequest request = convertList(collect, 3);
                result.add(request);
            }
        }
        // build update time request
        final double time = PoiDbAccess.getLastUpdateTime();
        // Always added as the last element, so collect never returns an empty list.
        final PoiRequest request = new MarkerSync(time);
        result.add(request);
        return result;
    }

    @Override
    public final void sync(final PoiRequest request, final String uucode) {

        // Reads the resume URL saved by an earlier interrupted download; an empty or missing one
        // restarts at getCacheName.
        String url = VersionSettingsStore.getString(request.getPath());
        if (url == null || "".equals(url)) {
            url = request.getCacheName();
        }
        double time = 0.0;
        boolean failure = false;
        do {
            final SearchResult result = new SearchResult();
            // No try surrounds the loop, so an exception here or in the login check reaches the
            // caller and no update time is saved.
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
                failure = RouteSync.saveData(result, uucode);
                if (failure) {
                    UIActivity.PostME(1588L);
                }
                // Keeps the largest getTimestamp over all pages.
                if (time < result.getTimestamp()) {
                    time = result.getTimestamp();
                }
            } else if (result.getResponse() == null
                    || !result.getResponse().isSuccess()) {
                // Keeps the returned URL so the next sync resumes there. A successful page whose
                // lists are both null matches neither branch and keeps failure from the previous
                // page.
                VersionSettingsStore.putString(request.getPath(), url);
                failure = false;
            }
            if (failure == false) {
                break;
            }
        } while (url != null && !"".equals(url));
        if (failure) {
            // Saves the largest timestamp seen, for example 8.0 when pages carried 3.0 and 8.0,
            // then clears the resume URL.
            PoiDbAccess.saveUpdateTime(time);
            VersionSettingsStore.putString(request.getPath(), "");
        }
    }

    @Override
    public final void delete(final PoiRequest request, final String uucode) {
        try {
            // 删除数据
            final MarkerSync markers = (MarkerSync) request;
            // The cast throws for other request types, and the catch prints it. Each index's
            // server reply comes from deleteMarker.
            for (int index = 0; index < markers.getItemCount(); index++) {
                final ApiResult apiResponse = markers.deleteMarker(index);
                if (apiResponse != null && markers.getItem(index) != null) {
                    // 在这里判断 时候服务器连接错误;
                    if (apiResponse.isNetworkError() || apiResponse.isForbidden()) {
                        // Network errors and forbidden replies leave the local marker. Any other
                        // non-null reply deletes it by uid through deleteMark.
                        continue;
                    }
                    final PoiExtra marker = new PoiExtra();
                    marker.setUid(markers.getItem(index).getInfoId());
                    PoiDbAccess.deleteMark(marker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void mark(final PoiRequest request, final String uucode) {
        try {
            final MarkerSync markers = (MarkerSync) request;
            // No uucode check happens here. Items are uploaded one by one through updateMarker,
            // and an exception ends the loop for the rest.
            for (int index = 0; index < markers.getItemCount(); index++) {
                final ApiResult apiResponse = markers.updateMarker(index);
                if (apiResponse != null && markers.getItem(index) != null) {
                    // Only items the server accepted are passed to syncMarkStatus with type 1.
                    if (apiResponse.isSuccess()) {
                        final PoiExtra marker = new PoiExtra();
                        marker.setUid(markers.getItem(index).getInfoId());
                        marker.setType(1);
                        // syncMarkStatus gets the uid with type 1, the type saveData writes on
                        // downloaded markers. Markers whose upload fails stay as they are.
                        PoiDbAccess.syncMarkStatus(marker);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
