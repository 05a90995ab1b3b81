/*
 * Runs UIActivity.ExitProgram on its own thread after an app has been launched from the chooser.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class ExitAfterLaunchThread extends Thread
{
	final AppItemClickListener owner;
	
	ExitAfterLaunchThread(AppItemClickListener owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void run()
	{
		UIActivity.ExitProgram();
	}
}
