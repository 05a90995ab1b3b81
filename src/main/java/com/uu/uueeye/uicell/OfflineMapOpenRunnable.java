/*
 * Runs on the UI thread after the offline data check. It closes the open dialog and then either
 * starts the offline map pager from the toolbox screen, if initialization succeeded, or shows a
 * failure toast.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;

import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.offline.CellMapOfflineViewPager;

final class OfflineMapOpenRunnable implements Runnable
{
	final OfflineDataCheckTask owner;
	final boolean dataLoaded;
	
	OfflineMapOpenRunnable(OfflineDataCheckTask owner, boolean dataLoaded)
	{
		super();
		this.owner = owner;
		this.dataLoaded = dataLoaded;
	}
	
	public final void run()
	{
		// Closed on both paths so the dialog does not stay up after the check.
		UIActivity.closeDialog();
        if(dataLoaded)
        {
            Intent intent = new Intent();
            intent.setClass(owner.box, CellMapOfflineViewPager.class);
            owner.box.startActivity(intent);
        }
        else
        {
        	UIActivity.showToast("数据加载失败");
        }		
	}
}
