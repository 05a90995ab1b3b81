/*
 * Handles a click on the actor's currently selected area. When that area is in state 0, it checks
 * free storage against the remaining size plus a 10 MiB reserve, then requires network type 2 and
 * Wi-Fi before starting the download and the actor's status thread. If a check fails, a dialog or
 * a toast is shown instead. Any other state hides the keyboard and switches the download callback
 * to its first page.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

import com.solvevel.android.net.util.NetworkMonitor;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.base.UIActivity;

final class SelectedCityClickListener implements View.OnClickListener {
    final MapOfflineCityListActor actor;

    SelectedCityClickListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onClick(View view) {
        if (!actor.searchMode) {
            // searchMode guards against re-entry; every exit path must clear it again.
            actor.searchMode = true;
            try {
                // A null selectedArea makes the click do nothing.
                if (actor.selectedArea != null) {
                    if (actor.selectedArea.state == 0) {
                        long total = actor.selectedArea.areaInfo.getAreaTotalSize();
                        long local = actor.selectedArea.areaInfo.getAreaLocalSize();
                        long needed = total - local;
                        long freeSpace = DisplayUtil.getAvailableStorage();
                        long reserved = 10 * 1024 * 1024;
                        // With 200 MiB free, 190 MiB is usable, so a download needing 195 MiB
                        // opens the no-space dialog.
                        if (needed > freeSpace - reserved) {
                            if (actor.noSpaceDialog == null) {
                                actor.noSpaceDialog = new NoSpaceDialog(actor, actor.context);
                            }
                            if (!actor.noSpaceDialog.isShowing()) {
                                actor.noSpaceDialog.show();
                            }
                            // Cleared here because the return bypasses the reset at the end of the
                            // method.
                            actor.searchMode = false;
                            return;
                        }
                        int networkType = NetworkMonitor.getNetworkType();
                        if (networkType == 2) {
                            boolean isWifi = ProviderHub.getInstance().getTelephonyProvider()
                                    .isWifi();
                            if (isWifi) {
                                OfflineAreaManager.getInstance().startDownload(actor.selectedArea);
                                actor.startStatusThread();
                            } else {
                                // The warning dialog is created once and reused; it is handed the
                                // selected area instead of the download being started here.
                                if (actor.wifiWarningDialog == null) {
                                    actor.wifiWarningDialog = new WifiWarningDialog(actor, actor.context);
                                }
                                actor.wifiWarningDialog.setSelectedArea(actor.selectedArea);
                                if (!actor.wifiWarningDialog.isShowing()) {
                                    actor.wifiWarningDialog.show();
                                }
                            }
                        } else {
                            // Without network type 2, a toast is the only feedback and nothing is
                            // started.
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
