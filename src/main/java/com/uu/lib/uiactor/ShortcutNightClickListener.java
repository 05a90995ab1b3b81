package com.uu.lib.uiactor;

import android.view.View;

/**
 * Click handler that calls setExpanded(false) on its ShortcutActor.
 */
final class ShortcutNightClickListener implements View.OnClickListener
{
	final ShortcutActor actor;

	ShortcutNightClickListener(ShortcutActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void onClick(View v)
	{
		actor.setExpanded(false);
	}

}
