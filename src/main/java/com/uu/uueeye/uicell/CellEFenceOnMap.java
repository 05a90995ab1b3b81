/*
 * Map screen showing every saved fence at once: one circle and one listed marker per fence, plus a
 * separate highlight marker on the selected fence's centre. initFences builds the popup from
 * FenceManager's fence list and reads the start index from the "index" extra. loadFenceAt then
 * shows the popup and moves to that fence. moveToFence redraws the highlight and, when asked,
 * rebuilds every circle and listed marker before animating the map. Marker place actions open a
 * dialog or hand the fence to CellEFenceSelectPosition for editing. clearOverlays, called from
 * onDestroy, removes the map layers and the popup.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.CircleOverlay;
import com.solvevel.android.maps.animation.MoveAnimation;
import com.solvevel.android.maps.animation.handler.AcceleratedHandler;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.electronicFence.FenceManager;
import com.uu.engine.user.electronicFence.entity.FenceInfo;
import com.uu.lib.data.place.PlaceRecord;
import com.uu.lib.overlay.ItemClickListener;
import com.uu.lib.overlay.ItemOverlay;
import com.uu.lib.overlay.MarkerItem;
import com.uu.lib.overlay.MarkerOverlay;
import com.uu.uueeye.R;
import com.uu.uueeye.common.PlaceStore;
import com.uu.uueeye.component.popup.FencePopup;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.LocationOverlay;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在地图中显示围栏详细信息
 * 
 */
public class CellEFenceOnMap extends CellViewBase {
	/**
	 * Holds the fences; marker indices and place ids are positions in this popup.
	 */
	FencePopup popup;
	int selectedIndex;
	private MarkerOverlay pointOverlay;
	private ItemOverlay itemOverlay;
	/**
	 * The MarkerItem list, one per fence, given to itemOverlay.
	 */
	private List overlayList = new ArrayList();
	/**
	 * The CircleOverlay objects added to the map, kept so they can be removed later.
	 */
	private List circleOverlays = new ArrayList();
	ItemClickListener itemListener = new FenceMapItemListener(this);
	boolean firstLoad = true;
	/**
	 * When true, action 10 does not open the dialog.
	 */
	boolean readOnly;
	View.OnClickListener clickListener = new FenceMapClickListener(this);

	/**
	 * Rules 1, 2 and 3 map to the enter, drive-out, and both labels; any other rule gives an empty
	 * string.
	 */
	private String describeType(FenceInfo fence) {
		String address = "";

		switch (fence.getRule()) {
		case 1:
			address = "进入提醒";
			break;
		case 2:
			address = "开出提醒";
			break;
		case 3:
			address = "开出/进入提醒";
			break;
		}

		return address;
	}

	/**
	 * With rebuild false, only the highlight marker moves. With rebuild true, all circles are
	 * removed and recreated, and the marker list is rebuilt; with three fences that is three
	 * circles and three items indexed 0 to 2.
	 */
	private void showFences(int index, boolean rebuild) {
		FenceInfo info = (FenceInfo) popup.get(index);
		GeoPoint center = new GeoPoint(info.getLatitude(), info.getLongitude());

		// 同时显示所有围栏
		if (rebuild) {
			if (!circleOverlays.isEmpty()) {
				for (CircleOverlay circle : (List<CircleOverlay>) circleOverlays) {
					mapView.removeCircleOverlay(circle);
				}

				circleOverlays.clear();
			}
			overlayList.clear();
			int count = popup.size();
			for (int i = 0; i < count; i++) {
				FenceInfo fenceInfo = (FenceInfo) popup.get(i);
				GeoPoint pt = new GeoPoint(fenceInfo.getLatitude(), fenceInfo
						.getLongitude());

				CircleOverlay c = new CircleOverlay();
				c.setCircleCenter(pt);
				c.setCircleRadius(fenceInfo.getRadius());
				c.setCircleColor(getResources().getColor(
						R.color.circle_fill_color));
				circleOverlays.add(c);

				mapView.addCircleOverlay(c);

				MarkerItem item = new MarkerItem();
				item.setIcon(getResources().getDrawable(R.drawable.x11), false);
				item.setAnchor(0);
				item.setPoint(pt);
				item.setTitle(fenceInfo.getName());
				item.setIndex(i);

				overlayList.add(item);
			}

			// The camera target is set only when the item overlay is first created. It centres on
			// the selected fence, sized to that fence's diameter (radius * 2).
			if (itemOverlay == null) {
				itemOverlay = new ItemOverlay(this, 17, itemListener);
				itemOverlay.setItems(overlayList);

				mapView.addOverlay(itemOverlay);

				targetScale = (int) SolvevelManager
						.getScale((int) SolvevelManager
								.getZoomLevelByScale(mapView
										.getZoomlevelByDistance(info
												.getRadius() * 2)));
				targetRotation = 0;
				targetTilt = 0;
				targetMode = -1;
				targetCenter = center;
				targetChanged = true;
			} else {
				itemOverlay.updateItems(overlayList);
			}
		}

		// The highlight sits in its own overlay, so changing the selection never rebuilds the
		// fence list.
		MarkerItem item = new MarkerItem();
		item.setIcon(getResources().getDrawable(R.drawable.x12), false);
		item.setAnchor(0);
		item.setPoint(center);
		if (pointOverlay == null) {
			pointOverlay = new MarkerOverlay(this, 17);
			pointOverlay.setItem(item);

			mapView.addOverlay(pointOverlay);
		} else {
			pointOverlay.updateItem(item);
		}

		mapView.requestRender();
	}

	/**
	 * The first call shows the popup and rebuilds all overlays; later calls only move the popup to
	 * the index.
	 */
	private void loadFenceAt(int index) {
		if (firstLoad) {
			firstLoad = false;

			showPopup(new FenceMapPopup(this, popup), index);

			moveToFence(index, true);
		} else {
			updatePopup(index);
		}
	}

	/**
	 * Unlike the alarm screen, the animation ends at the fence centre. selectedIndex is updated
	 * after the move has been queued.
	 */
	private void moveToFence(int index, boolean rebuild) {
		showFences(index, rebuild);

		FenceInfo fenceInfo = (FenceInfo) popup.get(index);

		GeoPoint start = mapView.getMapCenter();
		GeoPoint end = new GeoPoint(fenceInfo.getLatitude(), fenceInfo
				.getLongitude());
		MoveAnimation anim = new MoveAnimation(start, end,
				new AcceleratedHandler(800, false), mapView.getController());
		mapView.addAnimation(anim);

		mapView.requestRender();

		selectedIndex = index;
	}

	/**
	 * Out-of-range indices are ignored. The place id stores the popup index, which onPlaceAction
	 * reads back.
	 */
	final void addFenceRecord(int index) {
		if (index >= 0 && index < popup.size()) {
			FenceInfo fence = (FenceInfo) popup.get(index);
			PlaceRecord place = new PlaceRecord();
			place.setLongitude(fence.getLongitude());
			place.setLatitude(fence.getLatitude());
			place.setName(fence.getName());
			place.setDescription(describeType(fence));
			place.setId((long) index);
			place.setType(18);

			PlaceStore.addPlace(place);
		}
	}

	/**
	 * The dialog is closed before removing the fence by its id; the result is FenceManager's
	 * answer. The overlays are not refreshed here.
	 */
	final boolean deleteFence(int index) {
		UIActivity.closeDialog();

		return FenceManager.getInstance().removeFence(
				((FenceInfo) popup.get(index)).getId());
	}

	final void clearOverlays() {
		for (CircleOverlay circle : (List<CircleOverlay>) circleOverlays) {
			mapView.removeCircleOverlay(circle);
		}
		circleOverlays.clear();

		if (itemOverlay != null) {
			mapView.removeOverlay(itemOverlay);
		}
		itemOverlay = null;

		if (pointOverlay != null) {
			mapView.removeOverlay(pointOverlay);
		}
		itemOverlay = null;

		mapView.requestRender();
		clearPopup();
	}

	/**
	 * Resetting firstLoad makes loadFenceAt show the popup and build the overlays.
	 */
	private void initFences() {
		FenceManager manager = FenceManager.getInstance();
		popup = new FencePopup(manager.getFences());

		selectedIndex = this.getIntent().getIntExtra("index", 0);
		firstLoad = true;
		loadFenceAt(selectedIndex);
	}

	@Override
	protected  void setupViews() {
		super.initViews();

		((ImageButton) findViewById(R.id.left_btn)).setOnClickListener(new FenceMapBackListener(this));
		((TextView) findViewById(R.id.tv_head)).setText("查看围栏");

		TextView tv = (TextView) findViewById(R.id.save_btn);
		tv.setText("添加");
		tv.setOnClickListener(new FenceMapAddListener(this));
	}

	/**
	 * Action 10 opens the dialog for the stored index unless readOnly is set.
	 */
	@Override
	protected void onPlaceAction(PlaceRecord place, int action) {
		switch (action) {
		case 10:
			if (!readOnly)
				new FenceMapDialog(this, this, R.style.style_dlg, (int) place
						.getId()).show();
			break;

		// The fence at the place's popup index is sent as "fence_info", with "isEdit" set, to the
		// position screen. The superclass handles only actions other than 10 and 11.
		case 11:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("fence_info",
					(Serializable) popup
							.get((int) place.getId()));
			intent.putExtras(bundle);
			
			intent.putExtra("isEdit", true);
			intent.setClass(CellEFenceOnMap.this,
					CellEFenceSelectPosition.class);
			startActivity(intent);
			break;

		default:
			super.onPlaceAction(place, action);
			break;
		}
	}
	
	/**
	 * Message 1573 copies PlaceStore's selected index into selectedIndex; every message, including
	 * null, then reaches the superclass.
	 */
	@Override
	protected void dealOsMsg(Message msg){
		if(msg != null){
			switch(msg.what){
			case 1573:
				selectedIndex=(int)PlaceStore.getInstance().getSelectedIndex();
				break;
			default:
				break;
			}
		}
		
		super.dealOsMsg(msg);
	}

	/**
	 * Views are set up before the fences are loaded. Location following and the accuracy ring are
	 * then turned off for this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ef_information);

		setupViews();
		initFences();

		LocationOverlay loc = (LocationOverlay) mapView
				.getMyLocationOverlay();
		if (loc != null) {
			loc.setFollowEnabled(false);
			loc.hideAccuracyRange();
		}
	}

	/**
	 * The overlays are removed before following is re-enabled and the superclass is destroyed.
	 */
	@Override
	protected void onDestroy() {
		clearOverlays();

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
