/*
 * Handles taps on rows of the expandable city list, reading the group and child indices from the
 * view's tags and acting on actor.areas. A tapped group row, group-wide row or child row either
 * starts downloads through OfflineAreaManager after storage and network checks, or, when nothing
 * is in state 0, hides the keyboard and moves the download callback to its first page. Each
 * download start is followed by actor.startStatusThread(). Unlike the other handlers here, it does
 * not use the searchMode guard. Any exception, including one caused by a missing tag, is printed
 * and swallowed.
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

final class CityItemClickListener implements View.OnClickListener {
    final MapOfflineCityListActor actor;

    CityItemClickListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Both tags must be set by whoever binds the row; a null tag throws when it is unboxed
            // in the comparison below.
            Integer groupIdx = (Integer) view.getTag(R.string.tag_group_position);
            Integer childIdx = (Integer) view.getTag(R.string.tag_child_position);

            // Child index 0 stands for the whole group, -1 for the group item itself,
            // any other value for the child at childIdx - 1
            if (childIdx == 0) {
                OfflineAreaItem parentItem = (OfflineAreaItem) actor.areas.get(groupIdx);
                // A group with a null or empty child list falls through without any action.
                if (parentItem != null && parentItem.subItems != null
                        && parentItem.subItems.size() > 0) {
                    int childCount = parentItem.subItems.size();
                    boolean hasNotDownloaded = false;
                    // If at least one child is in state 0 there is something to download;
                    // otherwise the tap just switches page.
                    for (int i = 0; i < childCount; i++) {
                        int childStatus = ((OfflineAreaItem) parentItem.subItems.get(i)).state;
                        if (childStatus == 0) {
                            hasNotDownloaded = true;
                        }
                    }

                    // With nothing in state 0, a missing downloadCallback makes the tap a no-op.
                    if (!hasNotDownloaded) {
                        if (actor.downloadCallback != null) {
                            actor.hideKeyboard();
                            actor.downloadCallback.onSelectFirstPage();
                        }
                    } else {
                        int networkType = NetworkMonitor.getNetworkType();
                        // Downloads go ahead only on network type 2 with Wi-Fi. Type 2 without
                        // Wi-Fi opens the warning dialog for the whole group, and any other type
                        // shows a toast.
                        if (networkType == 2) {
                            boolean isWifi = ProviderHub.getInstance().getTelephonyProvider()
                                    .isWifi();
                            // isWifi comes from the telephony provider and is checked separately
                            // from the network type.
                            if (isWifi) {
                                int grandChildCount = parentItem.subItems.size();
                                // Starts each child in state 0 in turn. The space check uses the
                                // parent's total and local sizes, so the needed amount is the same
                                // on every pass.
                                for (int i = 0; i < grandChildCount; i++) {
                                    OfflineAreaItem grandChild = (OfflineAreaItem) parentItem.subItems
                                            .get(i);
                                    int grandChildStatus = grandChild.state;
                                    // Children in any other state are skipped without a space
                                    // check.
                                    if (grandChildStatus == 0) {
                                        long totalSize = parentItem.areaInfo.getAreaTotalSize();
                                        long localSize = parentItem.areaInfo.getAreaLocalSize();
                                        long needed = totalSize - localSize;
                                        long freeSpace = DisplayUtil.getAvailableStorage();
                                        // 10485760 bytes is 10 MiB kept in reserve: with 100 MiB
                                        // free and 95 MiB needed, 95 > 90, so the dialog is shown.
                                        long reserved = 10485760L;
                                        if (needed > freeSpace - reserved) {
                                            if (actor.noSpaceDialog == null) {
                                                actor.noSpaceDialog = new NoSpaceDialog(actor, actor.context);
                                            }
                                            if (!actor.noSpaceDialog.isShowing()) {
                                                actor.noSpaceDialog.show();
                                            }
                                            // On a shortfall, children started earlier in this
                                            // loop keep their downloads, and the status thread is
                                            // still started before returning, as it is after a
                                            // full pass.
                                            actor.startStatusThread();
                                            return;
                                        }
                                        OfflineAreaManager.getInstance().startDownload(grandChild);
                                    }
                                }
                                actor.startStatusThread();
                            } else {
                                if (actor.wifiWarningDialog == null) {
                                    actor.wifiWarningDialog = new WifiWarningDialog(actor, actor.context);
                                }
                                // The Wi-Fi warning is given the parent item, covering the whole
                                // group rather than single children.
                                actor.wifiWarningDialog.setSelectedArea(parentItem);
                                if (!actor.wifiWarningDialog.isShowing()) {
                                    actor.wifiWarningDialog.show();
                                }
                            }
                        } else {
                            // Without network type 2, only a toast appears and nothing is queued.
                            UIActivity.showToast(actor.context.getResources().getString(
                                    R.string.no_network_alert));
                        }
                    }
                }
            } else if (childIdx == -1) {
                // Index -1 targets the group row itself: state 0 runs the single-item checks for
                // the parent area, and any other state switches page.
                OfflineAreaItem parentItem = (OfflineAreaItem) actor.areas.get(groupIdx);
                if (parentItem != null) {
                    int status = parentItem.state;
                    if (status == 0) {
                        // needed is total minus local bytes, so a partly fetched area asks only
                        // for the remainder; for example, 80 MiB total with 30 MiB local needs 50
                        // MiB.
                        long needed = parentItem.areaInfo.getAreaTotalSize()
                                - parentItem.areaInfo.getAreaLocalSize();
                        // Storage is checked before the network here, as in the child branch; a
                        // shortfall shows the dialog and starts nothing.
                        if (needed > DisplayUtil.getAvailableStorage() - 10485760L) {
                            if (actor.noSpaceDialog == null) {
                                actor.noSpaceDialog = new NoSpaceDialog(actor, actor.context);
                            }
                            if (!actor.noSpaceDialog.isShowing()) {
                                actor.noSpaceDialog.show();
                            }
                        } else {
                            int networkType = NetworkMonitor.getNetworkType();
                            if (networkType == 2) {
                                boolean isWifi = ProviderHub.getInstance().getTelephonyProvider()
                                        .isWifi();
                                if (isWifi) {
                                    OfflineAreaManager.getInstance().startDownload(parentItem);
                                    actor.startStatusThread();
                                } else {
                                    if (actor.wifiWarningDialog == null) {
                                        actor.wifiWarningDialog = new WifiWarningDialog(actor, actor.context);
                                    }
                                    actor.wifiWarningDialog.setSelectedArea(parentItem);
                                    if (!actor.wifiWarningDialog.isShowing()) {
                                        actor.wifiWarningDialog.show();
                                    }
                                }
                            } else {
                                UIActivity.showToast(actor.context.getResources().getString(
                                        R.string.no_network_alert));
                            }
                        }
                    } else {
                        if (actor.downloadCallback != null) {
                            actor.hideKeyboard();
                            actor.downloadCallback.onSelectFirstPage();
                        }
                    }
                }
            } else {
                // Any other index n addresses sub-item n - 1, so child tag 3 selects
                // subItems.get(2); an index past the end throws, and the exception is swallowed.
                OfflineAreaItem parentItem = (OfflineAreaItem) actor.areas.get(groupIdx);
                OfflineAreaItem childItem = (OfflineAreaItem) parentItem.subItems.get(childIdx - 1);
                if (childItem != null) {
                    int status = childItem.state;
                    if (status == 0) {
                        long total = childItem.areaInfo.getAreaTotalSize();
                        long local = childItem.areaInfo.getAreaLocalSize();
                        long needed = total - local;
                        // The same 10 MiB reserve as above, applied to this child's own remaining
                        // size.
                        if (needed > DisplayUtil.getAvailableStorage() - 10485760L) {
                            if (actor.noSpaceDialog == null) {
                                actor.noSpaceDialog = new NoSpaceDialog(actor, actor.context);
                            }
                            if (!actor.noSpaceDialog.isShowing()) {
                                actor.noSpaceDialog.show();
                            }
                        } else {
                            int networkType = NetworkMonitor.getNetworkType();
                            if (networkType == 2) {
                                boolean isWifi = ProviderHub.getInstance().getTelephonyProvider()
                                        .isWifi();
                                if (isWifi) {
                                    OfflineAreaManager.getInstance().startDownload(childItem);
                                    actor.startStatusThread();
                                } else {
                                    if (actor.wifiWarningDialog == null) {
                                        actor.wifiWarningDialog = new WifiWarningDialog(actor, actor.context);
                                    }
                                    // The dialog receives the child, not its parent, so only this
                                    // area is handed over.
                                    actor.wifiWarningDialog.setSelectedArea(childItem);
                                    if (!actor.wifiWarningDialog.isShowing()) {
                                        actor.wifiWarningDialog.show();
                                    }
                                }
                            } else {
                                UIActivity.showToast(actor.context.getResources().getString(
                                        R.string.no_network_alert));
                            }
                        }
                    } else {
                        // A child in a state other than 0 hides the keyboard and switches to the
                        // first page, if a callback is set.
                        if (actor.downloadCallback != null) {
                            actor.hideKeyboard();
                            actor.downloadCallback.onSelectFirstPage();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; the tap then has no visible effect.
            e.printStackTrace();
        }
    }
}
