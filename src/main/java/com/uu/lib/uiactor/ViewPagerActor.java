/*
 * Inflates pager_view, which holds a ViewPager. Each setItems call stores the list in the public
 * items field and gives the pager a new ViewPagerAdapter built from that list.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.uu.uueeye.R;
import java.util.List;

public class ViewPagerActor extends LinearLayout
{
	private ViewPager pager;
	public List items;

	public ViewPagerActor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.pager_view, this, true);

		pager = (ViewPager) findViewById(R.id.vp);

	}

	public final void setItems(List items)
	{
		this.items = items;
		pager.setAdapter(new ViewPagerAdapter(this, items));
	}

}
