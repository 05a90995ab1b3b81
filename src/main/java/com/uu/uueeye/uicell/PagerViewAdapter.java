/*
 * Serves the pager's actors list to a ViewPager. Each actor view is itself the page object: it is
 * added to the container when the page is instantiated and removed when it is destroyed, and
 * isViewFromObject matches a view to its page by identity.
 */
package com.uu.uueeye.uicell;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * @ClassName: PagerViewAdapter
 * @Description: pager页面适配器
 */
final class PagerViewAdapter extends PagerAdapter
{
	final CellSearchNameViewPager pager;
	
	PagerViewAdapter(CellSearchNameViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager)container).removeView((View) pager.actors.get(position));
	}
	
	@Override
	public int getCount()
	{
		return pager.actors.size();
	}
	
	@Override
	public int getItemPosition(Object object)
	{
		// The base implementation reports every page as unchanged, so notifyDataSetChanged does
		// not rebuild pages that already exist.
		return super.getItemPosition(object);
	}
	
	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager)container).addView((View) pager.actors.get(position));
		return pager.actors.get(position);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
}
