/*
 * Toggles the around-gas check box of a MapSettingsDialog when its row is clicked, saves the new
 * state under "around_gas" and posts message 1582 through UIActivity.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

final class AroundGasClickListener implements View.OnClickListener
{
	final MapSettingsDialog settings;

	AroundGasClickListener(MapSettingsDialog settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View v)
	{
		int aroundGas = 0;
		// Example: the box is checked, so it is unchecked and 0 is stored; clicking again checks
		// it and stores 1.
		if (settings.aroundGasCheck.isChecked())
		{
			aroundGas = 0;
			settings.aroundGasCheck.setChecked(false);
		}
		else
		{
			aroundGas = 1;
			settings.aroundGasCheck.setChecked(true);
		}
		VersionSettingsStore.putInt("around_gas", aroundGas);
		UIActivity.PostME(1582L);
	}
}
