/*
 * Cancel button of the download notice dialog. It does nothing itself, because AlertDialog
 * dismisses the dialog on any button press.
 */
package com.uu.uueeye.uicell;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener
{
	final SystemMessageWebClient owner;
	
	NegativeClickListener(SystemMessageWebClient owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{}
}
