/*
 * Pages through a fixed list of views given at construction. Each page object is the view itself,
 * so instantiateItem adds that view to the pager, destroyItem removes it, and isViewFromObject
 * compares by identity.
 */
package com.uu.lib.uiactor;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class WeatherPagerAdapter extends PagerAdapter
{
  final WeatherViewPagerActor actor;
  private ArrayList views = new ArrayList();

  public WeatherPagerAdapter(WeatherViewPagerActor actor, ArrayList views)
  {
    this.actor = actor;
    this.views = views;
  }

  public final void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)object);
  }

  public final int getCount()
  {
    return this.views.size();
  }

  public final int getItemPosition(Object object)
  {
    // The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
    // rebuild pages that already exist.
    return super.getItemPosition(object);
  }

  /**
   * The view is inserted at child index 0. Its place in the pager comes from its position, not
   * from its child order.
   */
  public final Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.views.get(position), 0);
    return this.views.get(position);
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
