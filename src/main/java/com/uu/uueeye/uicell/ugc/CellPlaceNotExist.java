/*
 * Lets the user report that a listed place no longer exists, with a required photo. onCreate shows
 * the name, address and phone of the place passed in the "relatedpoi" extra. takePhoto or
 * pickPhotoFromAlbum starts a camera or album request, and onActivityResult decodes the chosen
 * file into the preview and records the device location. submit then runs PlaceSubmitCallback2 on
 * the background executor, and buildUgcInfo turns the views, the photo and that location into a
 * type-3 PoiInfo2 for matchPoi. photoPath, photoFromCamera and bitmap are shared by these steps,
 * so a photo must be loaded before a submit can pass its visibility check.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.BackgroundExecutor;
import com.uu.uueeye.uicell.CellWebViewPictureExample;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CellPlaceNotExist extends UIActivity {
	/**
	 * the layout to hold the uploading photo
	 */
	private LinearLayout photoLayout;
	/**
	 * the icon of the photo
	 */
	ImageView photoIconView;
	/**
	 * Text beside the photo icon; it changes to the selected-photo string once a photo decodes.
	 */
	TextView photoTextView;
	/**
	 * the view to show has now upload photo
	 */
	View photoPlaceholder;
	/**
	 * the uploading image view
	 */
	ImageView photoView;
	/**
	 * the uploading image path
	 */
	String photoPath;

	private TextView titleView;
	private TextView addressView;
	private TextView phoneView;
	private EditText descriptionEdit;
	// active bitmap
	Bitmap bitmap = null;

	/**
	 * True only while photoPath names a file that this activity's camera request wrote;
	 * deletePhotoFile relies on it so album images are never deleted.
	 */
	private boolean photoFromCamera = false;
	/**
	 * the file the camera is asked to write, taken as the photo only when the capture succeeds
	 */
	private String pendingPhotoPath;
	/**
	 * the related field poi
	 */
	private CellFieldInfo poi;
	/**
	 * current location
	 */
	private GeoLocation currentLocation = null;
	PlaceSubmitResultDialog helper;
	
	/**
	 * Set by submit before the background task starts, so repeated taps while the dialog is up do
	 * not start a second submission.
	 */
	boolean submitting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uicell_ugc_submit_place);
		
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.uicell_ugc_submit_top);
		TextView titleTxt = (TextView) titleLayout
				.findViewById(R.id.uicell_title_title);
		titleTxt.setText(getResources().getString(
				R.string.nomative_submit_uicell_ugc_current_place_not_exist));
		ImageButton helpBtn = (ImageButton) titleLayout
				.findViewById(R.id.uicell_title_btn_help);
		
		helpBtn.setOnClickListener(new PlaceRuleClickListener(this));
		
		findViewById(R.id.uicell_title_btn_accept).setOnClickListener(new PlaceNotExistFinishClickListener(this));
		
		// The caller must supply "relatedpoi": its fields are read right below without a null
		// check.
		CellFieldInfo tmppoi = (CellFieldInfo)getIntent().getSerializableExtra("relatedpoi");
		poi = tmppoi;

		String name = poi.poiName;
		String addr = poi.address;
		String phone = poi.teleNum;
		// poi
		titleView = (TextView) findViewById(R.id.uicell_ugc_upload_place_title);
		// A null name leaves the title with its layout text instead of clearing it.
		if (name != null)
			titleView.setText(name);
		// poi address
		addressView = (TextView) findViewById(R.id.uicell_ugc_upload_place_address);
		// A null or empty address hides the whole address row rather than showing a blank line;
		// the phone row below follows the same rule.
		if (addr != null && !"".equals(addr))
			addressView.setText(addr);
		else
			findViewById(R.id.uicell_ugc_upload_place_address_layout)
					.setVisibility(View.GONE);
		// poi phone
		phoneView = (TextView) findViewById(R.id.uicell_ugc_upload_place_phone);
		if (phone != null && !"".equals(phone))
			phoneView.setText(phone);
		else
			findViewById(R.id.uicell_ugc_upload_place_phone_layout)
					.setVisibility(View.GONE);

		//################# 图片前端  #########################
		// note: photo icon <-------> photo view
		//       photo text <-------> photo place holder
		photoIconView = (ImageView) findViewById(R.id.uicell_ugc_upload_place_photo_icon);

		photoTextView = (TextView) findViewById(R.id.uicell_ugc_upload_place_photo_text);

		photoView = (ImageView) findViewById(R.id.uicell_ugc_upload_place_photo);
		// clickListener is a field initializer, so it already exists here, because initializers
		// run when the activity is constructed, before onCreate.
		photoView.setOnClickListener(clickListener);

		photoPlaceholder = findViewById(R.id.uicell_ugc_upload_place_photo_placeholder);

		photoLayout = (LinearLayout) findViewById(R.id.uicell_ugc_upload_place_photo_layout);
		photoLayout.setOnClickListener(clickListener);
		//################# 图片前端 #########################
		
		descriptionEdit = (EditText) findViewById(R.id.uicell_ugc_upload_place_not_exist_desc);

		findViewById(R.id.uicell_ugc_upload_place_btn_refresh).setOnClickListener(new PlaceNotExistRefreshClickListener(this));
	}
	
	/**
	 * delete photo
	 */
	final void deletePhotoFile() {
		// Album photos are left in place; only a camera file created by takePhoto is removed, and
		// any failure is only printed.
		if (!photoFromCamera)
			return;
		try {
			if (photoPath != null && !"".equals(photoPath)) {
				File f = new File(photoPath);
				if (f.exists())
					f.delete();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * submit the place, a photo is required
	 */
	final void submit() {
		// photoView becomes VISIBLE only after a photo decoded in onActivityResult, so this check
		// is what makes the photo required; without one, the count label is turned to the warning
		// colour.
		if (photoView.getVisibility() != View.VISIBLE) {
			((TextView) findViewById(R.id.uicell_ugc_upload_place_count)).setTextColor(getResources().getColor(R.color.required_field_warning));
			showToast("请编辑信息");
		} else if (!submitting) {
			submitting = true;
			// The wait dialog is shown before the task is queued, so it is already up when the
			// background work begins.
			UIActivity.showDialog(this, "请稍后", "正在提交数据", true, false, null);
			BackgroundExecutor.getInstance().execute(new PlaceSubmitCallback2(this));
		}
	}

	/**
	 * pick a photo from the album
	 */
	final void pickPhotoFromAlbum() {
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The request code is the PhotoSourceAction ordinal, which onActivityResult turns back
			// into the enum with values().
			startActivityForResult(Intent.createChooser(intent, "浏览相册"),
					PhotoSourceAction.PHOTO_PICKED_WITH_DATA.ordinal());
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * take a photo with the camera into the feedback picture folder
	 */
	final void takePhoto() {
		try {
			// The camera files live under StoragePaths.basePath in feedback/picture/camera; if a
			// plain file occupies that path, it is deleted so the directory can be created.
			File dir = new File(StoragePaths.basePath + Delimiters.pathSeparator + "feedback" + Delimiters.pathSeparator
					+ "picture" + Delimiters.pathSeparator + "camera");
			if (dir.exists()) {
				if (dir.isFile()) {
					dir.delete();
					dir.mkdirs();
				}
			} else {
				dir.mkdirs();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.SIMPLIFIED_CHINESE);
			// The path goes to pendingPhotoPath, not photoPath, so a cancelled capture leaves the
			// current photo untouched. The name is the time to the millisecond, 17 digits plus
			// ".jpg", which keeps successive shots apart.
			pendingPhotoPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
			File photoFile = new File(pendingPhotoPath);
			// A leftover file with the same name is removed so the camera writes a fresh image.
			if (photoFile.isFile()) {
				photoFile.delete();
			}
			// The camera writes the full image to this file through EXTRA_OUTPUT, so the result is
			// read from that file rather than from the returned Intent.
			Uri uri = Uri.fromFile(photoFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, PhotoSourceAction.CAMERA_WITH_DATA.ordinal());
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * show the example photo page
	 */
	final void showPhotoExample() {
		Intent intent = new Intent();
		intent.setClass(this, CellWebViewPictureExample.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick changes nothing. For the camera, photoPath keeps the earlier photo and
		// the planned file is not used.
		if (resultCode != RESULT_OK) {
			return;
		}

		// requestCode is one of the ordinals sent by pickPhotoFromAlbum or takePhoto.
		PhotoSourceAction action = PhotoSourceAction.values()[requestCode];

		switch (action) {
		case CAMERA_WITH_DATA:
			// This must run before photoPath and photoFromCamera change: at this point they still
			// describe the previous photo, so only an earlier camera file is deleted.
			deletePhotoFile();
			photoPath = pendingPhotoPath;
			photoFromCamera = true;
			// set from camera
			// getLocation
			Location loc = ProviderHub.getInstance().getSystemMonitor()
					.getLastLocation();
			// The location at the moment the photo is taken is kept in the field; buildUgcInfo
			// later stores it as the photo's location.
			if (loc != null) {
				currentLocation = new GeoLocation(loc.getProvider());
				currentLocation.setLongitude(loc.getLongitude());
				currentLocation.setLatitude(loc.getLatitude());
				currentLocation.setAccuracy(loc.getAccuracy());
			} else {
				currentLocation = null;
			}
			try {
				// The camera path always ends in ".jpg", so in this branch the format check
				// passes. Matching is by substring and by the listed cases only: "a.JPG" passes
				// and "a.Jpg" does not.
				if (photoPath != null && !"".equals(photoPath)) {
					// image format check
					if (!photoPath.contains(".jpg")
							&& !photoPath.contains(".png")
							&& !photoPath.contains(".PNG")
							&& !photoPath.contains(".JPG")) {
						showToast("请选择jpg或png格式的图片！");
					} else {
						// recycle old bitmap
						if (bitmap != null && !bitmap.isRecycled()) {
							// The view is cleared before recycle so it never draws a recycled
							// bitmap.
							photoView.setImageBitmap(null);
							bitmap.recycle();
						}
						// compressed picture
						bitmap = BitmapUtils.decodeRotatedFile(photoPath, DisplayUtil.dpToPx(this, 150.0F),
								DisplayUtil.dpToPx(this,
										120.0F));
						// If decoding fails, the page keeps its previous state, so a first failed
						// photo leaves the preview hidden and submit still refuses.
						if (bitmap != null) {
							photoPlaceholder.setVisibility(View.GONE);
							photoIconView.setImageResource(R.drawable.uicell_ugc_work_submit_feedback_photo_selected);
							photoTextView.setText(getString(R.string.uicell_ugc_submit_photo_selected));
							photoView.setVisibility(View.VISIBLE);
							photoView.setImageDrawable(new BitmapDrawable(
									bitmap));
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			((TextView)findViewById(R.id.uicell_ugc_upload_place_count)).setTextColor(getResources().getColor(R.color.white));
			break;
		case PHOTO_PICKED_WITH_DATA:
			// getLocation
			Location loc2 = ProviderHub.getInstance().getSystemMonitor()
					.getLastLocation();
			if (loc2 != null) {
				currentLocation = new GeoLocation(loc2.getProvider());
				currentLocation.setLongitude(loc2.getLongitude());
				currentLocation.setLatitude(loc2.getLatitude());
				currentLocation.setAccuracy(loc2.getAccuracy());
			} else {
				currentLocation = null;
			}
			try {
				// The album returns a content URI; its file path is read from the MediaStore DATA
				// column.
				Uri selectedImage = data.getData();
				if (selectedImage != null) {

					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(selectedImage,
							filePathColumn, null, null, null);
					String pickedPath = null;
					if (cursor != null && cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndexOrThrow(filePathColumn[0]);
						pickedPath = cursor.getString(columnIndex);
					}
					// photoPath is replaced only when a path was found; otherwise the earlier
					// photo is decoded again below.
					if (pickedPath != null && !"".equals(pickedPath)) {
						// The old camera file is deleted while photoFromCamera still refers to it,
						// and only then is the flag cleared for the album file.
						deletePhotoFile();
						photoFromCamera = false;
						photoPath = pickedPath;
					}

					if (photoPath != null && !"".equals(photoPath)) {
						// image format check
						if (!photoPath.contains(".jpg")
								&& !photoPath.contains(".png")
								&& !photoPath.contains(".jpeg")
								&& !photoPath.contains(".PNG")
								&& !photoPath.contains(".JPG")
								&& !photoPath.contains(".JPEG")) {
							showToast("请选择jpg或png格式的图片！");
						} else {
							// recycle old bitmap
							if (bitmap != null && !bitmap.isRecycled()) {
								photoView.setImageBitmap(null);
								bitmap.recycle();
							}
							// compressed picture
							bitmap = BitmapUtils.decodeRotatedFile(photoPath, DisplayUtil.dpToPx(this, 150.0F),
									DisplayUtil.dpToPx(this,
											120.0F));
							if (bitmap != null) {
								photoPlaceholder.setVisibility(View.GONE);
								photoIconView.setImageResource(R.drawable.uicell_ugc_work_submit_feedback_photo_selected);
								photoTextView.setText(getString(R.string.uicell_ugc_submit_photo_selected));
								photoView.setVisibility(View.VISIBLE);
								photoView.setImageDrawable(new BitmapDrawable(
										bitmap));
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			((TextView)findViewById(R.id.uicell_ugc_upload_place_count)).setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the correction record from the shown texts and the photo and passes it to matchPoi.
	 * Returns code 2 without matching when either photo compression yields null or throws.
	 */
	final CorrectionStatus buildUgcInfo() {
		// Integer.valueOf throws NumberFormatException unless versionCode is decimal text, and
		// that exception is not caught here.
		String user = DeviceId.deviceId(this);
		String token = GlobalApplication.appKey;
		int version = Integer.valueOf(GlobalApplication.versionCode);

		PoiInfo2 ugcInfo = new PoiInfo2();
		ugcInfo.setInfoId(user);
		ugcInfo.setKey(token);
		ugcInfo.setVersion(version);
		// Type 3 is the correction type that CellPlaceRecoveryRslt shows as the place-not-exist
		// status.
		ugcInfo.setType(3);
		ugcInfo.setLabel(0);
		ugcInfo.setStatus(2);
		ugcInfo.setDealStatus(0);
		// The timestamp is in seconds with a fraction: for example, 1500 ms gives 1.5.
		ugcInfo.setTimestamp(System.currentTimeMillis() / 1000.0);
		ugcInfo.setCategory(0);
		Location currentLoc = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
		if(currentLoc != null) {
			// This local location is fresh at submit time and goes on the record. It shadows the
			// field only inside this block, so photoLoc below still receives the field saved when
			// the photo was chosen.
			GeoLocation currentLocation = new GeoLocation(currentLoc.getProvider());
			currentLocation.setLongitude(currentLoc.getLongitude());
			currentLocation.setLatitude(currentLoc.getLatitude());
			currentLocation.setAccuracy(currentLoc.getAccuracy());
			ugcInfo.setLocation(currentLocation);
		} else
			ugcInfo.setLocation((GeoLocation)null);

		ugcInfo.setRelatedPoi(poi);

		CellPlaceInfo place = new CellPlaceInfo();
		// The texts come from the views, so a hidden row contributes whatever text its view holds.
		place.name = titleView.getText().toString();
		place.address = addressView.getText().toString();
		place.phone = phoneView.getText().toString();

		// 如果有图片，那么设置属于place的图片
		if (photoPath != null && !"".equals(photoPath)) {
			// check photo success or not
			try {
				// compressed photo file
				byte[] photoBin = BitmapUtils
						.compressFileToLimit(photoPath);
				byte[] thumbBin = BitmapUtils
						.compressToJpeg(bitmap, 100);

				// If either compression gives null, code 2 is returned and matchPoi is never
				// called.
				if (photoBin == null || thumbBin == null) {
					// compressed failed
					showToast("图片无法保存");
					CorrectionStatus status = new CorrectionStatus();
					status.code = 2;
					return status;
				}
				// set submit photo
				place.localPhoto = PoiCorrectionManager.getInstance().saveToCache(photoBin);
				// set display photo
				place.localPhotoBig = place.localPhoto;
				// set thumbnail
				place.localPhotoSmall = PoiCorrectionManager.getInstance().saveToTemp(thumbBin);
				// set photo's location
				place.photoLoc = currentLocation;
				// photo camera source
				if (photoFromCamera) {
					// photoSource is 0 for a camera photo and 1 for an album photo.
					place.photoSource = 0;
				} else {
					place.photoSource = 1;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				showToast("图片无法保存");
				CorrectionStatus status = new CorrectionStatus();
				status.code = 2;
				return status;
			}
		}
		// set description
		place.description = descriptionEdit.getText().toString();

		ugcInfo.setPlaceInfo(place);

		// The status from matchPoi is returned to the caller, which is the task queued by submit.
		CorrectionStatus status = PoiCorrectionManager.getInstance().matchPoi(
				ugcInfo);
		
		return status;
	}
	
	/**
	 * The listener is passed this activity so it can call takePhoto, pickPhotoFromAlbum and the
	 * other package-level methods.
	 */
	private View.OnClickListener  clickListener = new PlaceNotExistClickListener(this);
	
	@Override
	protected void onDestroy() {
		if (bitmap != null && !bitmap.isRecycled()) { 
			// The view is cleared before recycle so it stops referencing the bitmap.
			photoView.setImageBitmap(null); 
			bitmap.recycle();
			bitmap = null;
		}

		// A camera photo lives only as long as this screen; after submit its bytes are already in
		// the cache.
		deletePhotoFile();
		
		super.onDestroy();
	}
}
