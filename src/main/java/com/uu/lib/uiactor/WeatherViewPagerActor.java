package com.uu.lib.uiactor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.uu.uueeye.R;

import java.util.ArrayList;

/**
 * Wraps a ViewPager whose pages are supplied through setPages and shown by refresh.
 */
public class WeatherViewPagerActor extends LinearLayout {
	
	private ViewPager viewPager;
	private WeatherPagerAdapter pagerAdapter;
	
	private ArrayList pages = new ArrayList();
	
	public WeatherViewPagerActor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.view_weather_viewpager, this, true);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}
	
	/** 
	 * Get the {@link View} at the position specify by the <tt>position</tt> parameter
	 * @param position 
	 * @return the {@link View} to this <tt>position</tt>
	 *         or null if no View found
	 */
	public final View getPage(int position) {
		// A position at or past the end of the list returns null.
		if (pages != null && pages.size() > position) {
			return (View) pages.get(position);
		}
		return null;
	}

	/**
	 * Refresh the view pager
	 * @see {@link WeatherViewPagerActor#setPages(ArrayList)}
	 */
	public final void refresh() {
		// if adapter not created or empty, create one
		// otherwise just refresh it
		if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
			// The adapter is rebuilt when it is missing or reports no pages, so pages set after an
			// empty start get attached. Otherwise the existing adapter is only notified of the
			// change.
			pagerAdapter = new WeatherPagerAdapter(this, pages);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Set the page change listener of the view pager
	 * @param listener  
	 */
	public final void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		viewPager.setOnPageChangeListener(listener);
	}
	
	/** 
	 * Set the values of pages to this instance
	 * @param pages {@link ArrayList} of {@link View} 
	 */
	public final void setPages(ArrayList pages)  {
		// The list is stored as given, not copied, and takes effect on the next refresh.
		this.pages = pages;
		pagerAdapter = null;
	}
	
	/**
	 * Set the current page of the view pager
	 * @param position the position of this page
	 */
	public final void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
	}
}
