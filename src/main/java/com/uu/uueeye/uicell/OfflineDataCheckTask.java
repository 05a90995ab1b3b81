/*
 * Checks and opens the offline map data, then posts the outcome back to the toolbox screen through
 * runOnUiThread.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.update.UpdateManager;
import com.uu.uueeye.state.AppState;

final class OfflineDataCheckTask implements Runnable
{
	final CellToolBox box;
	
	OfflineDataCheckTask(CellToolBox box)
	{
		super();
		this.box = box;
	}
	
	public final void run()
	{
		boolean checkPassed = true;
		// With no known version, the updater is asked first. The version is read again afterwards,
		// so if it is still 0 the failure runnable runs. By contrast, version 3 skips the updater
		// and initializes with 3.
		if(AppState.offlineDataVersion == 0)
        {
            UpdateManager updater = UpdateManager.getInstance();
            checkPassed = updater.needsDownload();
        }
        if(checkPassed && AppState.offlineDataVersion != 0)
        {
            boolean openPassed = OfflineAreaManager.getInstance().initialize(AppState.offlineDataVersion);
            box.runOnUiThread(new OfflineMapOpenRunnable(this, openPassed));
        }
        else
        {
        	box.runOnUiThread(new OfflineDataFailRunnable(this));
        }        
	}
}
