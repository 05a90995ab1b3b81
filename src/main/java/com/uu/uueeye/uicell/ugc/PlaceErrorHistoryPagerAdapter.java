package com.uu.uueeye.uicell.ugc;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages are the prebuilt views in owner.tabContents. Each page object is its own view, which is
 * why isViewFromObject compares identity.
 */
final class PlaceErrorHistoryPagerAdapter extends PagerAdapter {
    
    final CellPlaceErrorHistory owner;
    
    PlaceErrorHistoryPagerAdapter(CellPlaceErrorHistory cellPlaceErrorHistory) {
        owner = cellPlaceErrorHistory;
    }
    
    @Override
    public final void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager)arg0).removeView((View)owner.tabContents.get(arg1));
    }
    
    @Override
    public final int getCount() {
        // Indexes into tabContents rely on this count, so the list must not change size while the
        // pager shows it.
        return owner.tabContents.size();
    }
    
    @Override
    public final Object instantiateItem(View arg0, int arg1) {
        ((ViewPager)arg0).addView((View)owner.tabContents.get(arg1));
        return owner.tabContents.get(arg1);
    }
    
    @Override
    public final boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
