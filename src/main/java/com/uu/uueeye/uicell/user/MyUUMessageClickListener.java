/*
 * Opens CellSystemMessage from CellUserMyUU with request code 0, so its result is delivered back
 * to the activity's onActivityResult.
 */
package com.uu.uueeye.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uueeye.uicell.CellSystemMessage;

final class MyUUMessageClickListener implements View.OnClickListener
{
	final CellUserMyUU	activity;

	MyUUMessageClickListener(CellUserMyUU cellUserMyUU)
	{
		activity = cellUserMyUU;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(activity, CellSystemMessage.class);
		activity.startActivityForResult(intent, 0);
	}
}
