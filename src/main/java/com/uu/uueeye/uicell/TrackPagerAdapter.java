/*
 * Feeds the track screen's ViewPager from its actors list. Each element is a page View that is
 * added to or removed from the pager container by its position.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TrackPagerAdapter extends PagerAdapter
{

    final CellCollectionMyTrack track;

    TrackPagerAdapter(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void destroyItem(View view, int position, Object object)
    {
        ((ViewPager)view).removeView((View)track.actors.get(position));
    }

    public final int getCount()
    {
        return track.actors.size();
    }

    public final int getItemPosition(Object object)
    {
        // Keeps PagerAdapter's default, which reports every page as unchanged, so pages are not
        // re-placed on a data change.
        return super.getItemPosition(object);
    }

    public final Object instantiateItem(View view, int position)
    {
        ((ViewPager)view).addView((View)track.actors.get(position));
        // The page view itself is returned as the key, which is why isViewFromObject compares by
        // identity.
        return track.actors.get(position);
    }

    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
