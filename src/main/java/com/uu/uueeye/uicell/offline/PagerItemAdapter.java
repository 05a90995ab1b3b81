/*
 * Pages the offline pager's actors, each of which is itself the page view.
 */
package com.uu.uueeye.uicell.offline;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PagerItemAdapter extends PagerAdapter
{
    PagerItemAdapter(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView((View)pager.actors.get(position));
    }

    public final int getCount()
    {
        return pager.actors.size();
    }

    public final int getItemPosition(Object object)
    {
        // PagerAdapter's default reports every page unchanged, so notifyDataSetChanged does not
        // recreate existing pages.
        return super.getItemPosition(object);
    }

    public final Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView((View)pager.actors.get(position));
        return pager.actors.get(position);
    }

    public final boolean isViewFromObject(View container, Object object)
    {
        return (container == object);
    }

    final CellMapOfflineViewPager pager;
}
