/*
 * Shows one PoiDetail from the list in ListStore's second slot on a map, with previous and next
 * buttons for stepping through that list. onCreate reads the starting index from the position
 * extra and calls initViews to bind the buttons and enable map pick-up. It then enables prev and
 * next according to where the index sits in the list. ensureCenterPoint centres the map on the
 * current item, and addMarker turns the same item into a VideoInfo popup. Each onResume starts a
 * new thread running HistoryRefreshRunnable; onPause interrupts it and hides the area overlay.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;

public class CellCollectionHistoryDestOnMap extends CellViewBase {
	
	ArrayList  historyItems;
	
	
	/**
	 * Intent extra key that holds the index of the first item to show.
	 */
	private final String extraKeyPosition  = "position";  
	
	/**
	 * Zero, used as the start value of the index fields and as the default position.
	 */
	private final int zoomLevel = 0;
	
	/**
	 * Created again on every onResume and interrupted in onPause.
	 */
	private Thread playbackThread;
	
	private int pendingIndex = zoomLevel;
	
	//Current index
	int currentIndex = zoomLevel;
	
	//Total count
	private int itemCount = zoomLevel;
	
	/**
	 * Set to true on create. clearFirstLaunch sets it to false.
	 */
	boolean firstLaunch = true;
	
	//Control view
	ImageButton prevButton;
	ImageButton nextButton;
	private ImageButton addMarkerButton;
	private ImageButton locateButton;
	
	private View.OnClickListener prevClickListener = new HistoryPrevClickListener(this);
	private View.OnClickListener nextClickListener = new HistoryNextClickListener(this);
	private View.OnClickListener mapClickListener = new HistoryExitListener(this);
	
	/**
	 * Static helper for listener classes. It always returns false.
	 */
	static boolean clearFirstLaunch(CellCollectionHistoryDestOnMap map) {
		map.firstLaunch = false;
		return false;
	}
	
	/**
	 * 
	 * @see com.uu.uueeye.uicell.base.CellViewBase#initViews()
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		
		
		prevButton = (ImageButton)findViewById(R.id.highlight_prev);
		nextButton = (ImageButton)findViewById(R.id.highlight_next);
		prevButton.setOnClickListener(prevClickListener);
		nextButton.setOnClickListener(nextClickListener);
		
		
		addMarkerButton = (ImageButton)findViewById(R.id.mark_doing);
		
		addMarkerButton.setOnClickListener(new HistoryFinishListener(this));
		
		locateButton = (ImageButton)findViewById(R.id.icon_locate);
		locateButton.setOnClickListener(mapClickListener);
		
    	// Enables map pick-up for both taps and long presses.
    	mapView.isMapPickUp(true);
    	mapView.isMapLongPressPickUp(true);
	
	}
	
	
	/**
	 * 
	 * @see com.uu.uueeye.uicell.base.CellViewBase#ensureCenterPoint()
	 */
	@Override
	protected final void ensureCenterPoint() {
		// Only an index inside the list replaces centerPoint. Otherwise the base class keeps its
		// own centre.
		if ((historyItems != null) && ((currentIndex >= 0) && (currentIndex < historyItems.size()))) {
			centerPoint = new GeoPoint(((PoiDetail)historyItems.get(currentIndex)).location);
		}
		
		super.ensureCenterPoint();
		
	}
	
	/**
	 * Builds the popup info of the current item and shows it
	 */
	protected final void addMarker() {
		// Unlike ensureCenterPoint, this method does no range check, so historyItems must be
		// non-null and currentIndex must lie within it.
		VideoInfo  vi = new VideoInfo();
		
		PoiDetail pd = (PoiDetail)historyItems.get(currentIndex);
		
		// PoiDetail fields are copied into VideoInfo slots: city into genre, opening hours into
		// album, description into lyrics, and the formatted update time into subtitle.
		vi.setLongitude(pd.location.getLongitude());
		vi.setLatitude(pd.location.getLatitude());
		vi.setTitle(pd.getName());
		vi.setGenre(pd.getCity());
		
		vi.setAlbum(pd.getOpenHours());
		vi.setLyrics(pd.getDescription());		
		
		vi.setSubtitle(DisplayUtil.formatDateTime(pd.updateTime));
		
		vi.setLevel(13);
		// The popup position is the negated height of the icon_video bitmap. For example, a
		// 40-pixel icon gives -40.
		int offset = ((BitmapDrawable)this.getResources().getDrawable(R.drawable.icon_video)).getBitmap().getHeight();
		vi.setPosition(-offset);
		
		// The popup info is stored in SharedSession before the popup is shown.
		SharedSession.setPopupInfo(vi);
		
		showPopup(vi);
	}
	
	
	/**
	 * 
	 * @see com.uu.uueeye.uicell.base.CellViewBase#onPostInit()
	 */
	@Override
	protected final void onPostInit() {
		
		UIMapView mv = mapView;
	}
	
	/**
	 * 
	 * @see com.uu.uueeye.uicell.base.CellViewBase#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The button layout is updated before the base class handles the configuration change.
		super.updateButtonLayout();
		super.onConfigurationChanged(newConfig);
		
	}
	
	/**
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.history_one_dest_on_map);
		
		Intent requestIntent = getIntent();
		// Falls back to 0 when the extra is missing.
		currentIndex = requestIntent.getIntExtra(extraKeyPosition, zoomLevel);
		firstLaunch = true;
		
		historyItems = ListStore.getSecondList();
		
		// With no list, itemCount stays 0.
		if (historyItems != null) {
			itemCount = historyItems.size();
		}
		
		initViews();
		
		// First item disables prev, last item disables next, and any other index enables both. For
		// example, with 5 items, index 4 enables prev and disables next; with 1 item, index 0
		// disables both.
		if (currentIndex == 0) {
			
			prevButton.setEnabled(false);
			
			if (itemCount == 1) {
				nextButton.setEnabled(false);
			}
			else {
				nextButton.setEnabled(true);
			}
			
		}
		else if (currentIndex == (itemCount - 1)) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(true);
		}
		else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}
	
	/**
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		
		TrafficOverlays.hideAreaOverlay(mapView);
		
		super.onDestroy();
	}
	
	
	/**
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back finishes the activity, and the key is still passed on to the base class
			// afterwards.
			finish();
		}

		return super.onKeyDown(keyCode, event);

	}
	
    /* (non-Javadoc)
     * @see com.uu.uueeye.uicell.base.CellViewBase#onPause()
     */
    @Override
	protected void onPause() {
		super.onPause();	
		
		try {
			// Interrupts the thread only if one exists. Any exception is ignored so the pause can
			// finish.
			if ((playbackThread != null) && (!playbackThread.isInterrupted())) {
				playbackThread.interrupt();
			}
		}
		catch(Exception e) {
		}
		
		TrafficOverlays.hideAreaOverlay(mapView);
		
	}
    
    /* (non-Javadoc)
     * @see com.uu.uueeye.uicell.base.CellViewBase#onRestart()
     */
    @Override
	protected void onRestart() {
		super.onRestart();	
	}
    
    /* (non-Javadoc)
     * @see com.uu.uueeye.uicell.base.CellViewBase#onResume()
     */
    @Override
	protected void onResume() {
		super.onResume();	
		
		// A new thread is started on every resume rather than restarting the one interrupted in
		// onPause.
		playbackThread = new Thread(new HistoryRefreshRunnable(this));
		playbackThread.start();	
		
	}  
    
    
}
