/*
 * Runs through runOnUiThread after TrackDataLoadTask has loaded the track points. It closes the
 * loading dialog and stores the points on the query record and the map screen. It then redraws
 * them as one line on the track overlay, zooms to the track, requests a render and draws markers.
 * A null or empty list, or any exception on the way, shows a failure toast instead.
 */
package com.uu.uueeye.uicell;

import com.uu.engine.d.geo.LocationHolder;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;

final class TrackDataDisplayTask
    implements Runnable
{

    final TrackDataLoadTask loadTask;
    final ArrayList points;

    TrackDataDisplayTask(TrackDataLoadTask task, ArrayList loadedPoints)
    {
        loadTask = task;
        points = loadedPoints;
    }

    public final void run()
    {
        // Closing the dialog first makes it go away on failure as well.
        UIActivity.closeDialog();
        try
        {
            if(points != null && points.size() > 0)
            {
                loadTask.query.setItems(points);
                loadTask.map.pointList = points;
                // Two parallel arrays with one slot per point: 3 points fill indexes 0 to 2 in
                // both, in list order.
                int longitudes[] = new int[points.size()];
                int latitudes[] = new int[points.size()];
                Iterator iterator = points.iterator();
                int i = 0;
                while(iterator.hasNext()) 
                {
                    LocationHolder holder = (LocationHolder)iterator.next();
                    longitudes[i] = holder.getLocation().getLongitude();
                    latitudes[i] = holder.getLocation().getLatitude();
                    i++;
                }
                // Clearing before adding leaves only this track's line on the overlay.
                loadTask.map.trackOverlay.clearLines();
                loadTask.map.trackOverlay.addLine(longitudes, latitudes);
                loadTask.map.zoomToTrack(loadTask.query);
                loadTask.map.requestMapRender();
                loadTask.map.drawMarkers();
            } else
            {
                UIActivity.showToast("\u6570\u636E\u83B7\u53D6\u5931\u8D25");
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            UIActivity.showToast("\u6570\u636E\u83B7\u53D6\u5931\u8D25");
        }
    }
}
