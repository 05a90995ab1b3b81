/*
 * Resets the actor's selected group to -1 on collapse and resizes the list to itemPadding per
 * counted item plus one divider between each pair; for example, 3 items of 100 with a divider of 2
 * give 304.
 */
package com.uu.uueeye.uicell.offline;

import android.widget.ExpandableListView;

final class CityGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final MapOfflineCityListActor actor;

    CityGroupCollapseListener(MapOfflineCityListActor actorRef) {
        actor = actorRef;
    }

    @Override
    public final void onGroupCollapse(int groupIndex) {
        actor.selectedIndex = -1;
        actor.expandableList.getLayoutParams().height = actor.itemPadding
                * actor.expandableList.getCount() + ((actor.expandableList.getCount() - 1)
                * actor.expandableList.getDividerHeight());
    }
}
