/*
 * Runnable that installs a new group list into the actor's expandable city list. It stores the
 * list, rebuilds the adapter, resizes the list, re-expands the previously selected group and
 * refreshes the current-area view. Because it touches views, it has to run on the UI thread.
 */
package com.uu.uueeye.uicell.offline;

import java.util.ArrayList;

final class CityListApplier implements Runnable {
    final MapOfflineCityListActor actor;
    final ArrayList cities;

    CityListApplier(MapOfflineCityListActor actorRef, ArrayList cityList) {
        actor = actorRef;
        cities = cityList;
    }

    @Override
    public final void run() {
        actor.expandedGroups = cities;
        // The scroll offset is read before the adapter is reset, which can move it.
        int savedScroll = actor.scrollView.getScrollY();

        actor.cityAdapter.setGroups(actor.expandedGroups);
        actor.expandableList.getLayoutParams().height = actor.itemPadding
                * actor.expandedGroups.size() + ((actor.expandedGroups.size() - 1)
                * actor.expandableList.getDividerHeight());
        actor.expandableList.setAdapter(actor.cityAdapter);
        actor.cityAdapter.notifyDataSetChanged();

        if (actor.selectedIndex != -1) {
            actor.expandableList.expandGroup(actor.selectedIndex);
        }

        // Restore the scroll position lost by resetting the adapter
        actor.scrollView.scrollTo(0, savedScroll);
        MapOfflineCityListActor.updateCurrentAreaView(actor);
    }
}
