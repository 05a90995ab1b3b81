/*
 * Click handler on CellUserMyUU that opens CellCollectionEeyeViewPager with an explicit intent,
 * carrying no extras and expecting no result.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellCollectionEeyeViewPager;

final class MyUUCollectionClickListener implements View.OnClickListener
{
	final CellUserMyUU	activity;

	MyUUCollectionClickListener(CellUserMyUU cellUserMyUU)
	{
		activity = cellUserMyUU;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(activity, CellCollectionEeyeViewPager.class);
		activity.startActivity(intent);
	}
}
