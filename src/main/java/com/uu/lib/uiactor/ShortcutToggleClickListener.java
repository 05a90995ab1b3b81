package com.uu.lib.uiactor;

import android.view.View;

/**
 * Click handler that flips actor.trackNodeBox.
 */
final class ShortcutToggleClickListener implements View.OnClickListener
{
	final ShortcutActor actor;

	ShortcutToggleClickListener(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onClick(View v)
	{
		// setChecked fires whatever OnCheckedChangeListener the box has with the new state.
		if (actor.trackNodeBox.isChecked())
		{
			actor.trackNodeBox.setChecked(false);
		}
		else
		{
			actor.trackNodeBox.setChecked(true);
		}
	}
}
