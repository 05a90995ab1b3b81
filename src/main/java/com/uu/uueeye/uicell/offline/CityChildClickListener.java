package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.widget.ExpandableListView;

import com.uu.engine.download.OfflineAreaItem;

/**
 * Handles taps on child rows of the expandable city list.
 */
final class CityChildClickListener implements
        ExpandableListView.OnChildClickListener {
    final MapOfflineCityListActor actor;

    CityChildClickListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view,
            int groupPos, int childPos, long id) {
        // searchMode blocks re-entry while a click is being handled, and is reset after it.
        if (!actor.searchMode) {
            actor.searchMode = true;
            try {
                OfflineAreaItem childItem = (OfflineAreaItem) ((OfflineAreaItem) actor.areas
                        .get(groupPos)).children.get(childPos);
                if (childItem != null) {
                    // Row 0 stands for the whole group. The callback runs only when none of its
                    // children has status 0.
                    if (childPos == 0) {
                        OfflineAreaItem parentItem = (OfflineAreaItem) actor.areas
                                .get(groupPos);
                        if (parentItem != null && parentItem.children != null
                                && parentItem.children.size() > 0) {
                            int childCount = parentItem.children.size();
                            boolean hasNotDownloaded = false;
                            for (int i = 0; i < childCount; i++) {
                                int childStatus = ((OfflineAreaItem) parentItem.children
                                        .get(i)).status;
                                if (childStatus == 0) {
                                    hasNotDownloaded = true;
                                }
                            }
                            if (!hasNotDownloaded && actor.downloadCallback != null) {
                                actor.hideKeyboard();
                                actor.downloadCallback.onAction();
                            }
                        }
                    } else {
                        // Other rows map to children[childPos - 1], so the item just before
                        // childPos is the one checked.
                        OfflineAreaItem siblingItem = (OfflineAreaItem) ((OfflineAreaItem) actor.areas
                                .get(groupPos)).children.get(childPos - 1);
                        int siblingStatus = siblingItem.status;
                        if (siblingStatus != 0 && actor.downloadCallback != null) {
                            actor.hideKeyboard();
                            actor.downloadCallback.onAction();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached even after an exception, because the catch swallows it, so later clicks are
            // not locked out.
            actor.searchMode = false;
        }
        // Always consumes the click.
        return true;
    }
}
