package com.uu.lib.uiactor;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pager over a fixed list of prebuilt views. Each page's key object is the view itself.
 */
final class WeatherPagerAdapter extends PagerAdapter
{
  final WeatherViewPagerActor actor;
  private ArrayList views = new ArrayList();

  public WeatherPagerAdapter(WeatherViewPagerActor paramWeatherViewPagerActor, ArrayList paramArrayList)
  {
    this.actor = paramWeatherViewPagerActor;
    // Keeps the caller's list, replacing the initial empty one.
    this.views = paramArrayList;
  }

  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    ((ViewPager)paramView).removeView((View)paramObject);
  }

  public final int getCount()
  {
    return this.views.size();
  }

  public final int getItemPosition(Object paramObject)
  {
    // The default is POSITION_UNCHANGED, so notifyDataSetChanged does not rebind existing pages.
    return super.getItemPosition(paramObject);
  }

  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.views.get(paramInt), 0);
    return this.views.get(paramInt);
  }

  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    // An identity check works because instantiateItem returns the view itself.
    return paramView == paramObject;
  }
}
