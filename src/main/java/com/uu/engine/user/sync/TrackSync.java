package com.uu.engine.user.sync;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.favorites.track.TrackPointParser;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiBase;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.poi.SearchResult;
import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.engine.user.track.model.TrackPoint;
import com.uu.engine.user.track.model.TrackRecord;
import com.uu.model.PoiRecord;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Sync strategy for tracks
 */
public final class TrackSync extends SyncStrategy {

    /**
     * Sync strategy for tracks: collect() gathers pending local changes, sync() pulls server pages
     * into the local store, and delete() and mark() push deletions and updates.
     */
    public TrackSync(SyncParams params) {
        super(params);
    }

    /**
     * Map PoiRecords to a com.uu.engine.user.favorites.track.TrackSync
     */
    private static com.uu.engine.user.favorites.track.TrackSync buildRecords(ArrayList list, int type) {
        // The PoiRecord fields are reused for track data: uid becomes infoId, total becomes distance,
        // startTime stays startTime and time becomes speed. saveRecord writes these same slots, so
        // both mappings must change together.
        int size = list.size();
        ArrayList tracks = new ArrayList(size);

        Iterator it = list.iterator();
        // This loop behaves like a while over hasNext(). An empty list gives a com.uu.engine.user.favorites.track.TrackSync
        // with no tracks.
        do {
            if(!it.hasNext())
                break;
            PoiRecord pr = (PoiRecord)it.next();
            TrackRecord tr = new TrackRecord();
            tr.setName(pr.getName());
            tr.setTime(pr.getTimestamp());
            tr.setDistance(pr.getTotal());
            tr.setInfoId(pr.getUid());
            tr.setStartTime(pr.getStartTime());
            tr.setPages(pr.getItems());
            tr.setSpeed(pr.time);
            tr.setPointsUrl(pr.getNote());
            // The remark is always reset to an empty string.
            tr.setRemark("");
            tracks.add(tr);
        } while(true);

        return new com.uu.engine.user.favorites.track.TrackSync(tracks, type);
    }

    /**
     * Pass the result ids to the local store
     */
    private static boolean uploadItems(SearchResult result, String sessionId) {
        boolean success = false;
        List updated = result.getResults();
        // A null or empty id list counts as success, so an empty page does not stop paging.
        if(updated == null || updated.size() == 0) {
            success = true;
        } else {
            try {
                Iterator it = updated.iterator();
                do {
                    if(!it.hasNext())
                        break;
                    String trackId = (String)it.next();
                    PoiRecord record = new PoiRecord();
                    record.setUid(trackId);
                    record.sessionId = sessionId;
                    // Each returned id goes to removeTrack. One exception fails the whole batch,
                    // even if earlier ids were already applied.
                    TrackPointStore.getInstance().removeTrack(record.getUid());
                    success = true;
                } while (true);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }

        return success;
    }

    /**
     * Save to local database
     */
    private static boolean saveRecord(TrackPoint tp, String sessionId, int status) {
        boolean success = false;
        // A null point returns false and never touches the store.
        if (tp != null) {
            try {
                PoiRecord pr = new PoiRecord();
                pr.setType(status);
                pr.setName(tp.getName());
                pr.setTimestamp(tp.getTime());
                pr.setTotal(tp.getDistance());
                pr.setPageSize(tp.getPointCount());
                // The start time is stored in startTime and the speed in time. Anything reading these
                // records must use the same slots.
                pr.setStartTime(tp.getStartTime());
                pr.setUid(tp.getSourceTag());
                pr.sessionId = sessionId;
                pr.time = tp.getSpeed();
                pr.setItems(tp.getPages());
                pr.setNote(tp.getPointsUrl());
                TrackPointStore.getInstance().updatePoint(pr);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    /**
     * Collect tracks from local database by status
     */
    @Override
    public final ArrayList collect() {
        // Local status 2, 4 and 8 are tagged 1, 2 and 3 in the batches. The stored update time
        // is always added last, so the list is never empty.
        ArrayList list = new ArrayList(4);
        ArrayList uploading = TrackPointStore.getInstance().getPoints(2);
        if (uploading.size() > 0) {
            list.add(TrackSync.buildRecords(uploading, 1));
        }

        ArrayList updating = TrackPointStore.getInstance().getPoints(4);
        if (updating.size() > 0) {
            list.add(TrackSync.buildRecords(updating, 2));
        }

        ArrayList deleting = TrackPointStore.getInstance().getPoints(8);
        if (deleting.size() > 0) {
            list.add(TrackSync.buildRecords(deleting, 3));
        }

        double updateTime = TrackPointStore.getInstance().getLastUpdateTime();
        list.add(new com.uu.engine.user.favorites.track.TrackSync(updateTime));
        return list;
    }

    @Override
    public final void sync(PoiRequest request, String sessionId) {

        // Resume from the cursor saved under this request path. If none is saved, start from the
        // request's cache name.
        String cursor = VersionSettingsStore.getString(request.getPath());
        if (cursor == null || "".equals(cursor)) {
            cursor = request.getCacheName();
        }
        double maxTime = 0.0D;

        boolean hasNext = true;
        boolean success = false;
        // The base date (the start of 2000) in milliseconds. The start time is multiplied by 1000
        // before it is compared, so a start time of 5 is compared as 5000.
        long currentTime = DisplayUtil.getBaseDate().getTime();
        do {
            SearchResult result = new SearchResult();
            cursor = request.findNextPageUrl(cursor, result, request.getPath());
            // A successful page with neither suggestions nor results falls to the else branch and
            // leaves success unchanged.
            if (result.getResponse() != null && result.getResponse().isSuccess() && (result.getSuggestions() != null || result.getResults() != null)) {
                try {
                    // If the logged-in user changed during the sync, return at once. The cursor
                    // and time are not saved.
                    if (!LoginManager.getInstance().getUucode().equals(sessionId)) {
                        return;
                    }

                    success = true;
                    if (result.getSuggestions() != null) {
                        Iterator itr = result.getSuggestions().iterator();
                        // The loop stops at the first failed save, and the remaining suggestions
                        // on this page are skipped. The page then counts as failed.
                        do {
                            if (!itr.hasNext())
                                break;

                            PoiBase entity = (PoiBase) itr.next();
                            TrackPoint item = ((TrackPoint) entity).copy();
                            // Items whose time is later than the base date get their points
                            // fetched and are saved with status 1. All other items are saved
                            // with status 8.
                            if (item.getStartTime() * 1000D > (double) currentTime) {
                                ArrayList points = new ArrayList();
                                if (item.getPointsUrl() != null && !"".equals(item.getPointsUrl())) {
                                    try {
                                        com.uu.engine.user.favorites.track.TrackSync track = new com.uu.engine.user.favorites.track.TrackSync();
                                        String linkUrl = track.fetchPointsUrl(item.getPointsUrl());
                                        if (linkUrl != null && !"".equals(linkUrl)) {
                                            // The fetched text must be a JSON array. A parse
                                            // failure is only logged, and the item falls back to
                                            // its embedded items.
                                            JSONArray jArray = new JSONArray(linkUrl);
                                            TrackPointParser.appendSegments(jArray, points);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                if (points.size() > 0) {
                                    item.setPages(points);
                                    item.setPointCount(points.size());
                                } else {
                                    if (item.getItems() != null && item.getItems().size() > 0) {
                                        item.setPages(item.getItems());
                                        item.setPointCount(item.getItems().size());
                                    }
                                }
                                success = saveRecord(item, sessionId, 1);
                            } else {
                                success = saveRecord(item, sessionId, 8);
                            }
                        } while (success);
                    }

                    success = success && TrackSync.uploadItems(result, sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }

                if (success) {
                    // The UI is notified once for each successful page.
                    UIActivity.PostME(1592L);
                }

                // Keep the largest timestamp seen on any page.
                if (maxTime < result.getTimestamp()) {
                    maxTime = result.getTimestamp();
                }
            } else {
                if (result.getResponse() == null || !result.getResponse().isSuccess()) {
                    // A missing or failed response stores the cursor returned for this request.
                    VersionSettingsStore.putString(request.getPath(), cursor);
                    success = false;
                }
            }

            // Paging ends on the first failed page or when the cursor runs out.
            if (!success) {
                hasNext = false;
            }
            if (cursor == null || "".equals(cursor)) {
                hasNext = false;
            }
        } while (hasNext);
        // The time and cursor are persisted only when the last page succeeded.
        if (success) {
            TrackPointStore.getInstance().setLastUpdateTime(maxTime);
            VersionSettingsStore.putString(request.getPath(), cursor);
        }
    }

    /**
     * Delete tracks
     */
    @Override
    public final void delete(PoiRequest request, String sessionId) {
        try {
            // The request must be a com.uu.engine.user.favorites.track.TrackSync. Any other type throws, the exception is
            // logged, and nothing is deleted.
            com.uu.engine.user.favorites.track.TrackSync track = (com.uu.engine.user.favorites.track.TrackSync)request;

            for (int i = 0; i < track.getCount(); i++) {
                ApiResult response = track.deleteTrack(i);
                if (response != null && track.getTrack(i) != null) {
                    // Network errors and forbidden responses leave the local record for a later
                    // retry. Every other response counts as handled.
                    if (!response.isNetworkError() && !response.isForbidden()) {
                        TrackPointStore.getInstance().deleteTrack(track.getTrack(i).getInfoId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update tracks
     */
    @Override
    public final void mark(PoiRequest request, String sessionId) {
        try {
            com.uu.engine.user.favorites.track.TrackSync track = (com.uu.engine.user.favorites.track.TrackSync)request;
            for (int i = 0; i < track.getCount(); i++) {
                ApiResult response = track.updateTrack(i);

                // Only successful updates clear the local point, with type 1.
                if (response != null && track.getTrack(i) != null && response.isSuccess()) {
                    PoiRecord pr = new PoiRecord();
                    pr.setUid(track.getTrack(i).getInfoId());
                    pr.setType(1);
                    TrackPointStore.getInstance().removePoint(pr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
