/*
 * Rebuilds the actor's area list and then notifies the search results, so the results reflect the
 * rebuilt list.
 */
package com.uu.uueeye.uicell.offline;

/**
 * 离线地图列表刷新器，区别于下载情况的刷新器
 *
 */
final class CityListRefreshRunnable implements Runnable
{
    CityListRefreshRunnable(MapOfflineCityListActor actor)
    {
        this.actor = actor;
    }
    
    public final void run()
    {
        actor.buildAreaList();
        actor.notifySearchResults();       
    }
    
    final MapOfflineCityListActor actor;
}
