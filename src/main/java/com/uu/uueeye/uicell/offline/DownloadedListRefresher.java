/*
 * Rebuilds the finished-downloads section from the offline manager's completed areas. Each usable
 * area becomes a four-item row model in finishedAreaItems: name, size, a hidden percent and a
 * hidden button. The section is hidden when there are none. The adapter is created on the first
 * non-empty run and only notified afterwards, and the list's layout height is resized to fit the
 * rows.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.view.ViewGroup;

import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.ImageItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.state.DisplayUtil;

final class DownloadedListRefresher implements Runnable
{
    DownloadedListRefresher(MapOfflineDownloadActor actor)
    {
        this.actor = actor;
    }
    
    public final void run()
    {
        actor.finishedAreas = OfflineAreaManager.getInstance().getCompletedAreas();
        // Cleared before the check, so an empty result leaves no stale rows behind.
        actor.finishedAreaItems.clear();
        
        if (actor.finishedAreas != null && actor.finishedAreas.size() > 0)
        { 
            for (int i = 0; i < actor.finishedAreas.size(); i++)
            {
                OfflineAreaItem item = (OfflineAreaItem) actor.finishedAreas.get(i);
                
                // Entries without area info are skipped, so the row count can be lower than
                // finishedAreas.size().
                if (item == null || item.areaInfo == null)
                {
                    continue;
                }
                
                RowModel row = new RowModel();
                row.layoutRes = R.layout.row_offline_download_0;
                
                TextItem text = new TextItem();
                text.width = 0;
                text.height = R.id.ROW_OFFLINE_DOWNLOAD_LABEL;
                text.text = item.areaInfo.getAreaName();
                row.items.add(text);
                
                text = new TextItem();
                text.width = 0;
                text.height = R.id.ROW_OFFLINE_DOWNLOAD_SIZE;
                // Converts bytes to megabytes with one decimal; 52428800 bytes gives (50.0M).
                text.text = "(" + String.format("%.1fM", (float) item.areaInfo.getAreaTotalSize() / 1024 / 1024) + ")";
                row.items.add(text);
                
                text = new TextItem();
                text.width = 0;
                text.height = R.id.ROW_OFFLINE_DOWNLOAD_PERCENT;
                // Finished rows keep the percent and button slots but hide them, since they share
                // the same row layout as the downloading rows.
                text.visible = false;
                row.items.add(text);
                
                ImageItem button = new ImageItem();
                button.width = 2;
                button.height = R.id.ROW_OFFLINE_DOWNLOAD_BUTTON;
                button.visible = false;
                row.items.add(button); 
                
                actor.finishedAreaItems.add(row);
            } 
        
            actor.finishedSection.setVisibility(View.VISIBLE);

            if (actor.finishedAdapter == null)
            {
                // The adapter is built on finishedAreaItems, which later runs clear and refill in
                // place before notifyDataSetChanged.
                actor.finishedAdapter = new SimpleModeAdapter(actor.context, actor.finishedAreaItems);
                actor.finishedList.setAdapter(actor.finishedAdapter);
            }
            else
            {
                actor.finishedAdapter.notifyDataSetChanged();
            }
            
            // TODO 这里仅仅适合简单显示列表修改尺寸
            ViewGroup.LayoutParams params = actor.finishedList.getLayoutParams();
            // Each row adds 44dp in pixels plus one divider; three rows give three times the pixel
            // value of 44dp plus three divider heights.
            params.height = actor.finishedAreaItems.size() * DisplayUtil.dpToPx(actor.context, 44.0F) + 
                    actor.finishedAreaItems.size() * actor.finishedList.getDividerHeight(); 
        }
        else 
        {
            actor.finishedSection.setVisibility(View.GONE);
        }
    }
    
    final MapOfflineDownloadActor actor;
}
