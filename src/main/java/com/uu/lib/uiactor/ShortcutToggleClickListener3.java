package com.uu.lib.uiactor;

import android.view.View;

/**
 * Click handler that flips actor.screenSwitchBox.
 */
final class ShortcutToggleClickListener3 implements View.OnClickListener
{
	final ShortcutActor actor;

	ShortcutToggleClickListener3(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onClick(View v)
	{
		// setChecked fires whatever OnCheckedChangeListener the box has with the new state.
		if (actor.screenSwitchBox.isChecked())
		{
			actor.screenSwitchBox.setChecked(false);
		}
		else
		{
			actor.screenSwitchBox.setChecked(true);
		}
	}
}
