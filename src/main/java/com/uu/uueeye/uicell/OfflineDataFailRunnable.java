/*
 * Closes the open dialog and shows a data load failure toast on the UI thread.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.uicell.base.UIActivity;

final class OfflineDataFailRunnable implements Runnable
{
	final OfflineDataCheckTask owner;
	
	OfflineDataFailRunnable(OfflineDataCheckTask owner)
	{
		super();
		this.owner = owner;
	}
	
	public final void run()
	{
		UIActivity.closeDialog();
		UIActivity.showToast("数据加载失败");
	}
}
