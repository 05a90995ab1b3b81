package com.uu.lib.uiactor;

import com.uu.uueeye.adapter.SimpleModeAdapter;

/**
 * Hands the rows built by updateItems to the list on the UI thread. The adapter is created once
 * over actor.items; later runs only notify it.
 */
final class TrackListRefreshRunnable implements Runnable
{
	final TrackLineActor actor;

	TrackListRefreshRunnable(TrackLineActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void run()
	{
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
