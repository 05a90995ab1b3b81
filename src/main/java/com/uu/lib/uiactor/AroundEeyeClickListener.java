/*
 * Toggles the around-eeye check box of a MapSettingsDialog when its row is clicked, saves the new
 * state to VersionSettingsStore and posts message 1582 through UIActivity.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

final class AroundEeyeClickListener implements View.OnClickListener
{
	final MapSettingsDialog settings;

	AroundEeyeClickListener(MapSettingsDialog settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View v)
	{
		int aroundEeye = 0;
		// The current state picks the new value: a checked box becomes 0 and an unchecked box
		// becomes 1, so the stored int always matches the box.
		if (settings.aroundEeyeCheck.isChecked())
		{
			aroundEeye = 0;
			settings.aroundEeyeCheck.setChecked(false);
		}
		else
		{
			aroundEeye = 1;
			settings.aroundEeyeCheck.setChecked(true);
		}
		VersionSettingsStore.putInt("around_eeye", aroundEeye);
		UIActivity.PostME(1582L);
	}
}
