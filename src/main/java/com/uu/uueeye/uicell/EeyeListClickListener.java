/*
 * Opens the list screen from the content screen for a result, closing the soft keyboard first.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.view.View;

final class EeyeListClickListener implements View.OnClickListener
{
	final CellUueeyeContent owner;
	
	EeyeListClickListener(CellUueeyeContent owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(View v)
	{
		// saved blocks a second tap while this handler runs. It is cleared after the start request
		// even if that throws, so the button stays usable.
		if(!owner.saved)
        {
            owner.saved = true;
            try
            {
                owner.closeInputMethod();
                Intent intent = new Intent();
                intent.setClass(owner, CellEeyeList.class);
                owner.startActivityForResult(intent, 0);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            owner.saved = false;
        }
	}
}
