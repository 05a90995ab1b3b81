/*
 * Map screen that shows one feedback location. onCreate reads coordinates, address and name from
 * the launching intent. onResume adds a marker and a popup when both coordinates are non-zero. The
 * popup is built through buildOverlay, and tapping it opens the POI detail screen with the same
 * name and address. The map's follow mode is turned off while the screen is visible and turned
 * back on when it pauses.
 */
package com.uu.uueeye.uicell.feedback;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.overlay.TapListener;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.media.VideoInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.CellPoiDetail;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellFeedbackShowLocation extends CellViewBase {
	private GeoPoint location;
	/**
	 * Coordinates arrive as longs but are cast to int wherever a GeoPoint or popup is built, so
	 * values outside int range are truncated.
	 */
	private long longitude;
	private long latitude;
	private String address;
	private String locationName;
	private TapListener mapListener2 = new LocationTapListener(this);

	private View.OnClickListener backClickListener4 = new CloseLocationClickListener(this);
	private View.OnClickListener okClickListener = new ShowMapClickListener(this);

	@Override
	protected final PopupOverlay buildOverlay(VideoInfo position) {
		PopupOverlay overlay = null;
		// Levels 2 and 13 get no popup. syncNavigationState uses level 12, so its popup is always
		// built.
		if (position.getLevel() != 2 && position.getLevel() != 13) {
			overlay = PopupBuilder.create(this, new GeoPoint(position.getHeight(), position.getWidth()), position.getLevel(), this.popupCallback).addIcon().addMultiLineText(position.getTitle()).addSecondIcon().build();
		}

		return overlay;
	}

	@Override
	protected final void initViews() {
		super.initViews();
		RelativeLayout backBar = (RelativeLayout) findViewById(R.id.cell_map_title_backbar);
		TextView title = (TextView) backBar
				.findViewById(R.id.cell_navi_correction_title);
		title.setText("位置显示");
		ImageButton backButton = (ImageButton) backBar
				.findViewById(R.id.cell_show_location_back_button);
		ImageButton doneButton = (ImageButton) backBar
				.findViewById(R.id.cell_show_location_done_button);
		backButton.setOnClickListener(this.backClickListener4);
		doneButton.setOnClickListener(this.okClickListener);
		// Long-press picking is turned off and the map is kept centred, so the view stays on the
		// shown point.
		this.mapView.isMapLongPressPickUp(false);
		this.mapView.setKeepCentered(true);
	}

	@Override
	protected final void openPoiDetail(VideoInfo poi) {
		Intent i = new Intent();
		// The POI's title and genre are overwritten with this screen's name and address before it
		// is shared through SharedSession.
		poi.setTitle(this.locationName);
		poi.setGenre(this.address);

		SharedSession.setPopupInfo(poi);

		// Any CellPoiDetail that is already open is exited first, so that a new one is started.
		if (UIActivity.IsActivityOpened(CellPoiDetail.class))
			UIActivity.ExitToActivityBefore(CellPoiDetail.class);
		i.setClass(this, CellPoiDetail.class);
		startActivity(i);
	}

	@Override
	protected final void ensureCenterPoint() {
		// The centre is set from the intent's coordinates before the superclass uses centerPoint.
		this.centerPoint = new GeoPoint((int) this.latitude, (int) this.longitude);
		super.ensureCenterPoint();
	}

	@Override
	protected final void onOverlayRefreshRequested() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		updateButtonLayout();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_feedback_show_location);

		Intent intent = getIntent();
		// Missing coordinates default to 0, which onResume treats as having no location.
		this.longitude = intent.getLongExtra("LocationLon", 0L);
		this.latitude = intent.getLongExtra("LocationLat", 0L);
		this.address = intent.getStringExtra("LocationAddress");
		this.locationName = intent.getStringExtra("locationName");
		this.location = new GeoPoint((int) this.latitude, (int) this.longitude);

		if (this.address == null)
			this.address = "";
		// An empty name, or a name equal to the address, is replaced by a fixed label, so the
		// popup does not repeat the address.
		if ((this.locationName == null) || ("".equals(this.locationName))
				|| (this.locationName.equals(this.address)))
			this.locationName="位置";
		

		// Views are set up only after the intent fields are read, because the setup relies on
		// them.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.myLocationOverlay != null)
			this.myLocationOverlay.setFollowEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.myLocationOverlay != null)
			this.myLocationOverlay.setFollowEnabled(false);
		// Both coordinates must be non-zero for the popup and marker. A point with only one axis
		// at 0 is skipped as well.
		if ((this.longitude != 0L) && (this.latitude != 0L)) {
			syncNavigationState();

			MapItem item = new MapItem();
			item.setPoint(this.location);
			item.setIconAndFlag(getResources().getDrawable(R.drawable.feedback_position), false);
			BaseItemOverlay overlay = new BaseItemOverlay(this,
					9, this.mapListener2);

			overlay.addItem(item);
			this.mapView.addOverlay(overlay);
		}
	}

	/**
	 * Builds the popup data for the location. The marker's coordinates and text are copied into a
	 * VideoInfo, its position is set to the negative height of the marker bitmap, and the level is
	 * set to 12. The data is then stored in SharedSession and shown.
	 */
	protected final void syncNavigationState() {
		VideoInfo position = new VideoInfo();
		position.setTitle(this.locationName);
		position.setGenre(this.address);
		position.setWidth((int) this.longitude);
		position.setHeight((int) this.latitude);
		BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(
				R.drawable.feedback_position);
		position.setPosition(-bitmap.getBitmap().getHeight());
		position.setLevel(12);

		SharedSession.setPopupInfo(position);
		showPopup(position);
	}
}
