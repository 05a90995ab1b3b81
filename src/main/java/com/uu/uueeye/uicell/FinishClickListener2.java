/*
 * Finishes the content screen on click; nothing is saved first.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener
{
	final CellUueeyeContent owner;
	
	FinishClickListener2(CellUueeyeContent owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void onClick(View view)
	{
		owner.finish();		
	}
}
