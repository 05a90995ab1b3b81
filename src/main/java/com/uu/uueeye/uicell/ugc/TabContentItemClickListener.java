/*
 * Handles row taps in a history tab. It finds the PoiInfo2 by tab index and row position, marks it
 * read, and opens one of two screens with the record as "ugcInfo".
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.PoiInfo2;

import java.util.List;

/**
 * 点击事件显示相应的恢复结果
 *
 */
final class TabContentItemClickListener implements AdapterView.OnItemClickListener {
    
    final CellPlaceErrorHistory$TabContentListView listView;

    TabContentItemClickListener(CellPlaceErrorHistory$TabContentListView tabContentListView) {
        listView = tabContentListView;
    }
    
    /**
     * 如果已同步，而且非审核通过跳到预提交信息中心，其余跳到恢复结果信息中心
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The list comes from poiRecords by tab index. A null map or list ignores the click.
        if (listView.owner.poiRecords != null) {
            List<PoiInfo2> infos = (List<PoiInfo2>) listView.owner.poiRecords.get(listView.tabIndex);
            if (infos != null) {
                // position indexes the list directly, so the list must be in the same order as the
                // adapter's rows.
                PoiInfo2 info = infos.get(position);
                PoiCorrectionManager.getInstance();
                // The record is marked read before either screen is opened, whatever its status.
                PoiCorrectionManager.markRead(info.getInfoId());
                // Synced and dealStatus not 1 opens the update screen with request code 0.
                // Otherwise the result screen opens with code 1. Example: synced with dealStatus 2
                // goes to the update screen; dealStatus 1, or not synced, goes to the result
                // screen.
                if (listView.owner.synced && 1 != info.getDealStatus()) {
                    Intent intentInfo = new Intent();
                    intentInfo.setClass(listView.owner, CellPlaceUpdateRecoveryInfo.class);
                    intentInfo.putExtra("ugcInfo", info);
                    listView.owner.startActivityForResult(intentInfo, 0);
                } else {
                    Intent intentInfo = new Intent();
                    intentInfo.setClass(listView.owner, CellPlaceRecoveryRslt.class);
                    intentInfo.putExtra("ugcInfo", info);
                    listView.owner.startActivityForResult(intentInfo, 1);
                }
            }
        }
    }
}
