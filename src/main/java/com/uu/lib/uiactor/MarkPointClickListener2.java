/*
 * Toggles the mark-point check box of a MapSettingsDialog when its row is clicked, saves the new
 * state under "mark_point" and posts message 1582 through UIActivity.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.uicell.base.UIActivity;

final class MarkPointClickListener2 implements View.OnClickListener
{
	final MapSettingsDialog settings;

	MarkPointClickListener2(MapSettingsDialog settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View v)
	{
		int markPoint = 0;
		// Checked becomes unchecked and stores 0; unchecked becomes checked and stores 1.
		if (settings.markPointCheck.isChecked())
		{
			markPoint = 0;
			settings.markPointCheck.setChecked(false);
		}
		else
		{
			markPoint = 1;
			settings.markPointCheck.setChecked(true);
		}
		VersionSettingsStore.putInt("mark_point", markPoint);
		UIActivity.PostME(1582L);
	}
}
