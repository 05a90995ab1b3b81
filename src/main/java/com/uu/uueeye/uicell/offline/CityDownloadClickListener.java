/*
 * Handles the action button on a search-result row, whose row index is stored in the view tag
 * R.string.tag_group_position. For an item in state 0 it checks storage, then the network type,
 * then Wi-Fi, and only then starts the download through OfflineAreaManager and the actor's status
 * thread. Any other state hides the keyboard and moves the download callback to its first page.
 * The no-space and Wi-Fi warning dialogs are created on the actor the first time they are needed
 * and reused after that.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

import com.solvevel.android.net.util.NetworkMonitor;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class CityDownloadClickListener implements View.OnClickListener {
    final MapOfflineCityListActor actor;

    CityDownloadClickListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onClick(View view) {
        if (!actor.searchMode) {
            actor.searchMode = true;
            try {
                // A missing tag unboxes to null, and the exception thrown by get is caught below,
                // so the click then does nothing.
                Integer groupIdx = (Integer) view.getTag(R.string.tag_group_position);
                OfflineAreaItem item = (OfflineAreaItem) actor.searchResults.get(groupIdx);
                if (item != null) {
                    int status = item.state;
                    if (status == 0) {
                        long total = item.areaInfo.getAreaTotalSize();
                        long local = item.areaInfo.getAreaLocalSize();
                        // needed is the bytes still to fetch, and 10 MiB (10485760 bytes) is kept
                        // free; with 50 MiB available, any download needing more than 40 MiB is
                        // refused.
                        long needed = total - local;
                        long freeSpace = DisplayUtil.getAvailableStorage();
                        long reserved = 10 * 1024 * 1024;
                        if (needed > freeSpace - reserved) {
                            if (actor.noSpaceDialog == null) {
                                actor.noSpaceDialog = new NoSpaceDialog(actor, actor.context);
                            }
                            if (!actor.noSpaceDialog.isShowing()) {
                                actor.noSpaceDialog.show();
                            }
                            // The early return skips the reset at the end of the method, so the
                            // guard flag is cleared here first.
                            actor.searchMode = false;
                            return;
                        }
                        int networkType = NetworkMonitor.getNetworkType();
                        // Only network type 2 goes on. Without Wi-Fi, the warning dialog is handed
                        // the item instead of the download being started here.
                        if (networkType == 2) {
                            boolean isWifi = ProviderHub.getInstance().getTelephonyProvider()
                                    .isWifi();
                            if (isWifi) {
                                OfflineAreaManager.getInstance().startDownload(item);
                                actor.startStatusThread();
                            } else {
                                if (actor.wifiWarningDialog == null) {
                                    actor.wifiWarningDialog = new WifiWarningDialog(actor, actor.context);
                                }
                                actor.wifiWarningDialog.setSelectedArea(item);
                                if (!actor.wifiWarningDialog.isShowing()) {
                                    actor.wifiWarningDialog.show();
                                }
                            }
                        } else {
                            // Any other network type only shows a toast.
                            UIActivity.showToast(actor.context.getResources().getString(
                                    R.string.no_network_alert));
                        }
                    } else {
                        if (actor.downloadCallback != null) {
                            actor.hideKeyboard();
                            actor.downloadCallback.onSelectFirstPage();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            actor.searchMode = false;
        }
    }
}
