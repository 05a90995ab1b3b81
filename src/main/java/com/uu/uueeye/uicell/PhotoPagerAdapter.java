package com.uu.uueeye.uicell;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages are the views in pager.actors. Each page object is its own view, which isViewFromObject
 * relies on.
 */
final class PhotoPagerAdapter extends PagerAdapter {

    PhotoPagerAdapter(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }

    /**
     * Only detaches the view; it stays in actors for reuse.
     */
    public final void destroyItem(View view, int i, Object obj) {
        ViewPager viewpager = (ViewPager) view;
        View view1 = (View) pager.actors.get(i);
        viewpager.removeView(view1);
    }

    public final int getCount() {
        return pager.actors.size();
    }

    /**
     * Default POSITION_UNCHANGED, so existing pages are kept on a data change.
     */
    public final int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    public final Object instantiateItem(View view, int i) {
        ViewPager viewPager = (ViewPager) view;
        View view1 = (View) pager.actors.get(i);
        viewPager.addView(view1);
        return pager.actors.get(i);
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    final CellCollectionEeyeViewPager pager;
}
