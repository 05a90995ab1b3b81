/*
 * Rebuilds the actor's items and refreshes its view from the list that PointDataLoader just
 * stored.
 */
package com.uu.lib.uiactor;

/**
 * 在主线程中处理，即更新UI
 * 
 */
final class RefreshPointsTask implements Runnable
{

	RefreshPointsTask(PointDataLoader pointDataLoader)
	{
		loader = pointDataLoader;
	}

	public final void run()
	{
		try
		{
			// buildItems runs before refreshView, and an exception from either is only logged.
			loader.actor.buildItems();
			loader.actor.refreshView();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	final PointDataLoader loader;
}
