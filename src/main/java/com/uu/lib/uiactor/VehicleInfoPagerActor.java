/*
 * Wraps a ViewPager inflated from panel_scan_vehicle_pager and exposes page selection, a
 * page-change listener and page setting. The first setPages call builds a VehicleInfoPagerAdapter
 * from its list. Later calls only notify that adapter, so the list passed to those calls is not
 * handed to it.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uu.uueeye.R;
import java.util.ArrayList;

public class VehicleInfoPagerActor extends LinearLayout
{
	Context context;
	private ViewPager pager;
	
	public VehicleInfoPagerAdapter adapter;


	
	public final void setCurrentPage(int pageIndex)
	{
		pager.setCurrentItem(pageIndex);
	}
	
	public final void setPageListener(ViewPager.OnPageChangeListener listener)
	{
		pager.setOnPageChangeListener(listener);
	}
	
	public final void setPages(ArrayList pages)
	{
		if (adapter == null)
		{
			adapter = new VehicleInfoPagerAdapter(this, pages);
			pager.setAdapter(this.adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	public VehicleInfoPagerActor(Context context, AttributeSet attr)
	{
		super(context,attr);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.panel_scan_vehicle_pager, this, true);
		pager = (ViewPager) findViewById(R.id.vp_vehicle_pager);
	}
}
