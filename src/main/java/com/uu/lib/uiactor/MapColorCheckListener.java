/*
 * Check-change handler for the map colour box of a ShortcutActor. It copies the new state onto
 * actor.mapColorBox and sets actor.mapColor to 1 or 0. It calls applyMapColor only when that value
 * differs from the stored "map_color".
 */
package com.uu.lib.uiactor;

import android.widget.CompoundButton;

import com.uu.app.service.VersionSettingsStore;

final class MapColorCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ShortcutActor actor;

	MapColorCheckListener(ShortcutActor actor)
	{
		this.actor = actor;

	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		actor.mapColorBox.setChecked(isChecked);
		boolean myFlag = false;
		int putFlag = VersionSettingsStore.getInt("map_color");
		if (isChecked == true)
		{
			actor.mapColor = 1;
			if (putFlag != 1)
			{
				myFlag = true;
			}
		} else
		{
			actor.mapColor = 0;
			if (putFlag != 0)
			{
				myFlag = true;
			}
		}

		// Example: stored 1 with the box checked gives mapColor 1 and no apply; stored -1 with the
		// box unchecked gives 0, which differs, so it applies.
		if (myFlag)
		{
			actor.applyMapColor();
		}

	}
}
