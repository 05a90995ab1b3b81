package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellSystemMessage;

/**
 * Opens the system message screen with startActivityForResult and request code 0.
 */
final class MyUUMessageClickListener implements View.OnClickListener
{
	final CellUserMyUU	activity;

	MyUUMessageClickListener(CellUserMyUU paramUserMyUU)
	{
		activity = paramUserMyUU;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent();
		localIntent.setClass(activity, CellSystemMessage.class);
		activity.startActivityForResult(localIntent, 0);
	}
}
