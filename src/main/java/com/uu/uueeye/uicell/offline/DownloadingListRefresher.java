/*
 * Rebuilds the active-downloads section from the offline manager's downloading areas into
 * activeAreaItems. It replaces pendingAreas, which the item click listener indexes by row
 * position. Each usable area becomes a row with its name, its size, a progress percent and a
 * button image that depends on its state, wired to the actor's headerClickListener. The section is
 * hidden when the list is empty, the adapter is created once and then notified, and the list
 * height is resized to the row count.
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

final class DownloadingListRefresher implements Runnable
{
    DownloadingListRefresher(MapOfflineDownloadActor actor)
    {
        this.actor = actor;
    }
    
    public final void run()
    {
        actor.pendingAreas = OfflineAreaManager.getInstance().getDownloadingAreas();
        actor.activeAreaItems.clear();
        
        if (actor.pendingAreas != null && actor.pendingAreas.size() > 0)
        { 
            for (int i = 0; i < actor.pendingAreas.size(); i++)
            {
                OfflineAreaItem item = (OfflineAreaItem) actor.pendingAreas.get(i);
                
                // Skipped entries stay in pendingAreas but get no row.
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
                text.text = "(" + String.format("%.1fM", (float) item.areaInfo.getAreaTotalSize() / 1024 / 1024) + ")";
                row.items.add(text);
                
                text = new TextItem();
                text.width = 0;
                text.height = R.id.ROW_OFFLINE_DOWNLOAD_PERCENT;
                // Local size over total size as a whole percent; 30MB of 40MB gives 75. A zero
                // total makes the float division infinite, which casts to Integer.MAX_VALUE and is
                // then capped. Zero over zero gives NaN, which casts to 0.
                int percent = (int) (((float) item.areaInfo.getAreaLocalSize()) * 100 / item.areaInfo.getAreaTotalSize());
                // Capped at 99, so a row still in this list never reads 100%.
                if (percent >= 100)
                {
                    percent = 99;
                }
                text.text = percent + "%"; 
                row.items.add(text);
                
                ImageItem button = new ImageItem();
                button.width = 2;
                button.height = R.id.ROW_OFFLINE_DOWNLOAD_BUTTON;
                button.clickListener = actor.headerClickListener;
                int drawableID;
                // States 0, 1 and 2 and any unknown value show the suspend image, 3 shows the
                // proceed image and 4 the update image. This is the same split
                // DownloadItemClickListener uses, where 3 and 4 resume and the rest pause.
                switch (item.state)
                {
                    case 0:
                    default:
                        drawableID = R.drawable.map_offline_download_suspend_img;
                        break;
                        
                    case 1:
                        drawableID = R.drawable.map_offline_download_suspend_img;
                        break;
                        
                    case 2:
                        drawableID = R.drawable.map_offline_download_suspend_img;
                        break;
                        
                    case 3:
                        drawableID = R.drawable.map_offline_download_proceed_img;
                        break;
                        
                    case 4:
                        drawableID = R.drawable.map_offline_download_update_img;
                        break;
                }
                
                button.image = actor.context.getResources().getDrawable(drawableID);
                 
                row.items.add(button);                

                actor.activeAreaItems.add(row);
            } 
        
            actor.activeSection.setVisibility(View.VISIBLE);

            if (actor.activeAdapter == null)
            {
                actor.activeAdapter = new SimpleModeAdapter(actor.context, actor.activeAreaItems);
                actor.activeList.setAdapter(actor.activeAdapter);
            }
            else
            {
                actor.activeAdapter.notifyDataSetChanged();
            }
            
            // TODO 这里仅仅适合简单显示列表修改尺寸
            ViewGroup.LayoutParams params = actor.activeList.getLayoutParams();
            // Rows × the pixel value of 44dp, plus the row count, minus one divider height. If
            // 44dp were 88px with a 1px divider, three rows give 264 + 3 - 1 = 266.
            params.height = 
                    actor.activeAreaItems.size() * DisplayUtil.dpToPx(actor.context, 44.0F) + actor.activeAreaItems.size() 
                    - actor.activeList.getDividerHeight() * 1;
        }
        else 
        {
            actor.activeSection.setVisibility(View.GONE);
        }
    }
    
    final MapOfflineDownloadActor actor;
}
