package com.uu.uueeye.uicell.offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvevel.android.net.util.NetworkMonitor;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.download.OfflineAreaManager;

public class OfflineReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Running downloads are paused unless the network type is 2 and connected. In that one case
		// nothing is paused.
		if (NetworkMonitor.getNetworkType() == 2) {
			if (ProviderHub.getInstance().getTelephonyProvider().isConnected()) {
				return;
			}
		}
		OfflineAreaManager.getInstance().pauseRunningAreas();
	}
}
