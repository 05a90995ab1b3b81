/*
 * Long-press on a history row. Only records whose dealStatus is 1 get the delete confirmation
 * dialog, which is built with the tab index as the group position and the row as the child
 * position.
 */
package com.uu.uueeye.uicell.ugc;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.correction.model.PoiInfo2;

import java.util.List;

/**
 * 列表项长按事件
 *
 */
final class TabContentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    final CellPlaceErrorHistory$TabContentListView listView;
    
    TabContentItemLongClickListener(CellPlaceErrorHistory$TabContentListView tabContentListView) {
        listView = tabContentListView;
    }
    
    /**
     * 弹出对话框，询问是否删除已处理的信息记录
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (listView.owner.poiRecords != null) {
            List<PoiInfo2> infos = (List<PoiInfo2>) listView.owner.poiRecords.get(listView.tabIndex);
            // A null list, or a record with any other status, gets no dialog.
            if (infos != null && infos.get(position).getDealStatus() == 1) {
                new DeleteHandledConfirmDialog(listView.owner, listView.owner, listView.tabIndex, position).show();
            }
        }
        // Returns true so the long press counts as consumed and no ordinary click follows, even
        // when no dialog was shown.
        return true;
    }
}
