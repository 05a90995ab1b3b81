/*
 * Radio-group handler for MapSettingsDialog. Checking the day radio sets mapColor to 0 and any
 * other id sets 1. It then refreshes the map and calls applyMapColor to store and apply the
 * choice.
 */
package com.uu.lib.uiactor;

import android.widget.RadioGroup;

import com.uu.uueeye.state.MapHelper;

final class MapSettingsRadioListener implements RadioGroup.OnCheckedChangeListener
{
	final MapSettingsDialog settings;

	MapSettingsRadioListener(MapSettingsDialog settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only the day radio is tested, so the night radio, or any other id, means 1.
		if (checkedId == settings.dayRadio.getId())
		{
			settings.mapColor = 0;
		}
		else
		{
			settings.mapColor = 1;
		}
		MapHelper.refreshMap();
		settings.applyMapColor();
	}
}
