package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellCollectionEeyeViewPager;

/**
 * Opens the collection pager with a plain startActivity, without extras or a result.
 */
final class MyUUCollectionClickListener implements View.OnClickListener
{
	final CellUserMyUU	activity;

	MyUUCollectionClickListener(CellUserMyUU paramUser)
	{
		activity = paramUser;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(activity, CellCollectionEeyeViewPager.class);
		activity.startActivity(localIntent);
	}
}
