/*
 * Row click handler in MapSettingsDialog that flips the track node box and stores 0 or 1 under
 * "track_node". It then starts RouteFacade voice for 1 or stops it for 0. Unlike the other
 * settings rows, it posts no UIActivity message.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.engine.alert.RouteFacade;
import com.uu.app.service.VersionSettingsStore;

final class TrackNodeClickListener2 implements View.OnClickListener
{
	final MapSettingsDialog settings;

	TrackNodeClickListener2(MapSettingsDialog settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View v)
	{
		int trackNode = 0;
		if (settings.trackNodeCheck.isChecked())
		{
			trackNode = 0;
			settings.trackNodeCheck.setChecked(false);
		}
		else
		{
			trackNode = 1;
			settings.trackNodeCheck.setChecked(true);
		}
		VersionSettingsStore.putInt("track_node", trackNode);

		if (trackNode == 1)
		{
			RouteFacade.startVoice();
		}
		else
		{
			RouteFacade.stopVoice();
		}
	}
}
