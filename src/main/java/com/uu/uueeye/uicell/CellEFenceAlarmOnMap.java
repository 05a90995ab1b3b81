/*
 * Shows one electronic-fence alarm record on the map: the fence area is drawn as a circle, and a
 * marker is placed where the alarm was raised. initMap builds the popup from the FenceManager
 * alarm list and reads the starting position from the "index" extra. loadFence then shows the
 * popup and animates the map to that record. The circle overlay and the marker overlay are created
 * on first display and only updated afterwards. clearMap removes both overlays and the popup, and
 * resets the references so the next display creates them again.
 */
package com.uu.uueeye.uicell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.CircleOverlay;
import com.solvevel.android.maps.animation.MoveAnimation;
import com.solvevel.android.maps.animation.handler.AcceleratedHandler;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.electronicFence.FenceManager;
import com.uu.engine.user.electronicFence.entity.FenceRecord;
import com.uu.lib.data.place.PlaceRecord;
import com.uu.lib.overlay.ItemClickListener;
import com.uu.lib.overlay.ItemOverlay;
import com.uu.lib.overlay.MarkerItem;
import com.uu.uueeye.R;
import com.uu.uueeye.common.PlaceStore;
import com.uu.uueeye.component.popup.FencePopup;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.LocationOverlay;

/**
 * 电子围栏在地图中显示
 * 
 */
public class CellEFenceAlarmOnMap extends CellViewBase {
	/**
	 * Holds the alarm records; every index passed to this class's methods is a position in this
	 * popup.
	 */
	FencePopup popup;
	/**
	 * Taken from the "index" intent extra, defaulting to 0. It is the record shown first and the
	 * index stored on the marker.
	 */
	int selectedIndex;
	private CircleOverlay circleOverlay;
	private ItemOverlay itemOverlay;
	ItemClickListener itemListener = new AlarmMapItemListener(this);
	/**
	 * loadFence shows the popup and animates only on its first call; later calls just move the
	 * popup to selectedIndex.
	 */
	boolean firstLoad = true;
	/**
	 * The last index moveToFence animated to.
	 */
	int currentIndex = 0;
	View.OnClickListener clickListener = new AlarmMapClickListener(this);

	/**
	 * Type 1 prefixes the fence name with the "entered" phrase and type 2 with the "drove out of"
	 * phrase. Any other type returns the bare name, so a type-1 alarm on a fence named "Home"
	 * reads "进入了Home".
	 */
	private String describeAlarm(FenceRecord alarm) {
		String address = alarm.getName();

		switch (alarm.getType()) {
		case 1:
			address = "进入了" + address;
			break;
		case 2:
			address = "开出了" + address;
			break;
		}

		return address;
	}

	/**
	 * The circle uses the fence centre and radius, while the marker uses the alarm point, so the
	 * two can differ. The index is not range-checked here.
	 */
	private void showFenceOverlay(int index) {
		FenceRecord alarm = (FenceRecord) popup.get(index);
		GeoPoint center = new GeoPoint(alarm.getLatitude(), alarm
				.getLongitude());

		// The circle is added to the map only once; later calls move and resize the same circle,
		// so the map never holds two.
		if (circleOverlay == null) {
			circleOverlay = new CircleOverlay();
			circleOverlay.setCircleColor(getResources().getColor(
					R.color.circle_fill_color));
			circleOverlay.setCircleCenter(center);
			circleOverlay.setCircleRadius(alarm.getRadius());

			mapView.addCircleOverlay(circleOverlay);
		} else {
			circleOverlay.setCircleCenter(center);
			circleOverlay.setCircleRadius(alarm.getRadius());
		}

		MarkerItem item = new MarkerItem();
		item.setPoint(new GeoPoint(alarm.getPointLatitude(), alarm
				.getPointLongitude()));
		item.setIcon(getResources().getDrawable(R.drawable.x15), false);
		item.setAnchor(0);
		item.setTitle(describeAlarm(alarm));
		item.setIndex(selectedIndex);

		GeoPoint alarmPoint = new GeoPoint(alarm.getPointLatitude(), alarm
				.getPointLongitude());
		// Only the first display sets the camera target; later calls replace the marker item and
		// leave the movement to moveToFence's animation.
		if (itemOverlay == null) {
			itemOverlay = new ItemOverlay(this, 18, itemListener);
			itemOverlay.setItem(item);
			mapView.addOverlay(itemOverlay);

			// The view is sized to the circle's diameter, radius * 2. That distance becomes a zoom
			// level, then a scale: a 500 radius fits a distance of 1000 on screen.
			targetScale = (int) SolvevelManager.getScale((int) SolvevelManager
					.getZoomLevelByScale(mapView.getZoomlevelByDistance(alarm
							.getRadius() * 2)));
			targetRotation = 0;
			targetTilt = 0;
			targetCenter = alarmPoint;
			targetMode = -1;
			targetChanged = true;
		} else {
			itemOverlay.updateItem(item);
		}

		mapView.requestRender();
	}

	/**
	 * Out-of-range indices are ignored. The place id is the popup index, which onPlaceAction casts
	 * back to int to open the dialog for the same record.
	 */
	final void addAlarmRecord(int index) {
		if (index >= 0 && index < popup.size()) {
			FenceRecord fence = (FenceRecord) popup.get(index);
			PlaceRecord place = new PlaceRecord();
			place.setLongitude(fence.getPointLongitude());
			place.setLatitude(fence.getPointLatitude());
			place.setName(fence.getName());
			place.setDescription(describeAlarm(fence));
			place.setId((long) index);
			place.setType(18);

			PlaceStore.addPlace(place);
		}
	}

	/**
	 * Overlays are updated before the move animation starts. The animation runs from the current
	 * map centre to the alarm point, using an AcceleratedHandler built with 800 and false.
	 */
	final void moveToFence(int index) {
		showFenceOverlay(index);

		FenceRecord alarm = (FenceRecord) popup.get(index);

		GeoPoint start = mapView.getMapCenter();
		GeoPoint end = new GeoPoint(alarm.getPointLatitude(), alarm
				.getPointLongitude());
		MoveAnimation anim = new MoveAnimation(start, end,
				new AcceleratedHandler(800, false), mapView.getController());
		mapView.addAnimation(anim);

		mapView.requestRender();

		currentIndex = index;
	}

	/**
	 * Only the upper bound is tested; an index past the end returns false. Otherwise the enabled
	 * state is looked up in FenceManager by the fence id.
	 */
	final boolean isFenceEnabled(int index) {
		if (popup.size() > index) {
			FenceRecord fence = (FenceRecord) popup.get(index);
			FenceManager manager = FenceManager.getInstance();
			return manager.isEnabled(fence.getId());
		}

		return false;
	}

	/**
	 * The popup and selectedIndex must be set before loadFence, because it reads both. onCreate
	 * calls setupViews before this method.
	 */
	private void initMap() {
		FenceManager manager = FenceManager.getInstance();
		popup = new FencePopup(manager.getAlarms());

		selectedIndex = this.getIntent().getIntExtra("index", 0);

		loadFence();

		if (mapView.getMyLocationOverlay() != null) {
			mapView.getMyLocationOverlay().hideAccuracyRange();
		}
	}

	/**
	 * Nulling both references makes the next showFenceOverlay recreate the overlays and set a
	 * fresh camera target.
	 */
	final void clearMap() {
		if (circleOverlay != null) {
			mapView.removeCircleOverlay(circleOverlay);
		}
		circleOverlay = null;

		if (itemOverlay != null) {
			mapView.removeOverlay(itemOverlay);
		}
		itemOverlay = null;

		mapView.requestRender();
		clearPopup();
	}

	final void loadFence() {
		if (firstLoad) {
			firstLoad = false;

			showPopup(new AlarmMapPopup(this, popup), selectedIndex);

			moveToFence(selectedIndex);
		} else {
			updatePopup(selectedIndex);
		}
	}

	@Override
	protected  void setupViews() {
		super.initViews();

		findViewById(R.id.left_btn).setOnClickListener(new AlarmMapBackListener(this));
		((TextView) findViewById(R.id.tv_head)).setText("提醒记录");

		ImageButton r = (ImageButton) findViewById(R.id.ib_right1);
		r.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_bt_map));
		r.setOnClickListener(new AlarmMapRightButtonListener(this));
	}

	@Override
	protected void onPlaceAction(PlaceRecord place, int action) {
		// Action 10 opens a dialog for the popup index stored in the place id. The superclass
		// handler runs afterwards for every action, including 10.
		switch (action) {
		case 10:
			new AlarmMapDialog(this, this, R.style.style_dlg, (int) place
					.getId()).show();
			break;
		default:
			break;
		}
		super.onPlaceAction(place, action);
	}

	/**
	 * Following the user's location is turned off while this screen shows, so the map stays on the
	 * fence; onDestroy turns it back on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ef_onmap);

		setupViews();
		initMap();

		LocationOverlay loc = (LocationOverlay) mapView
				.getMyLocationOverlay();
		if (loc != null) {
			loc.setFollowEnabled(false);
			loc.hideAccuracyRange();
		}
	}

	/**
	 * The overlays and popup are removed before following is restored and the superclass is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		clearMap();

		LocationOverlay loc = (LocationOverlay) mapView
				.getMyLocationOverlay();
		if (loc != null) {
			loc.setFollowEnabled(true);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
