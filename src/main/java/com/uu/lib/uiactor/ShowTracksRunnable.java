package com.uu.lib.uiactor;

import java.util.ArrayList;

/**
 * Runs on the UI thread with the list fetched by LoadTracksRunnable. It stores the list in the
 * static TrackLineActor.trackItems and passes it to updateItems for the task's actor.
 */
final class ShowTracksRunnable implements Runnable
{
	final LoadTracksRunnable task;

	final ArrayList tracks;

	ShowTracksRunnable(LoadTracksRunnable task, ArrayList tracks)
	{
		this.task = task;
		this.tracks = tracks;
	}

	@Override
	public final void run()
	{
		try
		{
			TrackLineActor.trackItems = tracks;
			TrackLineActor.updateItems(task.actor,
					TrackLineActor.trackItems);
		}
		catch (Exception e)
		{
			// Any exception from the update is printed and goes no further.
			e.printStackTrace();
		}
	}

}
