/*
 * Runs UIActivity.ExitProgram on its own thread when the chooser is closed with exit enabled.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class ExitProgramThread extends Thread
{
	final AppChooserCloseListener owner;
	
	ExitProgramThread(AppChooserCloseListener owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void run()
	{
		UIActivity.ExitProgram();
	}
}
