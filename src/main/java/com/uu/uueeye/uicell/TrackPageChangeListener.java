/*
 * Keeps the track screen's tabs in step with its pager: each selected page position goes to
 * selectTab. Scroll progress and scroll state events are ignored.
 */
package com.uu.uueeye.uicell;

final class TrackPageChangeListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    final CellCollectionMyTrack track;

    TrackPageChangeListener(CellCollectionMyTrack myTrack)
    {
        track = myTrack;
    }

    public final void onPageScrollStateChanged(int state)
    {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public final void onPageSelected(int position)
    {
        track.selectTab(position);
    }
}
