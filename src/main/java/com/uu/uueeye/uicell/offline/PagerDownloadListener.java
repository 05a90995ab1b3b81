/*
 * Relays offline download events to whichever pager page is current: on tab 0 it refreshes the
 * download page, and on tab 1 it restarts the city list's status thread. The null checks cover
 * pages that are not yet created.
 */
package com.uu.uueeye.uicell.offline;

import com.uu.engine.download.OfflineCallback;

final class PagerDownloadListener implements OfflineCallback
{
    PagerDownloadListener(CellMapOfflineViewPager pager)
    {
        this.pager = pager;
    }
    
    public final void onChanged()
    {
        if (pager.currentTab == 0 && pager.downloadActor != null)
        {
            pager.downloadActor.refreshActive();
        }
        else if (pager.currentTab == 1 && pager.cityListActor != null)
        {
            pager.cityListActor.startStatusThread();
        }
    }

    public final void onCompleted()
    {
        // Completion is handled only on the download tab; the city list is not updated here.
        if (pager.currentTab == 0 && pager.downloadActor != null)
        {
            pager.downloadActor.refreshActive();
        }
    }

    public final void onStarted()
    {
        if (pager.currentTab == 0 && pager.downloadActor != null)
        {
            // A start triggers the full refresh rather than only the active list.
            pager.downloadActor.refresh();
        }
        else if (pager.currentTab == 1 && pager.cityListActor != null)
        {
            pager.cityListActor.startStatusThread();
        }
    }
    
    final CellMapOfflineViewPager pager;
}
