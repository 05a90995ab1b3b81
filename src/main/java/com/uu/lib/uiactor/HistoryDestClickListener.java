/*
 * Toggles the history-destination check box of a MapSettingsDialog when its row is clicked, saves
 * the new state under "histroy_dest" and posts message 1582 through UIActivity.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

final class HistoryDestClickListener implements View.OnClickListener
{
	final MapSettingsDialog settings;

	HistoryDestClickListener(MapSettingsDialog settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View v)
	{
		int historyDest = 0;
		// A checked box becomes unchecked and stores 0, and an unchecked box becomes checked and
		// stores 1.
		if (settings.historyDestCheck.isChecked())
		{
			historyDest = 0;
			settings.historyDestCheck.setChecked(false);
		}
		else
		{
			historyDest = 1;
			settings.historyDestCheck.setChecked(true);
		}
		VersionSettingsStore.putInt("histroy_dest", historyDest);
		UIActivity.PostME(1582L);
	}
}
