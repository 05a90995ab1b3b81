/*
 * Pager adapter for the results page whose pages are the views held in a list. Each view serves as
 * its own key, so instantiateItem returns the view and isViewFromObject compares by identity.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 违章查询结果页 - ViewPager 适配器，页面为传入的View列表。
 */
final class TrafficResultPagerAdapter extends PagerAdapter {
    final CellQueryTrafficViolationsResult owner;
    private ArrayList pages;

    private TrafficResultPagerAdapter(CellQueryTrafficViolationsResult result) {
        this.owner = result;
        this.pages = new ArrayList();
    }

    /**
     * The byte argument is not read. This constructor only delegates to the private one, which
     * starts with an empty list.
     */
    TrafficResultPagerAdapter(CellQueryTrafficViolationsResult result, byte b) {
        this(result);
    }

    /**
     * Keeps the given list itself, not a copy. ViewPager expects notifyDataSetChanged after the
     * page count changes.
     */
    public final void setPages(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        try {
            // The size check tolerates a position past the end, for example after setPages swapped
            // in a shorter list.
            if (position < this.pages.size()) {
                ((ViewPager) container).removeView((View) this.pages.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
