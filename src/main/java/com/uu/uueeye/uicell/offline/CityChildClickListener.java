/*
 * Handles child taps in the shared actor's expandable city list by reading the tapped item from
 * actor.areas. When that item has nothing to offer for download, it hides the keyboard and
 * switches the download callback to its first page. Child position 0 stands for the whole group
 * and position n for sub-item n - 1. The handler always returns true, so the list treats every
 * child click as consumed.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.engine.download.OfflineAreaItem;

final class CityChildClickListener implements
        ExpandableListView.OnChildClickListener {
    final MapOfflineCityListActor actor;

    CityChildClickListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view,
            int groupPos, int childPos, long id) {
        // searchMode doubles as a re-entry guard: it is set before the work and cleared after, and
        // a click arriving meanwhile is ignored.
        if (!actor.searchMode) {
            actor.searchMode = true;
            try {
                // For position 0 this fetches sub-item 0 only to test it for null; the group's own
                // children are examined below.
                OfflineAreaItem childItem = (OfflineAreaItem) ((OfflineAreaItem) actor.areas
                        .get(groupPos)).subItems.get(childPos == 0 ? 0 : childPos - 1);
                if (childItem != null) {
                    if (childPos == 0) {
                        OfflineAreaItem parentItem = (OfflineAreaItem) actor.areas
                                .get(groupPos);
                        if (parentItem != null && parentItem.subItems != null
                                && parentItem.subItems.size() > 0) {
                            int childCount = parentItem.subItems.size();
                            boolean hasNotDownloaded = false;
                            // The scan does not stop early: one child in state 0 is enough to keep
                            // the page from switching.
                            for (int i = 0; i < childCount; i++) {
                                int childStatus = ((OfflineAreaItem) parentItem.subItems
                                        .get(i)).state;
                                if (childStatus == 0) {
                                    hasNotDownloaded = true;
                                }
                            }
                            if (!hasNotDownloaded && actor.downloadCallback != null) {
                                actor.hideKeyboard();
                                actor.downloadCallback.onSelectFirstPage();
                            }
                        }
                    } else {
                        OfflineAreaItem siblingItem = (OfflineAreaItem) ((OfflineAreaItem) actor.areas
                                .get(groupPos)).subItems.get(childPos - 1);
                        int siblingStatus = siblingItem.state;
                        if (siblingStatus != 0 && actor.downloadCallback != null) {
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
        return true;
    }
}
