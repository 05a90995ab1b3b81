/*
 * Moves the user's eeye or eeye_bug records between UserEeyeRepository and the server, and
 * settings.token picks which level, 2 or 4, collect works on. collect turns local rows into
 * EeyeFavoriteRequest upload batches and adds a final timestamp request. sync fetches server pages
 * one after another and writes each page through saveData. It can resume from a URL kept in
 * VersionSettingsStore under the request path. sync, delete and mark each return before writing
 * when LoginManager's current uucode differs from the one passed in.
 */
package com.uu.engine.user.sync;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.eeye.EeyeFavoriteRequest;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.user.eeye.model.EeyeExtras;
import com.uu.engine.user.eeye.model.EeyeInfo;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.PoiRequest;
import com.uu.engine.user.poi.SearchResult;
import com.uu.model.RankedPoi;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process eeyes and bugs synchronization
 * 
 */
public final class EeyeSync extends SyncStrategy {

    public EeyeSync(final SyncParams settings) {
        super(settings);
    }

    /**
     * Copies each RankedPoi into an EeyeInfo: status becomes dir, subRank becomes speed and rank
     * becomes code, and updateTime and location are copied. saveData maps these back, so a server
     * dir of 12.7 is stored as status 12 after the int cast. Every element must be a RankedPoi
     * with a non-null location, or the cast or the getLatitude call throws out to collect.
     * quantity is passed on unchanged; collect uses 1, 2 or 3.
     */
    private static EeyeFavoriteRequest convertList(final String token,
            final ArrayList collect, final int quantity) {
        final int count = collect.size();
        final ArrayList items = new ArrayList(count);
        for (Object obj : collect) {
            final RankedPoi eeye = (RankedPoi) obj;
            final EeyeInfo poi = new EeyeInfo();
            poi.setName(eeye.getName());
            poi.setInfoId(eeye.getUid());
            poi.setDir((float) eeye.getStatus());
            poi.setSpeed(eeye.getSubRank());
            poi.setCode(eeye.getRank());
            poi.setTime((double) eeye.updateTime);
            poi.setLocation(new GeoPoint(eeye.location.getLatitude(),
                    eeye.location.getLongitude()));
            items.add(poi);
        }
        final EeyeFavoriteRequest response = new EeyeFavoriteRequest(token,
                items, quantity);
        return response;
    }

    /**
     * type is the level stored on each record: 2 for "eeye", 4 for "eeye_bug". An empty page
     * returns true at once. Suggestions are upserted for uucode, skipping null entries and
     * invalid locations. Results are uid strings deleted for uucode. A null list throws
     * inside the try, so the method returns false.
     */
    private static boolean saveData(final SearchResult result, final int type,
            final String uucode) {
        // Starts false, so any Exception caught below gives false; it becomes true only after both
        // loops finish.
        boolean succ = false;
        final List suggestions = result.getSuggestions();
        final List results = result.getResults();
        try {
            if (suggestions.size() <= 0 && results.size() <= 0) {
                return true;
            }
            for (Object obj : suggestions) {
                final EeyeExtras eeye = (EeyeExtras) obj;
                if (eeye == null || eeye.getLocation() == null
                        || !eeye.getLocation().isValid()) {
                    continue;
                }
                final RankedPoi inner = new RankedPoi();
                // Every downloaded row gets type 1, the same type mark sets on rows the server
                // accepted.
                inner.setType(1);
                inner.setLevel(type);
                inner.setStatus((int) eeye.getDir());
                inner.setSubRank(eeye.getOrigin());
                inner.setRank(eeye.getType());
                inner.setName(eeye.getName());
                inner.setUid(eeye.getSourceTag());
                // The owner's uucode is stored in the tel field and is also passed to the
                // repository call.
                inner.tel = uucode;
                inner.updateTime = (long) eeye.getTime();
                inner.location = eeye.getLocation();
                // Runs once per entry, and nothing here undoes earlier upserts, so an exception on
                // a later entry leaves them written while the method returns false.
                UserEeyeRepository.getInstance().upsertEeyeForUser(inner, uucode);
            }
            for (Object obj : results) {
                // Each result must be a uid String; any other type throws ClassCastException and
                // the method returns false.
                final String uid = (String) obj;
                final RankedPoi inner = new RankedPoi();
                inner.setUid(uid);
                inner.tel = uucode;
                UserEeyeRepository.getInstance().deleteEeyeForUser(inner, uucode);
            }
            succ = true;
        } catch (Exception e) {
            succ = false;
            e.printStackTrace();
        }
        return succ;
    }

    @Override
    public final ArrayList collect() {
        // Stays null when settings.token is neither "eeye" nor "eeye_bug", so the caller gets null
        // rather than an empty list.
        ArrayList result = null;
        if (settings.token.equals("eeye")) {
            // Capacity 4 is the most this branch can add: up to three upload batches plus the
            // timestamp request.
            result = new ArrayList(4);
            // The first argument is the level, 2 here and 4 in the eeye_bug branch. The second is
            // one of 2, 4 and 8, and those batches are sent with quantity 1, 2 and 3.
            ArrayList eeyes = UserEeyeRepository.getInstance().
                    queryEeyes(2, 2);
            // A null or empty query adds nothing. If only the 4 query returns rows, the result is
            // [batch with quantity 2, timestamp request].
            if (eeyes != null && eeyes.size() > 0) {
                final PoiRequest request = convertList("eeye", eeyes, 1);
                result.add(request);
            }
            eeyes = UserEeyeRepository.getInstance().queryEeyes(2, 4);
            if (eeyes != null && eeyes.size() > 0) {
                final PoiRequest request = convertList("eeye", eeyes, 2);
                result.add(request);
            }
            eeyes = UserEeyeRepository.getInstance().queryEeyes(2, 8);
            if (eeyes != null && eeyes.size() > 0) {
                final PoiRequest request = convertList("eeye", eeyes, 3);
                result.add(request);
            }
            // The timestamp request is always added last and carries the repository's last update
            // time for level 2. sync writes level 2 through saveUpdateTime after a completed
            // download.
            final double time = UserEeyeRepository.getInstance().getLastUpdateTime(2);
            final PoiRequest request = new EeyeFavoriteRequest("eeye", time);
            result.add(request);
        } else if (settings.token.equals("eeye_bug")) {
            // Same as the eeye branch, but with level 4 and the "eeye_bug" token in every request.
            result = new ArrayList(4);
            ArrayList eeyes = UserEeyeRepository.getInstance().
                    queryEeyes(4, 2);
            if (eeyes != null && eeyes.size() > 0) {
                final PoiRequest request = convertList("eeye_bug", eeyes, 1);
                result.add(request);
            }
            eeyes = UserEeyeRepository.getInstance().queryEeyes(4, 4);
            if (eeyes != null && eeyes.size() > 0) {
                final PoiRequest request = convertList("eeye_bug", eeyes, 2);
                result.add(request);
            }
            eeyes = UserEeyeRepository.getInstance().queryEeyes(4, 8);
            if (eeyes != null && eeyes.size() > 0) {
                final PoiRequest request = convertList("eeye_bug", eeyes, 3);
                result.add(request);
            }
            final double time = UserEeyeRepository.getInstance().getLastUpdateTime(4);
            final PoiRequest request = new EeyeFavoriteRequest("eeye_bug", time);
            result.add(request);
        }
        return result;
    }

    @Override
    public final void sync(final PoiRequest request, final String uucode) {

        try {
            // A URL stored under the request path lets a download that stopped on a failed page
            // continue from there. When none is stored, paging starts at getCacheName.
            String url = VersionSettingsStore.getString(request.getPath());
            if (url == null || "".equals(url)) {
                url = request.getCacheName();
            }
            // failure is true when the latest page was saved, not when something went wrong. The
            // loop goes on only while it stays true and more URLs remain.
            boolean failure = false;
            double time = 0.0;
            do {
                final SearchResult result = new SearchResult();
                // findNextPageUrl fills result with the fetched page and returns the next URL,
                // which the loop condition checks.
                url = request.findNextPageUrl(url, result, request.getPath());
                if (result.getResponse() != null
                        && result.getResponse().isSuccess()
                        && (result.getSuggestions() != null
                            || result.getResults() != null)) {
                    // 客户端 换号,就不回写部分服务器数据;
                    final String currentUucode = LoginManager.getInstance().getUucode();
                    // Returns without saving the time or clearing the resume URL. Pages already
                    // written stay in place, and the next sync starts from whatever URL was stored
                    // before.
                    if (!uucode.equals(currentUucode)) {
                        return;
                    }
                    // 判断保存数据是 当前的联系人
                    failure = true;
                    // failure was just set to true, so a path other than "eeye" or "eeye_bug"
                    // counts as saved. For those two paths, saveData's result decides whether
                    // paging continues.
                    final ApiResult response = result.getResponse();
                    if (response != null) {
                        if (response.isSuccess()) {
                            if (request.getPath().equals("eeye")) {
                                failure = EeyeSync.saveData(result, 2, uucode);
                            } else if (request.getPath().equals("eeye_bug")) {
                                failure = EeyeSync.saveData(result, 4, uucode);
                            }
                        } else {
                            failure = false;
                        }
                    } else {
                        failure = false;
                    }

                    // Runs for each saved page, so a download of three pages posts three times.
                    if (failure) {
                        if (request.getPath().equals("eeye_bug")) {
                            UIActivity.PostME(1590L);
                        } else {
                            UIActivity.PostME(1589L);
                        }
                    }
                    // Keeps the largest getTimestamp over all pages.
                    if (time < result.getTimestamp()) {
                        // With page timestamps 40.0, 90.0 and 70.0, time ends at 90.0.
                        time = result.getTimestamp();
                    }
                } else if (result.getResponse() == null
                        || !result.getResponse().isSuccess()) {
                    // Stores the URL this call returned so the next sync resumes there, then ends
                    // the loop. A successful page with both lists null matches neither branch and
                    // keeps failure from the previous page, which is false on the first page.
                    VersionSettingsStore.putString(request.getPath(), url);
                    failure = false;
                }
                if (failure == false) {
                    break;
                }
            } while (url != null && !"".equals(url));
            // Runs only when the last page was saved. It saves the time under level 4 for
            // "eeye_bug" and level 2 otherwise, for this uucode, then clears the resume URL.
            if (failure) {
                int modifyType = 2;
                if (request.getPath().equals("eeye_bug")) {
                    modifyType = 4;
                }
                UserEeyeRepository.getInstance().saveUpdateTime(modifyType, time, uucode);
                VersionSettingsStore.putString(request.getPath(), "");
            }
        } catch (Exception e) {
            // Any exception, including one from findNextPageUrl, is only printed. The update time
            // is not saved and the resume URL keeps its last stored value.
            e.printStackTrace();
        }
    }

    @Override
    public final void delete(final PoiRequest request, final String uucode) {
        try {
            // 删除数据
            final String currentUucode = LoginManager.getInstance().getUucode();
            // Deletes only while uucode is still the logged-in user.
            if (!uucode.equals(currentUucode)) {
                return;
            }
            // 判断 是当前联系人
            final EeyeFavoriteRequest eeyeRequest = (EeyeFavoriteRequest) request;
            // The cast above throws for any other request type, and the catch prints it. Each
            // index gets its ApiResult from buildDeleteRequest.
            for (int index = 0; index < eeyeRequest.getCount(); index++) {
                final ApiResult apiResponse = eeyeRequest.buildDeleteRequest(index);
                if (apiResponse != null && eeyeRequest.getItem(index) != null) {
                    // 在这里判断 时候服务器连接错误;
                    if (apiResponse.isNetworkError() || apiResponse.isForbidden()) {
                        // Network errors and forbidden replies keep the local row. Every other
                        // non-null reply, successful or not, deletes the row by uid.
                        continue;
                    }
                    final RankedPoi eeye = new RankedPoi();
                    eeye.setUid(eeyeRequest.getItem(index).getInfoId());
                    // deleteEeye receives only the uid, while saveData's deleteEeyeForUser also
                    // gets the uucode.
                    UserEeyeRepository.getInstance().deleteEeye(eeye);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void mark(final PoiRequest request, final String uucode) {
        try {
            // 上传当前收藏夹雷达数据
            final String currentUucode = LoginManager.getInstance().getUucode();
            if (!uucode.equals(currentUucode)) {
                return; // 判断 是当前联系人
            }
            final EeyeFavoriteRequest eeyeRequest = (EeyeFavoriteRequest) request;
            for (int index = 0; index < eeyeRequest.getCount(); index++) {
                // Each item is uploaded on its own. An exception on one item ends the loop through
                // the catch, so later items are not sent.
                final ApiResult apiResponse = eeyeRequest.buildUploadRequest(index);
                if (apiResponse != null && eeyeRequest.getItem(index) != null) {
                    if (apiResponse.isSuccess()) {
                        final RankedPoi eeye = new RankedPoi();
                        eeye.setUid(eeyeRequest.getItem(index).getInfoId());
                        eeye.setType(1);
                        // updateStatus gets the uid with type 1, the type saveData writes on
                        // downloaded rows. Nothing local changes for uploads that did not succeed.
                        UserEeyeRepository.getInstance().updateStatus(eeye);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
