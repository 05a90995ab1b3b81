/*
 * Handles the pause/resume button on a downloading row. The row position comes from the view's tag
 * and indexes the actor's pendingAreas. Pausing goes straight to the offline manager. Resuming
 * first checks free storage, then the network, then Wi-Fi, and ends by starting the download,
 * showing the no-space or Wi-Fi warning dialog, or showing a toast. The actor's clickLocked flag
 * guards against re-entry while a click is handled.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

import com.uu.engine.core.ProviderHub;
import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class DownloadItemClickListener implements View.OnClickListener
{
    DownloadItemClickListener(MapOfflineDownloadActor actor)
    {
        this.actor = actor;
    }
    
    public final void onClick(View view) 
    {
        if (actor.clickLocked == false)
        {
            actor.clickLocked = true;
            try
            {                                        
                // A missing tag or an index past the end of pendingAreas throws; the catch below
                // swallows it before the lock is released.
                int index = (Integer) view.getTag(R.string.tag_group_position);
    
                final OfflineAreaItem item = (OfflineAreaItem) actor.pendingAreas.get(index);
                
                // true means pause. Status 3 or 4 resumes, and every other status pauses.
                boolean pause = false;
                
                // 状态3、4时继续下载，其余状态暂停
                switch (item.state)
                {
                    case 3:
                    case 4:
                        pause = false;
                        break;

                    default:
                        pause = true;
                        break;
                }
                
                if (pause)
                {
                    OfflineAreaManager.getInstance().pauseDownload(item);
                    actor.refreshActive(); 
                }
                else
                {
                    // 检查本地空间
                    long freeSpace = DisplayUtil.getAvailableStorage();
                    // Bytes still to fetch. For example, 50MB total with 20MB local needs 30MB;
                    // with 35MB free, the 10MB reserve leaves 25MB, so the check below shows the
                    // no-space dialog.
                    long expectSpace = item.areaInfo.getAreaTotalSize() - 
                            item.areaInfo.getAreaLocalSize();
    
                    // 不足10M预留量，禁止新建下载请求
                    if (expectSpace > freeSpace - 10 * 1024 * 1024)
                    {
                        // 提示用户空间不足
                        if (actor.noSpaceDialog2 == null)
                        {
                            // Created once and reused; the isShowing check keeps a second click
                            // from showing it again.
                            actor.noSpaceDialog2 = new NoSpaceDialog2(actor, actor.context);
                        }
                        if (!actor.noSpaceDialog2.isShowing())
                        {
                            actor.noSpaceDialog2.show();
                        }
                        // The early return skips the release at the end, so the lock must be
                        // cleared here or every later click would be ignored.
                        actor.clickLocked = false;
                        return;
                    }                   
                    
                    if (DisplayUtil.isNetworkAvailable())
                    {
                        // 检查网络类型
                        if (ProviderHub.getInstance().getTelephonyProvider().isWifi() == true)
                        {
                            // 继续下载
                            OfflineAreaManager.getInstance().startDownload(item); 
                            actor.refreshActive();
                        }
                        else
                        {
                            // 提示用户
                            if (actor.currentDialogHolder == null)
                            {
                                // Reused across clicks; setItem runs each time, so the dialog's
                                // continue button starts the row that was just clicked.
                                actor.currentDialogHolder = new WifiWarningDialog2(actor, actor.context);
                            }
                            actor.currentDialogHolder.setItem(item);
                            if (!actor.currentDialogHolder.isShowing())
                            {
                                actor.currentDialogHolder.show();
                            }
                        }
                    }
                    else
                    {
                        // With no network nothing is started, and the row keeps its state.
                        UIActivity.showToast(actor.context.getResources().getString(R.string.infobar_00239));
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace(); 
            }   
            // Reached on every path except the no-space return, including after a caught
            // exception.
            actor.clickLocked = false;
        }
    }
    
    final MapOfflineDownloadActor actor;
}
