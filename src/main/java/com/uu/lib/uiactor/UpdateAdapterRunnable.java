package com.uu.lib.uiactor;

import com.uu.uueeye.adapter.SimpleModeAdapter;

/**
 * Binds the actor's items to its list view.
 */
final class UpdateAdapterRunnable implements Runnable
{
	final TrackLineActor actor;

	UpdateAdapterRunnable(TrackLineActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void run()
	{
		// The first run creates a SimpleModeAdapter over actor.items and sets it on listView;
		// later runs only notify the existing adapter of changes.
		if (actor.adapter == null)
		{
			actor.adapter = new SimpleModeAdapter(actor.context, actor.items);
			actor.listView.setAdapter(actor.adapter);
		}
		else
		{
			actor.adapter.notifyDataSetChanged();
		}
	}
}
