/*
 * Pager adapter that serves the history screen's prebuilt tab views from owner.tabContents. The
 * page count is the list size, and each view is added to or removed from the pager by index. The
 * view itself serves as the page key.
 */
package com.uu.uueeye.uicell.ugc;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PlaceErrorHistoryPagerAdapter extends PagerAdapter {
    
    final CellPlaceErrorHistory owner;
    
    PlaceErrorHistoryPagerAdapter(CellPlaceErrorHistory cellPlaceErrorHistory) {
        owner = cellPlaceErrorHistory;
    }
    
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View)owner.tabContents.get(position));
    }
    
    @Override
    public final int getCount() {
        return owner.tabContents.size();
    }
    
    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView((View)owner.tabContents.get(position));
        return owner.tabContents.get(position);
    }
    
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns exactly the view it added.
        return view == object;
    }
}
