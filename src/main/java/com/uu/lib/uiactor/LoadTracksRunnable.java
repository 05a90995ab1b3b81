/*
 * Loads track records through the actor's user session with getPoints(55), then hands the list to
 * a ShowTracksRunnable on the UI thread.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import java.util.ArrayList;

final class LoadTracksRunnable implements Runnable
{
	final TrackLineActor actor;

	LoadTracksRunnable(TrackLineActor actor)
	{
		this.actor = actor;
	}

	@Override
	public final void run()
	{
		ArrayList routes = actor.userSession
				.getPoints(55);
		// Assumes actor.context is an Activity; any other Context fails this cast.
		Activity activity = (Activity) actor.context;
		activity.runOnUiThread(new ShowTracksRunnable(this, routes));
	}
}
