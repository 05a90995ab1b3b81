/*
 * The download page view, with one list of in-progress areas and one of finished areas. Row taps
 * go to ActiveItemClickListener and FinishedItemClickListener. These read pendingAreas and
 * finishedAreas, share clickLocked and replace the single currentDialog. refresh posts
 * DownloadingListRefresher and DownloadedListRefresher to the UI thread, so it may be called from
 * any thread.
 */
package com.uu.uueeye.uicell.offline;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.uu.uueeye.R;
import com.uu.uueeye.adapter.SimpleModeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapOfflineDownloadActor extends LinearLayout {
	Context context;
	LinearLayout activeSection;
	ListView activeList;
	LinearLayout finishedSection;
	ListView finishedList;
	ArrayList activeAreaItems = new ArrayList();
	ArrayList finishedAreaItems = new ArrayList();
	/**
	 * Indexed by the tapped row position, so each list must stay in the order of the rows its
	 * ListView shows.
	 */
	List pendingAreas;
	List finishedAreas;
	SimpleModeAdapter activeAdapter;
	SimpleModeAdapter finishedAdapter;
	/**
	 * Checked and set by both row listeners; while it is true, row taps are ignored.
	 */
	boolean clickLocked = false;
	/**
	 * At most one cancel-or-delete dialog is kept here; opening a new one dismisses the one
	 * already showing.
	 */
	CancelOrDeleteDialog currentDialog;
	WifiWarningDialog2 currentDialogHolder;
	NoSpaceDialog2 noSpaceDialog2;
	private AdapterView.OnItemClickListener activeItemClickListener = new ActiveItemClickListener(this);
	private AdapterView.OnItemClickListener finishedItemClickListener = new FinishedItemClickListener(this);
	View.OnClickListener headerClickListener = new DownloadItemClickListener(this);

	public MapOfflineDownloadActor(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.map_offline_download_page, this, true);
		ScrollView content = (ScrollView) findViewById(R.id.map_offline_dwonload_scrool);
		// Starts the page scrolled to the top.
		content.scrollTo(0, 0);
		activeSection = (LinearLayout) findViewById(R.id.map_offline_downloading_section);
		activeList = (ListView) findViewById(R.id.map_offline_downloading_list);
		activeList.setScrollingCacheEnabled(false);
		activeList.setDrawingCacheEnabled(false);
		activeList.setOnItemClickListener(activeItemClickListener);
		activeList.setFocusable(false);
		finishedSection = (LinearLayout) findViewById(R.id.map_offline_downloaded_section);
		finishedList = (ListView) findViewById(R.id.map_offline_downloaded_list);
		finishedList.setScrollingCacheEnabled(false);
		finishedList.setDrawingCacheEnabled(false);
		finishedList.setOnItemClickListener(finishedItemClickListener);
		finishedList.setFocusable(false);
	}

	/**
	 * The active-list runnable is posted before the finished one, so the UI thread runs them in
	 * that order. context must be an Activity for either post to work.
	 */
	public final void refresh() {
		refreshActive();
		refreshFinished();
	}

	public final void refreshActive() {
		((Activity) context).runOnUiThread(new DownloadingListRefresher(this));
	}

	public final void refreshFinished() {
		((Activity) context).runOnUiThread(new DownloadedListRefresher(this));
	}
}
