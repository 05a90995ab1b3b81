/*
 * Check-change handler for the screen switch setting of a ShortcutActor. It sets
 * actor.screenSwitch to 1 or 0 and calls applyScreenSwitch only when that differs from the stored
 * "screen_switch" value.
 */
package com.uu.lib.uiactor;

import android.widget.CompoundButton;

import com.uu.app.service.VersionSettingsStore;

final class ScreenSwitchCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ShortcutActor actor;

	ScreenSwitchCheckListener(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		actor.trackNodeBox.setChecked(isChecked);
		boolean myFlag = false;
		int putFlag = VersionSettingsStore.getInt("screen_switch");
		if (isChecked == true)
		{
			actor.screenSwitch = 1;
			if (putFlag != 1)
			{
				myFlag = true;
			}
		} else
		{
			actor.screenSwitch = 0;
			if (putFlag != 0)
			{
				myFlag = true;
			}
		}

		// Example: stored 0 with the box unchecked gives 0, which matches, so applyScreenSwitch is
		// skipped.
		if (myFlag)
		{
			actor.applyScreenSwitch();
		}
	}
}
