/*
 * Shows a fixed list of ready-made views as ViewPager pages. It adds the view at a position when
 * the pager asks for it and removes it when the page is destroyed. The views themselves are
 * reused, not rebuilt.
 */
package com.uu.lib.uiactor;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class ViewPagerAdapter extends PagerAdapter {

	final ViewPagerActor owner;

	private List pages;

	public ViewPagerAdapter(ViewPagerActor owner, List pages) {
		this.owner = owner;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public final void destroyItem(View container, int position, Object obj) {
		// A null entry is not removed.
		if(pages.get(position)!=null){
			((ViewPager) container).removeView((View) pages.get(position));
		}
	}

	@Override
	public final int getItemPosition(Object obj) {
		return super.getItemPosition(obj);
	}
}
