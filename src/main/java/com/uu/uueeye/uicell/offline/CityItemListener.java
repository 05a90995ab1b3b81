/*
 * Handles item clicks on the search-result list by looking up the clicked row's item in
 * actor.searchResults by position. If the item's state is not 0 and a download callback is set, it
 * hides the keyboard and selects the callback's first page.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.download.OfflineAreaItem;

final class CityItemListener implements AdapterView.OnItemClickListener {
    final MapOfflineCityListActor actor;

    CityItemListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // The searchMode flag is set for the duration, so a second click during handling is
        // dropped.
        if (!actor.searchMode) {
            actor.searchMode = true;
            try {
                OfflineAreaItem item = (OfflineAreaItem) actor.searchResults.get(pos);
                if (item != null) {
                    int status = item.state;
                    if (status != 0) {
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
