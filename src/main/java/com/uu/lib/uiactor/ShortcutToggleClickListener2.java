package com.uu.lib.uiactor;

import android.view.View;

/**
 * Click handler that flips actor.mapColorBox.
 */
final class ShortcutToggleClickListener2 implements View.OnClickListener
{
	final ShortcutActor actor;

	ShortcutToggleClickListener2(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onClick(View v)
	{
		// setChecked fires whatever OnCheckedChangeListener the box has with the new state.
		if (actor.mapColorBox.isChecked())
		{
			actor.mapColorBox.setChecked(false);
		}
		else
		{
			actor.mapColorBox.setChecked(true);
		}
	}
}
