/*
 * Closes the app chooser dialog from its close button. When the dialog has exit enabled and mode
 * 7, it also shuts the program down on a separate thread.
 */
package com.uu.uueeye.uicell;

import android.view.View;

final class AppChooserCloseListener implements View.OnClickListener
{
	final AppChooserDialog owner;
	
	AppChooserCloseListener(AppChooserDialog owner)
	{
		super();
		this.owner = owner;		
	}
	
	public final void onClick(View view)
	{
		if(owner.isShowing())
		{
			owner.dismiss();
			// 只有当退出客户端的标志被打开，并且模式为7的时候，才退出客户端
			if(owner.shouldExitApp && owner.mode == 7)
				new ExitProgramThread(this).start();				
		}			
	}
}
