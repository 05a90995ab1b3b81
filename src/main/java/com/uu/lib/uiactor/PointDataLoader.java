/*
 * Worker-thread loader. It queries FavoriteStore for records with status 0x37, stores the page's
 * items in actor.checkPoints, and hands the refresh to RefreshPointsTask on the UI thread.
 */
package com.uu.lib.uiactor;

import com.uu.engine.user.favorite.store.FavoriteStore;
import com.uu.model.PoiPage;

/**
 * 在工作线程中处理
 * 
 */
final class PointDataLoader implements Runnable
{

	PointDataLoader(CheckPointActor checkPointActor)
	{
		actor = checkPointActor;
	}

	public final void run()
	{
		PoiPage poiPage = FavoriteStore.queryByStatus(0x37);
		// A null page keeps the old list and skips the refresh.
		if(poiPage != null)
		{
			actor.checkPoints = poiPage.getItems();
			actor.activity.runOnUiThread(new RefreshPointsTask(this));
		}
	}

	final CheckPointActor actor;
}
