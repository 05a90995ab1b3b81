/*
 * Click handler that closes the CellCollectionEeyeViewPager activity it was built with by calling
 * its finish method.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishPagerClickListener implements android.view.View.OnClickListener {
    
    FinishPagerClickListener(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }

    public final void onClick(View view) {
        pager.finish();
    }
    final CellCollectionEeyeViewPager pager;
}
