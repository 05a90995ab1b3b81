/*
 * Check-change handler for the track node setting of a ShortcutActor. It sets actor.trackNode to 1
 * or 0. Only when that differs from the stored "track_node" value does it start or stop
 * RouteFacade voice and save the new value.
 */
package com.uu.lib.uiactor;

import android.widget.CompoundButton;

import com.uu.engine.alert.RouteFacade;
import com.uu.app.service.VersionSettingsStore;

final class TrackNodeCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ShortcutActor actor;

	TrackNodeCheckListener(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked)
	{
		actor.screenSwitchBox.setChecked(isChecked);
		boolean myFlag = false;
		int putFlag = VersionSettingsStore.getInt("track_node");
		if (isChecked == true)
		{
			actor.trackNode = 1;
			if (1 != putFlag)
			{
				myFlag = true;
			}
		} else
		{
			actor.trackNode = 0;
			if (putFlag != 0)
			{
				myFlag = true;
			}
		}
		// Example: stored 1 with the box checked matches, so neither the voice call nor the save
		// happens.
		if (myFlag)
		{
			if (actor.trackNode == 1)
			{
				RouteFacade.startVoice();
			} else
			{
				RouteFacade.stopVoice();
			}

			// The value is saved after the voice call and only on a change.
			VersionSettingsStore.putInt("track_node", actor.trackNode);
		}

	}
}
