/*
 * Shows a saved place correction: its status, update state, place fields, an optional map pin and
 * a photo. onCreate reads everything from the PoiInfo2 in the "ugcInfo" extra, which is required.
 * The photo comes from a local thumbnail path or, failing that, from a background
 * PlaceRecoveryResultRunnable, whose result returns through notifyPhotoLoaded into
 * PhotoLoadRunnable on the UI thread. The map view receives onPause and onResume, and onDestroy
 * removes its overlay. onActivityResult reloads the record by id and passes the id back as this
 * activity's result.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPlaceRecoveryRslt extends UIActivity {

	PoiInfo2 ugcInfo;
	ProgressBar progressBar;
	private UIMapView mapView;
	private View mapContainer;
	private BaseItemOverlay mapOverlay;
	private ImageView photoView;
	private Bitmap bitmap;

	/**
	 * posts the load result and updates the page on the UI thread
	 */
	static void notifyPhotoLoaded(CellPlaceRecoveryRslt rslt, boolean success) {
		// The post is made only on success, but the page is updated on the UI thread in both
		// cases.
		if (success) {
			UIPostMe(1574, 1);
		}
		if (rslt != null) {
			rslt.runOnUiThread(new PhotoLoadRunnable(rslt, success));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uicell_ugc_submit_place_recovery_rslt);

		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.uicell_ugc_submit_top);
		TextView titleTxt = (TextView) titleLayout
				.findViewById(R.id.uicell_title_title);
		titleTxt.setText(getResources().getString(
				R.string.uicell_ugc_recovery_result_title));
		findViewById(R.id.uicell_title_btn_accept).setOnClickListener(new RecoveryFinishClickListener2(this));
		ImageButton helpBtn = (ImageButton) titleLayout
				.findViewById(R.id.uicell_title_btn_help);
		helpBtn.setOnClickListener(new RecoveryRuleClickListener(this));

		ugcInfo = (PoiInfo2) getIntent().getSerializableExtra("ugcInfo");

		// set status text
		LinearLayout layout = (LinearLayout) findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_status_layout);
		TextView statusView = (TextView) layout
				.findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_status);
		// By correction type: 0 (added place) is pending, 3 is place not existing, 1 lists the
		// wrong fields; any other value shows empty text.
		int status = ugcInfo.getType();
		// Type 0 comes first because CellPlaceNotExist submits type 3, which lands in the branch
		// below.
		if (status == 0) {
			statusView.setText(R.string.uicell_ugc_work_submit_status_pending);

		} else if (3 == status) {
			statusView.setText(R.string.nomative_submit_uicell_ugc_current_place_not_exist);
		} else if (1 == status) {
			// analyse what kind of information error
			int error = ugcInfo.getLabel();
			// The label is a bit mask: 1 is name, 2 is address and 4 is phone. For example, 5 sets
			// fields[0] and fields[2]. A separator is added only when an earlier part exists, so
			// the text becomes name, separator, phone, then the error suffix.
			boolean[] fields = new boolean[3];
			if ((error & 1) == 1) {
				fields[0] = true;
			}
			if ((error & 2) == 2) {
				fields[1] = true;
			}
			if ((error & 4) == 4) {
				fields[2] = true;
			}
			TextView tv = (TextView)((LinearLayout) findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_status_layout)).findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_status);
			String info = "";
			if (fields[0]) {
				info += "名称";
			}
			if (fields[1]) {
				if (fields[0]) {
					info += "、地址位置";
				} else {
					info += "地址位置";
				}
			}
			if (fields[2]) {
				if (fields[0] || fields[1]) {
					info += "、电话缺少";
				} else {
					info += "电话缺少";
				}
			}
			tv.setText(info + "错误");
		} else {
			statusView.setText("");
		}
		// poi update status: the store's operation, 1 once the server holds the correction
		TextView updateStatusView = (TextView) layout
				.findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_update_status);
		int updateStatus = ugcInfo.getStatus();
		if (updateStatus == 0)
			updateStatusView
					.setText(R.string.uicell_ugc_work_submit_update_status_noupdate);
		else if (1 == updateStatus)
			updateStatusView
					.setText(R.string.uicell_ugc_work_submit_update_status_updated);
		else
			updateStatusView
					.setText(R.string.uicell_ugc_work_submit_update_status_unsure);

		TextView updateTimeView = (TextView) layout
				.findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_update_time);
		// The record's address is shown in the update-time view, and that view is hidden when the
		// address is null or empty.
		String address = ugcInfo.getAddress();
		if (address != null && !"".equals(address))
			updateTimeView.setText(address);
		else
			updateTimeView.setVisibility(View.GONE);

		// the place information
		CellPlaceInfo place = ugcInfo.getPlaceInfo();
		// poi name
		TextView titleView = (TextView) findViewById(R.id.uicell_ugc_upload_place_title);
		// getPlaceInfo must not return null, because place is dereferenced here without a check.
		if (place.name != null)
			titleView.setText(ugcInfo.getPlaceInfo().name);
		// poi address
		TextView addressView = (TextView) findViewById(R.id.uicell_ugc_upload_place_address);
		if (place.address != null && !"".equals(place.address))
			addressView.setText(place.address);
		else
			findViewById(R.id.uicell_ugc_upload_place_address_layout)
					.setVisibility(View.GONE);
		// poi phone
		TextView phoneView = (TextView) findViewById(R.id.uicell_ugc_upload_place_phone);
		if (place.phone != null && !"".equals(place.phone))
			phoneView.setText(place.phone);
		else
			findViewById(R.id.uicell_ugc_upload_place_phone_layout)
					.setVisibility(View.GONE);

		// the map is only shown for status 0 and 1
		if (ugcInfo.getType() != 0 && ugcInfo.getType() != 1) {
			findViewById(R.id.locLayout).setVisibility(View.GONE);
		} else {
			mapContainer = findViewById(R.id.uicell_ugc_upload_place_map_container);
			mapView = (UIMapView)findViewById(R.id.uicell_ugc_upload_place_map);
			
			// The map is shown only when both coordinates are non-zero; otherwise the map section
			// stays as the layout defines it.
			if (0 != place.lon && 0 != place.lat) {
				mapContainer.setVisibility(View.GONE);
				mapView.setVisibility(View.VISIBLE);
				mapView.getController().setMapScale(200.0);
				// 设置中心点
				GeoPoint p = new GeoPoint(place.lat, place.lon);
				mapView.getController().setCenter(p);

				// Checking mapOverlay for null ensures that only one pin overlay is added to the
				// map.
				if (mapView != null && mapOverlay == null) {
					MapItem homePoint = new MapItem();
					homePoint.setPoint(p);
					homePoint.setTitle("");
					homePoint.setIconAndFlag(getResources().getDrawable(
							R.drawable.uicell_ugc_position_search_red_icon), false);

					mapOverlay = new BaseItemOverlay(this, 99, null);
					mapOverlay.addItem(homePoint);

					mapView.addOverlay(mapOverlay);
				}
			}
		}

		// poi show photo
		photoView = (ImageView) findViewById(R.id.uicell_ugc_upload_place_photo);
		CellPlaceInfo cpi = ugcInfo.getPlaceInfo();
		// A local thumbnail path is decoded directly. Otherwise, a remote photoSmall value starts
		// the background load, and with neither, the whole picture section is hidden.
		if (cpi.localPhotoSmall != null && !"".equals(cpi.localPhotoSmall)) {
			showPhoto(cpi.localPhotoSmall);
		} else {
			photoView.setVisibility(View.GONE);
			String thumbUrl = cpi.photoSmall;
			if (thumbUrl != null && !"".equals(thumbUrl)) {
				progressBar = (ProgressBar) findViewById(R.id.uicell_ugc_upload_place_photopb);
				progressBar.setVisibility(View.VISIBLE);

				new Thread(new PlaceRecoveryResultRunnable(this)).start();
			} else {
				findViewById(R.id.pictureLayout).setVisibility(View.GONE);
			}
		}
		photoView.setOnClickListener(new RecoveryPhotoClickListener(this));
		TextView descriptionView = (TextView) findViewById(R.id.uicell_ugc_upload_place_not_exist_desc);
		if (place.description != null && !"".equals(place.description))
			descriptionView.setText(place.description);
		else
			((LinearLayout) findViewById(R.id.uicell_ugc_submit_place_recovery_rslt_desc_layout))
					.setVisibility(View.GONE);

	}

	final void showPhoto(String photoPath) {
		// recycle old bitmap
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		// show the result
		bitmap = BitmapFactory.decodeFile(photoPath);
		photoView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		photoView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs after any returning activity, whatever the result code, so the page's record
		// always reflects the latest stored copy. The id is put on the intent so the caller can
		// find the record.
		if (ugcInfo != null) {
			// reload the data
			ugcInfo = PoiCorrectionManager.getInstance().loadCorrection(
					ugcInfo.getInfoId());
			getIntent().putExtra("infoId", ugcInfo.getInfoId());
			setResult(RESULT_OK, getIntent());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mapView) {
			this.mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (null != mapView) {
			mapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs first here; the bitmap and overlay are released after it.
		super.onDestroy();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (null != mapOverlay) {
			if (null != mapView) {
				mapView.removeOverlay(mapOverlay);	
			}
			mapOverlay.clearItems();
			mapOverlay = null;
		}
		
	}

}
