/*
 * Tab click handler that hands the clicked view's id, not a position, to the pager's selectTab.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class PagerTabClickListener implements android.view.View.OnClickListener {

    PagerTabClickListener(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }

    public final void onClick(View view) {
        pager.selectTab(view.getId());
    }
    final CellCollectionEeyeViewPager pager;
}
