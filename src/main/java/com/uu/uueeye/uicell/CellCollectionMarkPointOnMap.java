/*
 * Shows a list of marked points on a map one at a time, with previous and next buttons whose
 * enabled state comes from currentIndex against pointCount. onCreate reads the "position" and
 * "sourceType" extras, loads the shared first list from ListStore through syncNavigationState,
 * then builds the views. When sourceType is 1, popup building and popup taps are redirected so
 * that a tap stores a PoiDetail in SharedRefs.pickedPoint and calls dealSelectPositionResult. Any
 * other value keeps the base class behaviour. A background thread is started on every resume and
 * interrupted on pause.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.overlay2.TrafficOverlays;
import com.uu.lib.media.VideoInfo;
import com.uu.lib.uiactor.UIMapView;
import com.uu.model.PoiExtra;
import com.uu.model.PoiDetail;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.state.SharedRefs;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.util.ArrayList;

public class CellCollectionMarkPointOnMap extends CellViewBase
{

	/**
	 * Index into pointList of the point being shown, taken from the "position" extra with 0 as the
	 * default.
	 */
	int currentIndex;
	/**
	 * Size of pointList; it keeps its previous value, 0 at first, when ListStore returns no list.
	 */
	int pointCount;
	ArrayList pointList;
	ImageButton btnPrev;
	ImageButton btnNext;
	private ImageButton btnCenter;
	private ImageButton btnLocate;

	private final int defaultMode = 0;

	private final String positionKey = "position";

	boolean needsReload;

	/**
	 * A value of 1 turns popups and taps into position picking; any other value leaves the base
	 * class behaviour in place.
	 */
	private int sourceType = 0;

	/**
	 * A new thread is made on each onResume; onPause interrupts it.
	 */
	private Thread updateThread;

	private View.OnClickListener onPrevClick;
	private View.OnClickListener onNextClick;
	private View.OnClickListener onLocateClick;

	{
		needsReload = false;
		currentIndex = 0;
		pointCount = 0;
		sourceType = 0;

		onPrevClick = new MarkPointMapPrevClickListener(this);
		onNextClick = new MarkPointMapNextClickListener(this);
		onLocateClick = new MarkPointMapExitClickListener(this);
	}

	void syncNavigationState()
	{
		// Fetches the list again on each call, so a list replaced in ListStore is picked up here.
		pointList = ListStore.getFirstList();
		if (pointList != null)
			pointCount = pointList.size();
	}

	@Override
	protected final PopupOverlay buildOverlay(VideoInfo item)
	{
		if (sourceType != 1)
			return super.buildOverlay(item);
		
		// Items at level 10 keep the base popup even in picking mode.
		if (item.getLevel() == 10)
			return super.buildOverlay(item);
		
		// Height is passed as latitude and width as longitude, which matches how showCurrentPoint
		// fills them.
		GeoPoint gp = new GeoPoint(item.getHeight(), item.getWidth());
		PopupBuilder builder = PopupBuilder.create(this, gp, item.getLevel(), popupCallback);
		return builder.addIconText(item.getTitle()).build();
	}

	@Override
	protected final void initViews()
	{
		super.initViews();

		btnPrev = (ImageButton) findViewById(R.id.btnPrev);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrev.setOnClickListener(onPrevClick);
		btnNext.setOnClickListener(onNextClick);
		btnCenter = (ImageButton) findViewById(R.id.btnCenter);
		btnCenter.setOnClickListener(new MarkPointMapFinishClickListener(this));
		btnLocate = (ImageButton) findViewById(R.id.btnLocate);
		btnLocate.setOnClickListener(onLocateClick);

		syncNavigationState();

		// Example with pointCount 5: index 0 disables prev and enables next, index 4 enables prev
		// and disables next, and index 2 enables both. A single point at index 0 disables both.
		if (currentIndex == 0)
		{
			btnPrev.setEnabled(false);
			if (pointCount == 1)
				btnNext.setEnabled(false);
			else
				btnNext.setEnabled(true);
		}
		else if (currentIndex == pointCount - 1)
		{
			btnNext.setEnabled(false);
			btnPrev.setEnabled(true);
		}
		else
		{
			btnPrev.setEnabled(true);
			btnNext.setEnabled(true);
		}

		mapView.isMapPickUp(true);
		mapView.isMapLongPressPickUp(true);
	}

	@Override
	protected final void openPoiDetail(VideoInfo item)
	{
		if (sourceType != 1)
		{
			super.openPoiDetail(item);
			return;
		}
		
		PoiDetail sl = new PoiDetail();
		// A frame rate of 17152 takes the title with its parentheses stripped; an empty title
		// falls back to the map_select_position string.
		if(item.getFrameRate() == 17152){
			sl.setName(DisplayUtil.stripParenthesis(item.getTitle()));
		}else if("".equals(item.getTitle())){
			sl.setName(getResources().getString(R.string.map_select_position));
		}else{
			sl.setName(item.getTitle());
		}
		sl.location = new GeoPoint(item.getHeight(), item.getWidth());
		// The picked point is stored before dealSelectPositionResult is called.
		SharedRefs.pickedPoint = sl;
		this.dealSelectPositionResult();
	}

	@Override
	protected final void ensureCenterPoint()
	{
		// An out-of-range index leaves centerPoint as it was and lets the base method decide.
		if (pointList != null)
			if (this.currentIndex >= 0 && this.currentIndex < pointList.size())
				this.centerPoint = new GeoPoint(((PoiExtra) pointList.get(currentIndex)).location);
		super.ensureCenterPoint();
	}

	/**
	 * Has no bounds check, so pointList must be non-null and currentIndex must be in range before
	 * this is called.
	 */
	protected final void showCurrentPoint()
	{
		PoiExtra item = (PoiExtra) pointList.get(currentIndex);
		VideoInfo info = new VideoInfo();
		info.setThumbnail(item.tel);
		info.setPath(item.getUid());
		info.setWidth(item.location.getLongitude());
		info.setHeight(item.location.getLatitude());
		info.setTitle(item.getName());
		info.setGenre(item.province);
		info.setAlbum(item.districtCode);
		info.setLyrics(item.zipCode);
		info.setSubtitle(DisplayUtil.formatDateTime(item.updateTime));
		info.setDescription("markPoint");
		info.setLevel(2);
		// The position is the negative pixel height of the marker_text_bg bitmap.
		info.setPosition(-((BitmapDrawable) this.getResources().getDrawable(R.drawable.marker_text_bg)).getBitmap()
				.getHeight());

		// The info is stored in SharedSession before the popup is shown.
		SharedSession.setPopupInfo(info);

		showPopup(info);
	}

	@Override
	protected final void setStartOrDestPoint2(VideoInfo item)
	{
		if (sourceType == 1)
		{
			openPoiDetail(item);
		}
		else
		{
			super.setStartOrDestPoint2(item);
		}
	}

	@Override
	protected final void onPostInit()
	{
		UIMapView mapView= this.mapView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The button layout is updated before the base class handles the change.
		this.updateButtonLayout();

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_collection_search_on_map);

		Intent i = getIntent();
		currentIndex = i.getIntExtra(positionKey, defaultMode);
		sourceType = getIntent().getIntExtra("sourceType", 0);

		needsReload = true;

		// initViews calls syncNavigationState again after this call.
		syncNavigationState();
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		// The area overlay is hidden both here and in onPause.
		TrafficOverlays.hideAreaOverlay(mapView);

		super.onDestroy();
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		// Back finishes the activity, and the key is still passed to the base class, whose result
		// is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		return super.onKeyDown(keyCode, event);
	 }
	 
	@Override
	protected void onPause()
	{
		super.onPause();
		
		try
		{
			// Only interrupts the thread; any exception thrown here is swallowed.
			if (updateThread != null && !updateThread.isInterrupted())
				updateThread.interrupt();
		}
		catch (Exception e)
		{}
		
		TrafficOverlays.hideAreaOverlay(mapView);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Start update thread
		updateThread = new Thread(new MarkPointMapUpdateTask(this));
		updateThread.start();

		if (sourceType == 1)
		{
			this.showToast("点击气泡选定位置");
		}
	}

}
