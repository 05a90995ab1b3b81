/*
 * On the first tab, calls markReloadPending and then opens the add actor's map. Clicks are ignored
 * while reloadPending is true, when addActor is null, or on any other tab.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PagerTapListener implements android.view.View.OnClickListener {

    PagerTapListener(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }

    public final void onClick(View view) {
        if (pager.currentTab == 0 && pager.addActor != null && !pager.reloadPending) {
            CellCollectionEeyeViewPager.markReloadPending(pager);
            pager.addActor.openMap();
        }
    }

    final CellCollectionEeyeViewPager pager;
}
