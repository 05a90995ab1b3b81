/*
 * Records the expanded group as the actor's selectedIndex, which CityListApplier re-expands after
 * rebuilding, and resizes the list to itemPadding per counted item plus one divider between each
 * pair.
 */
package com.uu.uueeye.uicell.offline;

import android.widget.ExpandableListView;

final class CityGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final MapOfflineCityListActor actor;

    CityGroupExpandListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onGroupExpand(int groupIndex) {
        actor.selectedIndex = groupIndex;
        actor.expandableList.getLayoutParams().height = actor.itemPadding
                * actor.expandableList.getCount() + ((actor.expandableList.getCount() - 1)
                * actor.expandableList.getDividerHeight());
    }
}
