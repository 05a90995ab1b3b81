/*
 * A list panel of recorded tracks. The constructor inflates the screen_track_line layout and
 * attaches click and long-click listeners to its ListView. startWorker runs a LoadTracksRunnable
 * on a background thread. updateItems rebuilds the row models in items from a list of PoiRecord
 * tracks and then hands a TrackListRefreshRunnable to the Activity's UI thread, so the list is
 * redrawn on the UI thread even when the rebuild is not. The static trackItems list is shared by
 * every instance.
 */
package com.uu.lib.uiactor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.uu.engine.user.track.db.TrackPointStore;
import com.uu.model.PoiRecord;
import com.uu.uueeye.R;
import com.uu.uueeye.adapter.TextItem;
import com.uu.uueeye.adapter.RowModel;
import com.uu.uueeye.adapter.SimpleModeAdapter;
import com.uu.uueeye.state.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackLineActor extends LinearLayout
{

	Context context;
	ListView listView;
	SimpleModeAdapter adapter;
	
	
	 
	
	PoiRecord trackTemplate = new PoiRecord();
	/**
	 * Row models rebuilt by updateItems; it clears them first, so rows do not pile up across
	 * reloads.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Static, so every TrackLineActor sees the same list; clearTrackItems empties it.
	 */
	public static ArrayList trackItems = new ArrayList();
	boolean refreshing;
	boolean hasData;
	/**
	 * Background loader thread: set by startWorker, reset to null by stopWorker.
	 */
	public Thread worker;
	TrackPointStore userSession = TrackPointStore.getInstance();
	
	private AdapterView.OnItemLongClickListener longClickListener = new TrackLineLongClickListener(this);
	private AdapterView.OnItemClickListener clickListener = new TrackLineItemClickListener(this);
	
	public static void clearTrackItems()
	{
		trackItems.clear();
	}
	
	public TrackLineActor(Context context)
	{
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.screen_track_line, this, true);

		this.context = context;

		listView = (ListView) findViewById(R.id.lst_track_line);

		listView.setScrollingCacheEnabled(false);
		listView.setDrawingCacheEnabled(false);
		listView.setOnItemClickListener(clickListener);
		listView.setOnItemLongClickListener(longClickListener);
	}

	// Builds one list row per track and refreshes the list on the UI thread.
	static void updateItems(TrackLineActor actor, List list)
	{
		// Because the clear comes first, a null or empty list still leads to a refresh, which
		// shows an empty list.
		actor.items.clear();
		if (list != null && list.size() > 0)
		{
			int size = list.size();
			new PoiRecord();
			for (int i = 0; i < size; i++)
			{
				PoiRecord track = (PoiRecord) list.get(i);
				RowModel item = new RowModel();
				item.layoutRes = R.layout.track_line_row;

				// Each cell keeps its target view id in height and 0 in width. A row has three
				// cells: name, formatted duration and formatted distance.
				TextItem nameCell = new TextItem();
				nameCell.height = R.id.track_line_child_name;
				nameCell.width = 0;
				nameCell.text = track.getName();
				item.items.add(nameCell);

				TextItem timeCell = new TextItem();
				timeCell.height = R.id.track_line_child_time;
				timeCell.width = 0;
				timeCell.text = String.format(actor.getResources().getString(R.string.track_duration_format),
						DisplayUtil.formatTime((int) track.getTimestamp()));
				item.items.add(timeCell);

				TextItem distanceCell = new TextItem();
				distanceCell.height = R.id.track_line_child_length;
				distanceCell.text = String.format(actor.getResources().getString(R.string.track_distance_format),
						DisplayUtil.formatDistance(track.getTotal()));
				distanceCell.width = 0;
				item.items.add(distanceCell);

				actor.items.add(item);
			}
		}
		((Activity) actor.context).runOnUiThread(new TrackListRefreshRunnable(actor));
	}
	
	public final void startWorker()
	{
		// A thread is created only when the field is null or the old thread is interrupted. A
		// thread that ended on its own without an interrupt keeps the field non-null, so no new
		// thread starts until stopWorker clears it.
		if (worker == null || worker.isInterrupted())
		{
			worker = new Thread(new LoadTracksRunnable(this));
			worker.start();
		}
	}
	public final void stopWorker()
	{
		try
		{
			if (worker != null)
			{
				if (!worker.isInterrupted())
					worker.interrupt();
			}
		}
		catch (Exception e)
		{

		}
		// Cleared in every case, so the next startWorker creates a new thread. interrupt only asks
		// the old thread to stop.
		worker = null;
	}
}
