/*
 * Saves the mark point edited on CellStoreMarkPoint when save is clicked. It refuses if 1000 marks
 * are already stored, if the name is empty, or if containsMark finds the mark. Otherwise it builds
 * a PoiExtra from the four text fields and the screen's location. Whether it updates or inserts,
 * and under which user code, depends on whether markPoint is an existing mark (level 2,
 * description markPoint) and on LoginManager's code and state. A successful save may mirror the
 * point into SharedSession, show a toast and sync markers. Every path past the checks ends in
 * finish.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;
import android.text.TextUtils;
import android.view.View;

import com.uu.engine.file.util.DeviceId;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.favorites.marker.db.PoiDbAccess;
import com.uu.model.PoiExtra;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.Date;

final class CellStoreMarkPointSaveClickListener implements View.OnClickListener {
    final CellStoreMarkPoint point;

    CellStoreMarkPointSaveClickListener(CellStoreMarkPoint point) {
        this.point = point;
    }

    @Override
    public final void onClick(View v) {
        // This count check runs first, before any field is read; at 1000 or more stored marks it
        // shows a toast, saves nothing, and the screen stays open.
        if (PoiDbAccess.countAll() >= 1000) {
            point.showToast(R.string.favorMaxNumStr);
            return;
        }
        String lgStr = point.nameEdit.getText().toString();
        String lgAddress = point.addressEdit.getText().toString();
        String lgDescription = point.descriptionEdit.getText().toString();
        String lgCategory = point.categoryEdit.getText().toString();
        // Only the name is required, and a name of spaces passes. Empty address and description
        // are stored as empty strings; mark_point has no column for the category.
        if ("".equals(lgStr)) {
            point.showToast(R.string.nameSet);
            return;
        }
        PoiExtra poi = new PoiExtra();
        poi.setName(lgStr);
        // PoiExtra fields carry other meanings here: province holds the typed address and zipCode
        // the typed description.
        poi.province = lgAddress;
        poi.zipCode = lgDescription;
        poi.category = lgCategory;
        poi.remark = "";
        // updateTime is the save moment in milliseconds; it later becomes the subtitle through
        // formatDateTime.
        poi.updateTime = new Date().getTime();
        poi.location = point.location;
        // Editing an existing mark point (level 2 tagged "markPoint") keeps its id and user
        // code. Anything else gets an id from DeviceId and the device's user code.
        if (point.markPoint.getLevel() == 2
                && "markPoint".equals(point.markPoint.getDescription())) {
            poi.tel = point.markPoint.getThumbnail();
            poi.setUid(point.markPoint.getPath());
        } else {
            poi.setUid(DeviceId.randomId());
            poi.tel = DeviceInfo.getInstance().getUserId();
        }

        // The duplicate check runs after uid and tel are set, so it sees the PoiExtra as it would
        // be saved; on a match the screen stays open.
        if (PoiDbAccess.containsMark(poi)) {
            UIActivity.showToast(point.getResources().getString(R.string.DuplicatedName));
            return;
        }

        // Three save paths follow: logged in with a code; offline with a code; and anything else
        // (empty code, or a code with another state), which keeps the tel chosen above.
        String uucode = LoginManager.getInstance().getUucode();
        int loginState = LoginManager.getInstance().getLoginState();
        boolean saved = false;

        // 非在线登录状态
        if (TextUtils.isEmpty(uucode) || loginState != LoginManager.STATE_LOGGED_IN) {
            // 用户信息存储
            if (!(TextUtils.isEmpty(uucode))
                    && LoginManager.STATE_OFFLINE == loginState) {
                // Offline with a code: tel is replaced by the code, and the write's return value
                // is not kept, so no toast or sync follows before finish.
                poi.tel = uucode;
                if (point.markPoint.getLevel() == 2
                        && "markPoint".equals(point.markPoint
                        .getDescription())) {
                    // Every save path sets type 2 on the PoiExtra just before it writes.
                    poi.setType(2);
                    PoiDbAccess.updateMark(poi);
                } else {
                    poi.setType(2);
                    PoiDbAccess.insertOrUpdateMark(poi);
                }

            } else {
                // 设备信息存储
                if (point.markPoint.getLevel() == 2
                        && "markPoint".equals(point.markPoint
                        .getDescription())) {
                    // Device path: tel keeps the value chosen above, which is the mark's thumbnail
                    // for an existing mark and the device user id otherwise.
                    poi.setType(2);
                    saved = PoiDbAccess.updateMark(poi);
                } else {
                    poi.setType(2);
                    saved = PoiDbAccess.insertOrUpdateMark(poi);
                }
                // Only an existing mark gets feedback on this path; a new mark saved here shows no
                // toast and starts no sync.
                if (point.markPoint.getLevel() == 2
                        && "markPoint".equals(point.markPoint
                        .getDescription())) {
                    if (saved) {
                        // The saved point is mirrored into SharedSession as the mark point map
                        // shows it: address as genre, description as lyrics, time as subtitle.
                        SharedSession.getPopupInfo().setLongitude(
                                poi.location.getLongitude());
                        SharedSession.getPopupInfo().setLatitude(
                                poi.location.getLatitude());
                        SharedSession.getPopupInfo().setTitle(poi.getName());
                        SharedSession.getPopupInfo().setGenre(poi.province);
                        SharedSession.getPopupInfo().setLyrics(poi.zipCode);
                        SharedSession.getPopupInfo().setSubtitle(
                                DisplayUtil.formatDateTime(poi.updateTime));
                        UIActivity.showToast(point.getResources().getString(R.string.setSucceed));
                        // syncMarkers is called only after the write returns true.
                        final SyncManager manager = SyncManager.getInstance();
                        manager.syncMarkers();
                    } else {
                        UIActivity.showToast(point.getResources().getString(R.string.setFailed));
                    }
                }
            }
        } else {
            // Logged in with a code: the mark is saved under that code, and both new and existing
            // marks get a toast.
            poi.tel = uucode;
            if (point.markPoint.getLevel() == 2
                    && "markPoint".equals(point.markPoint.getDescription())) {
                poi.setType(2);
                saved = PoiDbAccess.updateMark(poi);
            } else {
                poi.setType(2);
                saved = PoiDbAccess.insertOrUpdateMark(poi);
            }
            if (point.markPoint.getLevel() == 2
                    && "markPoint".equals(point.markPoint.getDescription())) {
                if (saved) {
                    // This is the same SharedSession mirror as in the device path, so the popup
                    // shows the saved name, address, description and time.
                    SharedSession.getPopupInfo().setLongitude(poi.location.getLongitude());
                    SharedSession.getPopupInfo().setLatitude(poi.location.getLatitude());
                    SharedSession.getPopupInfo().setTitle(poi.getName());
                    SharedSession.getPopupInfo().setGenre(poi.province);
                    SharedSession.getPopupInfo().setLyrics(poi.zipCode);
                    SharedSession.getPopupInfo().setSubtitle(
                            DisplayUtil.formatDateTime(poi.updateTime));
                    UIActivity.showToast(point.getResources().getString(R.string.setSucceed));
                    final SyncManager manager = SyncManager.getInstance();
                    manager.syncMarkers();
                } else {
                    UIActivity.showToast(point.getResources().getString(R.string.setFailed));
                }
            } else {
                // New mark: a save toast rather than a set toast, with a sync on success;
                // SharedSession is left unchanged.
                if (saved) {
                    UIActivity.showToast(point.getResources().getString(R.string.saveSucceed));
                    final SyncManager manager = SyncManager.getInstance();
                    manager.syncMarkers();
                } else {
                    UIActivity.showToast(point.getResources().getString(R.string.savefailed));
                }
            }
        }
        // Reached on every path past the duplicate check, whether or not the write succeeded.
        point.finish();
    }
}
