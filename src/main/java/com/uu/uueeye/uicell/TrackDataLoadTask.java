/*
 * Parses and saves the track points for query through the map screen's trackStore. It then hands
 * the result, possibly null or empty, to TrackDataDisplayTask through runOnUiThread, so drawing
 * happens on the UI thread.
 */
package com.uu.uueeye.uicell;

import java.util.ArrayList;

import com.uu.model.PoiRecord;

final class TrackDataLoadTask
    implements Runnable
{

    final CellCollectionMyTrackOnMap map;
    final PoiRecord query;

    TrackDataLoadTask(CellCollectionMyTrackOnMap trackMap, PoiRecord record)
    {
        map = trackMap;
        query = record;
    }

    public final void run()
    {
        ArrayList points = map.trackStore.parseAndSavePoints(query);
        map.runOnUiThread(new TrackDataDisplayTask(this, points));
    }
}
