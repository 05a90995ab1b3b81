/*
 * Holds overlays and links list changes to the data manager. Overlays leaving through remove,
 * removeAll, clear or set are handed to DataManager.dataCache.addOverlay before the list changes.
 * Overlays entering through add or addAll get mapView from the first DownloadRegion in
 * DataManager.taskList and drawParams from that view's current GL params. When taskList is empty,
 * added overlays keep whatever mapView and drawParams they already had.
 */
package com.solvevel.android.maps;

import com.solvevel.android.maps.datamanage.DataManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OverlayList extends java.util.ArrayList<Overlay>
{
    private List<Integer> indices = new ArrayList<Integer>();

    @Override
    public Overlay remove(int index)
    {
        // get runs first, so an index out of range throws before the cache is touched.
        DataManager.dataCache.addOverlay(get(index));
        return super.remove(index);
    }

    @Override
    public boolean remove(Object object)
    {
        // The object is handed to the cache whether or not it is in the list.
        DataManager.dataCache.addOverlay((Overlay) object);
        return super.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection)
    {
        for (Object object : collection)
        {
            // Every element of the argument is cast to Overlay and handed to the cache, including
            // ones not in this list.
            DataManager.dataCache.addOverlay((Overlay) object);
        }
        return super.removeAll(collection);
    }

    @Override
    public void clear()
    {
        // Elements are handed to the cache one by one before the list is emptied.
        for (int i = 0; i < size(); i++)
        {
            DataManager.dataCache.addOverlay(get(i));
        }
        super.clear();
    }

    @Override
    public Overlay set(int index, Overlay object)
    {
        Overlay old = get(index);
        List<DownloadRegion> taskList = DataManager.taskList;
        if (taskList.size() > 0)
        {
            object.mapView = taskList.get(0).mapView;
        }
        // Unlike add, drawParams is always taken from object.mapView, so the new overlay needs a
        // mapView, either already set or from taskList.
        object.drawParams = object.mapView.glView.currentParams;
        DataManager.dataCache.addOverlay(old);
        return super.set(index, object);
    }

    @Override
    public boolean add(Overlay object)
    {
        List<DownloadRegion> taskList = DataManager.taskList;
        if (taskList.size() > 0)
        {
            object.mapView = taskList.get(0).mapView;
            object.drawParams = object.mapView.glView.currentParams;
        }

        return super.add(object);
    }

    @Override
    public void add(int index, Overlay object)
    {
        List<DownloadRegion> taskList = DataManager.taskList;
        if (taskList.size() > 0)
        {
            object.mapView = taskList.get(0).mapView;
            object.drawParams = object.mapView.glView.currentParams;
        }
        super.add(index, object);
    }

    @Override
    public boolean addAll(Collection<? extends Overlay> collection)
    {
        List<DownloadRegion> taskList = DataManager.taskList;
        if (taskList.size() > 0)
        {
            for (Overlay object : collection)
            {
                object.mapView = taskList.get(0).mapView;
                object.drawParams = object.mapView.glView.currentParams;
            }
        }

        return super.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Overlay> collection)
    {
        List<DownloadRegion> taskList = DataManager.taskList;
        if (taskList.size() > 0)
        {
            for (Overlay object : collection)
            {
                object.mapView = taskList.get(0).mapView;
                object.drawParams = object.mapView.glView.currentParams;
            }
        }

        return super.addAll(index, collection);
    }
}
