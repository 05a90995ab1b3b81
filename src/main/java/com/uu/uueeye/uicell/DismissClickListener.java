/*
 * Cancel button of the reset confirmation dialog: it closes the dialog and changes nothing.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final SpeedInfoDialog owner;
	
	DismissClickListener(SpeedInfoDialog owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(View view)
	{
		owner.dismiss();
	}
}
