/*
 * Pager adapter whose pages are the views held in pager.actors. instantiateItem adds the view at a
 * position to the ViewPager and returns that same view as the page key. destroyItem removes it,
 * and getCount is the list size. Because the key is the view itself, isViewFromObject is a plain
 * identity check.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PhotoPagerAdapter extends PagerAdapter {

    PhotoPagerAdapter(CellCollectionEeyeViewPager viewPager) {
        this.pager = viewPager;
    }

    public final void destroyItem(View view, int position, Object object) {
        ViewPager viewPager = (ViewPager) view;
        View page = (View) pager.actors.get(position);
        viewPager.removeView(page);
    }

    public final int getCount() {
        return pager.actors.size();
    }

    /**
     * The superclass returns POSITION_UNCHANGED, so notifyDataSetChanged never rebuilds existing
     * pages.
     */
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public final Object instantiateItem(View view, int position) {
        ViewPager viewPager = (ViewPager) view;
        View page = (View) pager.actors.get(position);
        viewPager.addView(page);
        return pager.actors.get(position);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    final CellCollectionEeyeViewPager pager;
}
