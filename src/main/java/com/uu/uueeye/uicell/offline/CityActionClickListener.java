/*
 * Click handler that, when the actor's selected area has a nonzero state, hides the keyboard and
 * asks the download callback to select its first page; the searchMode flag blocks re-entry while
 * it runs.
 */
package com.uu.uueeye.uicell.offline;

import android.view.View;

final class CityActionClickListener implements View.OnClickListener {
    final MapOfflineCityListActor actor;

    CityActionClickListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onClick(View view) {
        if (!actor.searchMode) {
            actor.searchMode = true;
            try {
                if (actor.selectedArea.state != 0) {
                    actor.hideKeyboard();
                    actor.downloadCallback.onSelectFirstPage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            actor.searchMode = false;
        }
    }
}
