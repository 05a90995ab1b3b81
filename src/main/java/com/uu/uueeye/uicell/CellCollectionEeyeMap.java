/*
 * Places a list of user electronic eyes, taken from ListStore, on a map and lets the user step
 * through them, show a popup for the current one, move it by picking a new map centre, edit it in
 * CellUueeyeContent, or delete it. index and count drive the popup and the previous/next buttons.
 * refreshRouteOverlay stores index in the popup so handlePopupAction can find the item again.
 * Edits go to UserEeyeRepository on a copy first, are mirrored into items only when the update
 * succeeds, and are then handed to SyncManager for upload.
 */
package com.uu.uueeye.uicell;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.maps.PopupOverlay;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.lib.overlay.PoiOverlay;
import com.uu.lib.overlay2.PopupBuilder;
import com.uu.lib.media.VideoInfo;
import com.uu.model.RankedPoi;
import com.uu.app.service.EngineDispatcher;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ListStore;
import com.uu.uueeye.state.MarkerIconHelper;
import com.uu.uueeye.state.SharedSession;
import com.uu.uueeye.uicell.base.CellViewBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CellCollectionEeyeMap extends CellViewBase {

	private final int startIndex = 0;

	/**
	 * index is the current item position and count the number of items on the overlay; both start
	 * at 0, so an empty list leaves navigation disabled.
	 */
	int index = startIndex;
	int count = startIndex;
	/**
	 * 2为添加的电子眼，其他为误报的电子眼
	 */
	private int eeyeType = -1;

	ImageButton prevButton;
	ImageButton nextButton;
	private ImageButton detailButton;
	private ImageButton closeButton;
	private ImageButton deleteButton;

	private EeyeDeleteDialog popupDialog;

	LinearLayout bottomBar;
	LinearLayout editPanel;
	RelativeLayout overlayContainer;

	List items;

	public PoiOverlay overlay;

	private int maxZoomScale = 200;

	/**
	 * Written in onPause while saveScale is true, then restored on later resumes and when the back
	 * key closes the overlay container.
	 */
	int savedScale = 0;

	boolean pendingLoad = false;

	boolean saveScale = true;
	boolean pickingLocation = false;

	public static float scaleFactor = 0;
	public boolean firstLoad = true;

	private DecimalFormat coordFormat;

	private int selectedIndex = 0;

	/**
	 * 0时定位到选中的电子眼，否则定位到当前位置
	 */
	private int showType = 0;

	/**
	 * These static helpers take the screen and return the value just set: false here, true in the
	 * next one.
	 */
	static boolean stopPickingLocation(CellCollectionEeyeMap self) {
		self.pickingLocation = false;
		return self.pickingLocation;
	}

	static boolean startFollowingMyLocation(CellCollectionEeyeMap self) {
		self.followMyLocation = true;
		return self.followMyLocation;
	}

	public CellCollectionEeyeMap() {
		// Five decimal places: a coordinate of 1.0 is formatted as "1.00000".
		coordFormat = new DecimalFormat("#0.00000");
	}

	/**
	 * Trace for count 3: index 0 disables previous and enables next, index 1 enables both, and
	 * index 2 enables previous and disables next. With count 1 both buttons stay off.
	 * setPressed(false) clears a pressed look left on a button that becomes disabled.
	 */
	private void syncNavigationState() {
		if (count == 0) {
			prevButton.setEnabled(false);
			prevButton.setPressed(false);
			nextButton.setEnabled(false);
			nextButton.setPressed(false);
		} else if (index <= 0) {
			prevButton.setEnabled(false);
			prevButton.setPressed(false);
			if (count == 1) {
				nextButton.setEnabled(false);
				nextButton.setPressed(false);
			} else {
				nextButton.setEnabled(true);
			}
		} else if (index == count - 1) {
			nextButton.setEnabled(false);
			nextButton.setPressed(false);
			prevButton.setEnabled(true);
		} else {
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
		}
	}

	private void refreshRouteOverlay() {
		// The size check skips the popup when index is past the end of the list.
		if (items != null && items.size() > index) {
			VideoInfo popInfo = new VideoInfo();
			RankedPoi mapPoint = (RankedPoi) items.get(index);

			// The popup carries the item position in its duration slot, longitude in width and
			// latitude in height, and handlePopupAction and buildOverlay read them back from
			// there. Level 15 marks it as an eye popup.
			popInfo.setDuration(index);
			popInfo.setWidth(mapPoint.location.getLongitude());
			popInfo.setHeight(mapPoint.location.getLatitude());
			popInfo.setTitle(mapPoint.getName());
			popInfo.setSubtitle(DisplayUtil.formatDateTime(mapPoint.updateTime));
			popInfo.setLevel(15);
			Drawable headSmallIcon = getResources().getDrawable(
					R.drawable.head_eeye_success);

			// 头部图标
			int headIcon = mapPoint.getCount();
			// getCount holds a drawable resource id; 0 keeps the default head icon.
			if (headIcon != 0) {
				headSmallIcon = getResources().getDrawable(headIcon);
			}
			// The icon must be a BitmapDrawable or this cast throws; a pixel height of 40 becomes
			// position -40.
			int y = ((BitmapDrawable) headSmallIcon).getBitmap().getHeight();

			// 高度
			popInfo.setPosition(-y);
			SharedSession.setPopupInfo(popInfo);
			showPopup(popInfo);
		}
	}

	@Override
	protected final PopupOverlay buildOverlay(
			VideoInfo popInfo) {
		// Only level-15 popups of type 2 (which also get the fourth icon) or type 4 get the custom
		// layout; everything else, including level 15 with another type, uses the base popup.
		// GeoPoint takes latitude (height) first.
		if (popInfo.getLevel() == 15) {
			if (eeyeType == 2) {
				return PopupBuilder.create(this, new GeoPoint(
						popInfo.getHeight(), popInfo.getWidth()),
						popInfo.getLevel(), popupCallback).addFourthIcon()
						.addMultiLineText(popInfo.getTitle()).addFifthIcon()
						.build();
			} else if (eeyeType == 4) {
				return PopupBuilder.create(this, new GeoPoint(
						popInfo.getHeight(), popInfo.getWidth()),
						popInfo.getLevel(), popupCallback)
						.addMultiLineText(popInfo.getTitle()).addFifthIcon()
						.build();
			}
		}
		return super.buildOverlay(popInfo);
	}

	@Override
	public final void initViews() {
		super.initViews();
		TextView title = (TextView) findViewById(R.id.head_text);
		// The title and the delete button both depend on eeyeType, so onCreate sets it before
		// calling this.
		if (eeyeType == 2) {
			title.setText("添加的电子眼");
		} else {
			title.setText("误报的电子眼");
		}
		findViewById(R.id.head_text_save).setOnClickListener(
				new ActivityFinishListener(this));
		// head_close gets this listener, but closeButton below is the same view, and its
		// setOnClickListener replaces this one with closeListener.
		findViewById(R.id.head_close).setOnClickListener(new ExitClickListener(
				this));
		prevButton = (ImageButton) findViewById(R.id.bottom_eeye_bar_left_btn);
		nextButton = (ImageButton) findViewById(R.id.bottom_eeye_bar_right_btn);
		prevButton.setOnClickListener(prevListener);
		nextButton.setOnClickListener(nextListener);
		detailButton = (ImageButton) findViewById(R.id.bottom_eeye_bar_edit_btn);
		detailButton.setOnClickListener(new FinishEeyeMapListener(this));

		deleteButton = (ImageButton) findViewById(R.id.bottom_eeye_bar_del_btn);
		deleteButton.setOnClickListener(deleteListener);
		if (eeyeType == 2) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		bottomBar = (LinearLayout) findViewById(R.id.bottom_eeye_btn_bar);
		closeButton = (ImageButton) findViewById(R.id.head_close);
		closeButton.setOnClickListener(closeListener);
		editPanel = (LinearLayout) findViewById(R.id.edit_ele_point);
		overlayContainer = (RelativeLayout) findViewById(R.id.overlao_container);

	}

	@Override
	protected final void onCenterChanged(GeoPoint pnt) {
		if (pickingLocation) {
			editPanel.setVisibility(View.GONE);
			// A copy goes to the repository, so the list item keeps its old position if updateEeye
			// reports no change.
			RankedPoi mapPoint = ((RankedPoi) items.get(selectedIndex)).copy();

			mapPoint.location.setLatitude(pnt.latitude);
			mapPoint.location.setLongitude(pnt.longitude);
			mapPoint.setType(2);
			// 更新用户电子眼
			boolean isChanged = UserEeyeRepository.getInstance().updateEeye(
					mapPoint);

			if (isChanged) {
				((RankedPoi) items.get(selectedIndex)).location
						.setLatitude(pnt.latitude);
				((RankedPoi) items.get(selectedIndex)).location
						.setLongitude(pnt.longitude);
				// 清除上传任务
				EngineDispatcher.updateCamera(mapPoint);
				SyncManager.getInstance().syncEeyes();
				// After a successful update, the eye is set to type 4 both in the copy sent for
				// upload and in the list, and the overlay is marked dirty.
				mapPoint.setType(4);
				((RankedPoi) items.get(selectedIndex))
						.setType(4);

				// 同步
				SyncManager.getInstance().uploadEeyeInfo(mapPoint,
						1,
						3);
				overlay.markDirty();
			}

			// Whether or not the update succeeded, the popup returns to the picked eye and picking
			// mode ends.
			index = selectedIndex;
			refreshRouteOverlay();

			pickingLocation = false;
		} else {
			super.onCenterChanged(pnt);
		}
	}

	@Override
	protected final void handlePopupAction(final VideoInfo popInfo,
			final int action) {
		// The position comes from the duration slot written in refreshRouteOverlay; a position
		// past the end of items ignores the action.
		final int position = (int) popInfo.getDuration();
		if (items != null && items.size() > position) {
			switch (action) {
			case 9:
				// Action 9 enters picking mode, so the next centre change in onCenterChanged moves
				// the eye at this position.
				editPanel.setVisibility(View.VISIBLE);
				pickingLocation = true;
				selectedIndex = position;
				mapView.setPopupOverlay(null);// 隐藏弹出窗口
				mapView.requestRender();
				break;
			case 10:
				try {
					editPanel.setVisibility(View.GONE);
					pickingLocation = false;
					// The delete dialog is built once and reused, with its index updated on each
					// request.
					if (popupDialog == null) {
						popupDialog = new EeyeDeleteDialog(this, this);
					}
					popupDialog.setIndex(position);
					if (!popupDialog.isShowing()) {
						popupDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				// Only type 2 eyes open the editor. Request code 0 sends its result to the first
				// case of onActivityResult, which reads back index, name, speed and type. The
				// bundle maps getStatus to angle, getSubRank to speed and getRank to type.
				if (eeyeType == 2) {
					Intent intent = new Intent();
					intent.setClass(CellCollectionEeyeMap.this,
							CellUueeyeContent.class);
					Bundle bundle = new Bundle();
					bundle.putInt("index", position);
					bundle.putString("name",
							((RankedPoi) items.get(position)).getName());
					bundle.putInt("angle",
							((RankedPoi) items.get(position)).getStatus());
					bundle.putInt("speed", ((RankedPoi)
							items.get(position)).getSubRank());
					bundle.putInt("type",
							((RankedPoi) items.get(position)).getRank());
					// Raw value / 2560 / 3600 in five decimal places, e.g. 9216000 becomes "1.00000".
					bundle.putString(
							"lon",
							coordFormat.format(((RankedPoi) items.get(position)).location
									.getLongitude() / 2560f / 3600f));
					bundle.putString(
							"lat",
							coordFormat.format(((RankedPoi) items.get(position)).location
									.getLatitude() / 2560f / 3600f));
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);
				}
				break;
			}
		}
	}

	public final void resetToMyLocation() {
		// The back mode is applied only when a location fix exists; center mode 0 is set in every
		// case.
		backToMyPositionActor.spinnerView.setEnabled(true);
		if (mapView != null && myLocationOverlay != null
				&& myLocationOverlay.getMyLocation() != null) {
			int _backMode = resolveMode();
			backToMyPositionActor.setLevel(_backMode);
			modeActor.setOffset(_backMode);
		}
		CellViewBase.myLocationOverlay
				.setCenterMode((byte) 0);
		updateMapCenterMode();
		updateCentreActor();
	}

	protected final void showSelectedItem() {
		// A negative index or an empty list shows nothing.
		if (index >= 0 && count > 0) {
			myLocationOverlay
					.setCenterMode((byte) 0);
			refreshRouteOverlay();
		}
	}

	public final void refreshMarkers() {
		// An empty list removes any popup; the buttons and the map are refreshed in both cases.
		if (count > 0) {
			showSelectedItem();
		} else {
			mapView.setPopupOverlay(null);
		}
		syncNavigationState();
		mapView.requestRender();
	}

	private View.OnClickListener deleteListener = new EeyeMapAddListener(this);

	@Override
	protected final void onPostInit() {
	}

	@Override
	public final void toggleCenterMode() {
		super.toggleCenterMode();
	}

	@Override
	protected final void updateMapZoomMode() {
		super.updateMapZoomMode();

		int mapScale = (int) mapView.getMapScale();
		// Only type 2 screens touch the delete button: a scale of 250 disables it, and 200 or less
		// enables it.
		if (eeyeType == 2) {
			// For added eyes, the add tool is disabled when the map scale is above 200.
			if (mapScale > maxZoomScale) {
				deleteButton.setEnabled(false);
			} else {
				deleteButton.setEnabled(true);
			}
		}
	}

	@Override
	public final void updateBearingView() {
		if (overlayContainer.getVisibility() == View.GONE) {
			super.updateBearingView();
		}
	}

	View.OnClickListener extraListener = new EeyeAddIntentListener(
			this);

	private View.OnClickListener prevListener = new PreviousPageClickListener(
			this);
	private View.OnClickListener nextListener = new NextPageClickListener(this);
	private View.OnClickListener closeListener = new ExitToDefaultClickListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results leave everything unchanged.
		if (resultCode == android.app.Activity.RESULT_OK) {
			RankedPoi mapPoint;
			switch (requestCode) {
			case 0:
				try {
					Bundle bundle = data.getExtras();

					// The edited fields are applied to a copy of the overlay's item. Speed and
					// type are cast to byte, so a value such as 200 becomes -56.
					mapPoint = overlay.getPoi(bundle.getInt("index")).copy();
					mapPoint.setName(bundle.getString("name"));
					mapPoint.setSubRank((byte) bundle.getInt("speed"));
					mapPoint.setRank((byte) bundle.getInt("type"));
					// 设置类型和图标
					mapPoint.setType(4);
					MarkerIconHelper.applyMarkerIcon(mapPoint);

					// 更新用户电子眼
					boolean isChanged = UserEeyeRepository.getInstance()
							.updateEeye(mapPoint);

					// Only when the repository accepts the copy are the same fields, including the
					// icon chosen by applyMarkerIcon, written into items and the overlay reloaded.
					if (isChanged) {
						((RankedPoi) items.get(bundle.getInt("index")))
								.setName(mapPoint.getName());
						((RankedPoi) items.get(bundle.getInt("index")))
								.setSubRank(mapPoint.getSubRank());
						((RankedPoi) items.get(bundle.getInt("index")))
								.setRank(mapPoint.getRank());
						((RankedPoi) items.get(bundle.getInt("index")))
								.setType(4);
						((RankedPoi) items.get(bundle.getInt("index")))
								.setCount(mapPoint.getCount());
						overlay.setItems(items);
						// 清除上传任务
						EngineDispatcher.updateCamera(mapPoint);
						SyncManager.getInstance().syncEeyes();

						// 同步
						SyncManager.getInstance().uploadEeyeInfo(mapPoint, 1,
								3);
						showToast(getString(R.string.update_sucessfully));
					} else {
						showToast(getString(R.string.update_fail));
					}
					index = bundle.getInt("index");
					refreshRouteOverlay();
					syncNavigationState();
					mapView.requestRender();
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.update_fail));
				}
				break;
			case 1:
				// Reloads the list with query arguments 2 and 55, replaces items and returns to
				// the first eye; a null result keeps the current list.
				ArrayList list = UserEeyeRepository.getInstance().queryEeyes(
						2, 55);
				if (list != null) {
					items = list;
					overlay.setItems(items);
					count = items.size();
					index = 0;
					syncNavigationState();
					mapView.requestRender();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_eeye_map);

		// The extras are read before initViews because it uses eeyeType; showType decides the
		// first centring in onResume.
		index = getIntent().getIntExtra("position", startIndex);
		eeyeType = getIntent().getIntExtra("eeyeType", -1);
		showType = getIntent().getIntExtra("showType", 0);

		mapScale = 200;
		upwordMode = 0;
		followMyLocation = false;

		initViews();

		items = ListStore.getThirdList();

		overlay = new PoiOverlay(this);
		mapView.getOverlays().add(overlay);
		// count stays 0 when the list is null or empty, which keeps both navigation buttons
		// disabled.
		if (items != null && items.size() > 0) {
			overlay.setItems(items);
			count = overlay.size();
		}

		if (eeyeType == 2) {
			mapView.setElecEye(true);
		} else {
			mapView.setElecEye(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back first closes the overlay container, restoring the map controls and the saved
			// scale, and otherwise cancels picking mode. Only when neither is open does the
			// default back handling run.
			if (overlayContainer.getVisibility() == View.VISIBLE) {
				saveScale = true;
				overlayContainer.setVisibility(View.GONE);
				overlayContainer.removeAllViews();
				viewScaleActor.setVisibility(View.VISIBLE);
				backToMyPositionActor.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
				mapView.getController().setMapScale(savedScale);

				updateBearingView();
				mapView.requestRender();
				return true;
			} else if (editPanel.getVisibility() == View.VISIBLE) {
				editPanel.setVisibility(View.GONE);
				pickingLocation = false;
				return true;
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Following is switched on while the screen is away and off again in onResume.
		CellViewBase.myLocationOverlay.setFollowEnabled(true);
		if (saveScale) {
			savedScale = (int) mapView.getMapScale();
		}
		editPanel.setVisibility(View.GONE);
		overlayContainer.removeAllViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CellViewBase.myLocationOverlay.setFollowEnabled(false);

		saveScale = true;
		pendingLoad = false;
		pickingLocation = false;
		overlayContainer.setVisibility(View.GONE);

		viewScaleActor.setVisibility(View.VISIBLE);

		backToMyPositionActor.setVisibility(View.VISIBLE);

		// On first load, show type 0 centres on the selected eye, and other types centre on the
		// current location once there is one. Later resumes only restore the scale.
		if (firstLoad) {
			firstLoad = false;
			if (showType == 0) {
				if (count > 0) {
					myLocationOverlay
							.setCenterMode((byte) 0);
					showSelectedItem();
				}
			} else if (myLocationOverlay.getMyLocation() != null) {
				mapView.getController().setCenter(
						new GeoPoint(myLocationOverlay.getMyLocation()));
			}
		} else {
			mapView.getController().setMapScale(savedScale);
		}

		syncNavigationState();
		bottomBar.setVisibility(View.VISIBLE);

		// Visibility is set again here; updateMapZoomMode below then sets its enabled state for
		// the current scale.
		if (eeyeType == 2) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}

		updateMapZoomMode();
		updateCentreActor();

		mapView.requestRender();
		mapView.isMapLayerPickUp(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
