package com.uu.lib.uiactor;

import android.view.View;

/**
 * Click handler that calls setExpanded(true) on its ShortcutActor.
 */
final class ShortcutDayClickListener implements View.OnClickListener
{
	final ShortcutActor actor;

	ShortcutDayClickListener(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onClick(View v)
	{
		actor.setExpanded(true);
	}

}
