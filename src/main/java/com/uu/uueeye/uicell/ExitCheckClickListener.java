/*
 * Closes the content screen only when saveResult succeeds. Otherwise the screen stays open and
 * shows the NPExit1 string as a toast.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;

final class ExitCheckClickListener implements View.OnClickListener
{
	final CellUueeyeContent owner;
	
	ExitCheckClickListener(CellUueeyeContent owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(View view)
	{
		if(CellUueeyeContent.saveResult(owner))
		{
			owner.finish();
		}
        else
        {
            CellUueeyeContent.showToast(owner.getString(R.string.NPExit1));
        }				
	}
}
