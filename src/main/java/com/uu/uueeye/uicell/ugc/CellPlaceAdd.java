/*
 * Activity for reporting a new place: the user fills name, address, phone and note fields, picks a
 * map position, and may attach a photo from the camera or the album. Intent extras prefill the
 * fields and the position, and onActivityResult takes picker results, storing the position in
 * longitude and latitude and the photo in photoPath and photoBitmap. submit validates the form,
 * sets the submitting flag and runs an AddUploadCallback on the BackgroundExecutor, while
 * buildRequest packs the form, the last known device location and saved copies of the photo into a
 * PoiInfo2 for PoiCorrectionManager. onDestroy recycles the bitmap, deletes a camera file and
 * removes the map marker.
 */
package com.uu.uueeye.uicell.ugc;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;
import com.uu.uueeye.dialog.GPSSettingDialog;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.DeviceStateUtils;
import com.uu.uueeye.state.BackgroundExecutor;
import com.uu.uueeye.uicell.CellWebViewPictureExample;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Photo and position state lives in fields shared by the picker results, validation and
 * buildRequest; the listeners and the upload callback reach members through the static helpers
 * below, each of which takes the activity as its argument.
 */
public class CellPlaceAdd extends UIActivity {
    private BaseItemOverlay         mapOverlay;
    private UIMapView           mapView;
    private View                    mapPlaceholder;
    View                            photoPlaceholder;
    ImageView                       photoIcon;
    TextView                        photoHint;
    ImageView                       photoView;
    private LinearLayout            locationRow;
    private LinearLayout            pictureRow;
    /**
     * Chosen position as integer coordinates; 0 in either one counts as no position, so submit
     * refuses the form and buildRequest leaves lon and lat unset.
     */
    int                             longitude       =    0;
    int                             latitude        =    0;
    /**
     * Preview decoded from photoPath; this activity recycles it when it is replaced or on destroy,
     * and while it is null no photo is sent.
     */
    Bitmap                          photoBitmap     = null;
    /**
     * True when photoPath came from takePhoto; it decides photoSource in the request and whether
     * deleteTempPhoto may remove the file.
     */
    private boolean                 fromCamera      = false;
    /**
     * A camera result takes the path takePhoto chose, or the album query fills it.
     */
    String                          photoPath;
    /**
     * Path handed to the camera app in takePhoto; it is copied into photoPath only when the camera
     * returns RESULT_OK.
     */
    private String                  pendingPhotoPath;
    /**
     * GPS settings prompt shown from onCreate when GPS is off, and dismissed in onResume once GPS
     * is on.
     */
    private Dialog                  gpsDialog;
    /**
     * Device location taken when a photo result arrived, sent as the photo's location; null when
     * no fix was available.
     */
    private GeoLocation             photoLocation   = null;
    EditText                        nameEdit;
    EditText                        addressEdit;
    private EditText                telEdit;
    private EditText                noteEdit;
    SubmitResultDialog              helper;
    /**
     * Cleared only through resetSubmitting; submit itself never sets it back to false.
     */
    boolean                         submitting      = false;
    /**
     * One listener shared by the photo preview, the location row and the picture row.
     */
    private android.view.View.OnClickListener clickListener = new PlaceAddClickListener(this);

    /**
     * Builds the correction request and returns whatever status matchPoi gives for it. The header
     * carries the device id, app key and version, fixed zero codes, status 2 and the time in
     * seconds as a double, so 1500 ms gives 1.5. A failure while preparing the photo returns a new
     * status with code 2 and matchPoi is not called.
     */
    final CorrectionStatus buildRequest() {
        String appKey = GlobalApplication.appKey;
        Integer versionCode = Integer.valueOf(GlobalApplication.versionCode);
        PoiInfo2 poiInfo2 = new PoiInfo2();
        poiInfo2.setInfoId(DeviceId.deviceId(this));
        poiInfo2.setKey(appKey);
        poiInfo2.setVersion(versionCode.intValue());
        poiInfo2.setDealStatus(0);
        poiInfo2.setType(0);
        poiInfo2.setStatus(2);
        poiInfo2.setCategory(0);
        poiInfo2.setTimestamp(System.currentTimeMillis() / 1000.0d);
        poiInfo2.setLabel(0);
        // The report's own location is the device's last known fix at build time, separate from
        // photoLocation; with no fix it is sent as null.
        Location location = ProviderHub.getInstance().getSystemMonitor()
                                      .getLastLocation();
        if (location != null) {
            GeoLocation geoLocation = new GeoLocation(location.getProvider());
            geoLocation.setLongitude(location.getLongitude());
            geoLocation.setLatitude(location.getLatitude());
            geoLocation.setAccuracy(location.getAccuracy());
            poiInfo2.setLocation(geoLocation);
        } else {
            poiInfo2.setLocation((GeoLocation) null);
        }
        CellPlaceInfo cellPlaceInfo = new CellPlaceInfo();
        cellPlaceInfo.name = this.nameEdit.getText().toString();
        cellPlaceInfo.address = this.addressEdit.getText()
                                          .toString();
        cellPlaceInfo.phone = this.telEdit.getText()
                                      .toString();
        // Only a pair with both parts non-zero is copied; with either one 0 the place info keeps
        // its own defaults.
        if (!(this.longitude == 0 || this.latitude == 0)) {
            cellPlaceInfo.lon = this.longitude;
            cellPlaceInfo.lat = this.latitude;
        }
        // The photo goes only while one is shown: without one the submit button's tip has
        // already asked to send the report without it.
        if (!(this.photoPath == null || ""
                                               .equals(this.photoPath)) && this.photoBitmap != null) {
            try {
                // The size-limited file bytes are what gets sent. The small photo is taken from the
                // shown bitmap at JPEG quality 100, not from the sent bytes.
                byte[] compressFileToLimit = BitmapUtils.compressFileToLimit(this.photoPath);
                byte[] compressToJpeg = BitmapUtils.compressToJpeg(this.photoBitmap,
                                                                       100);
                // Either conversion returning null aborts the whole report, not just the photo.
                if (compressFileToLimit == null || compressToJpeg == null) {
                    showToast("图片无法保存");
                    CorrectionStatus correctionStatus = new CorrectionStatus();
                    correctionStatus.code = 2;
                    return correctionStatus;
                }
                PoiCorrectionManager.getInstance();
                // The size-limited copy is cached and used as both localPhoto and localPhotoBig;
                // the small copy goes to temp storage.
                cellPlaceInfo.localPhoto = PoiCorrectionManager.saveToCache(compressFileToLimit);
                cellPlaceInfo.localPhotoBig = cellPlaceInfo.localPhoto;
                PoiCorrectionManager.getInstance();
                cellPlaceInfo.localPhotoSmall = PoiCorrectionManager.saveToTemp(compressToJpeg);
                cellPlaceInfo.photoLoc = this.photoLocation;
                // 0: taken with the camera, 1: picked from the album
                if (this.fromCamera) {
                    cellPlaceInfo.photoSource = 0;
                } else {
                    cellPlaceInfo.photoSource = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片无法保存");
                CorrectionStatus correctionStatus = new CorrectionStatus();
                correctionStatus.code = 2;
                return correctionStatus;
            }
        }
        cellPlaceInfo.description = this.noteEdit.getText()
                                        .toString();
        poiInfo2.setPlaceInfo(cellPlaceInfo);
        return PoiCorrectionManager.getInstance().matchPoi(poiInfo2);
    }

    /**
     * Adds a single marker overlay at the point. It does nothing without a map view or while
     * mapOverlay is already set, so an earlier marker stays until clearMapOverlay removes it.
     */
    private void showPointOnMap(GeoPoint geoPoint) {
        if (this.mapView != null && mapOverlay == null) {
            MapItem mapItem = new MapItem();
            mapItem.setPoint(geoPoint);
            mapItem.setTitle("");
            mapItem.setIconAndFlag(getResources().getDrawable(
                                                                   R.drawable.iconmarka), false);
            this.mapOverlay = new BaseItemOverlay(this, 99, null);
            this.mapOverlay.addItem(mapItem);
            this.mapView.addOverlay(this.mapOverlay);
        }
    }

    /**
     * Deletes the photo file only when it came from the camera; a file picked from the album is
     * never touched. Errors are printed and ignored.
     */
    final void deleteTempPhoto() {
        if (this.fromCamera) {
            File file;
            try {
                if (!(this.photoPath == null || ""
                                                       .equals(this.photoPath))) {
                    file = new File(this.photoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the overlay from the map if there is one, empties it and nulls the field, after
     * which showPointOnMap can add a new marker.
     */
    final void clearMapOverlay() {
        if (this.mapOverlay != null) {
            if (this.mapView != null) {
                this.mapView.removeOverlay(this.mapOverlay);
            }
            this.mapOverlay.clearItems();
            this.mapOverlay = null;
        }
    }

    /**
     * Drops the bitmap reference without recycling it and always returns null.
     */
    static Bitmap clearPhotoBitmap(CellPlaceAdd add) {
        add.photoBitmap = null;
        return null;
    }

    // Marks empty required fields in red and scrolls to the first of them
    static boolean checkInput(CellPlaceAdd add) {
        // Every check runs even after one fails, so all empty fields are marked at once. Example:
        // name filled, address blank, no position: the address label turns red and takes focus,
        // the title turns red, one toast shows, and the result is false.
        String name = add.nameEdit.getText().toString().trim();
        boolean valid;
        if (name != null && !"".equals(name)) {
            valid = true;
        } else {
            ((TextView) add.findViewById(R.id.posNameShow)).setTextColor(add.getResources().getColor(R.color.required_field_warning));
            LinearLayout layout = (LinearLayout) add.findViewById(R.id.posNameLayout);
            ((ScrollView) add.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
            add.nameEdit.requestFocus();
            valid = false;
        }
        String address = add.addressEdit.getText().toString().trim();
        if (address == null || "".equals(address)) {
            ((TextView) add.findViewById(R.id.posAddrShow)).setTextColor(add.getResources().getColor(R.color.required_field_warning));
            // Scroll and focus move to the address only if the name passed, so focus stays on the
            // first empty field.
            if (valid) {
                LinearLayout layout = (LinearLayout) add.findViewById(R.id.posAddrLayout);
                ((ScrollView) add.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                add.addressEdit.requestFocus();
            }
            valid = false;
        }
        // A missing position only colours the title; it moves no focus.
        if (add.latitude == 0 || add.longitude == 0) {
            ((TextView) add.findViewById(R.id.cell_place_add_title)).setTextColor(add.getResources().getColor(R.color.required_field_warning));
            valid = false;
        }
        if (!valid) {
            showToast("请编辑信息");
        }
        return valid;
    }

    /**
     * Runs the same checks as checkInput, then starts one AddUploadCallback. Taps while submitting
     * is true are ignored.
     */
    static void submit(CellPlaceAdd add) {
        // Same three checks and colouring as checkInput, repeated inline rather than calling it.
        String name = add.nameEdit.getText().toString().trim();
        boolean valid;
        if (name != null && !"".equals(name)) {
            valid = true;
        } else {
            ((TextView) add.findViewById(R.id.posNameShow)).setTextColor(add.getResources().getColor(R.color.required_field_warning));
            LinearLayout layout = (LinearLayout) add.findViewById(R.id.posNameLayout);
            ((ScrollView) add.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
            add.nameEdit.requestFocus();
            valid = false;
        }
        String address = add.addressEdit.getText().toString().trim();
        if (address == null || "".equals(address)) {
            ((TextView) add.findViewById(R.id.posAddrShow)).setTextColor(add.getResources().getColor(R.color.required_field_warning));
            if (valid) {
                LinearLayout layout = (LinearLayout) add.findViewById(R.id.posAddrLayout);
                ((ScrollView) add.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                add.addressEdit.requestFocus();
            }
            valid = false;
        }
        if (add.latitude == 0 || add.longitude == 0) {
            ((TextView) add.findViewById(R.id.cell_place_add_title)).setTextColor(add.getResources().getColor(R.color.required_field_warning));
            valid = false;
        }
        if (!valid) {
            showToast("请编辑信息");
        } else if (!add.submitting) {
            add.submitting = true;
            // The flag is set before the dialog and the background task start, so the upload
            // callback is the one that runs while it is true.
            UIActivity.showDialog(add, "请稍后", "正在提交数据", true, false, null);
            BackgroundExecutor.getInstance().execute(new AddUploadCallback(add));
        }
    }

    /**
     * Clears the submitting flag so the next submit can start an upload; always returns false.
     */
    static boolean resetSubmitting(CellPlaceAdd add) {
        add.submitting = false;
        return false;
    }

    /**
     * Opens a chooser for any image content; the result returns to onActivityResult under the
     * PHOTO_PICKED_WITH_DATA ordinal. With no app to handle it, the error is printed and nothing
     * else happens.
     */
    static void pickFromAlbum(CellPlaceAdd add) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            add.startActivityForResult(Intent.createChooser(intent, "浏览相册"),
                                       PickerAction.PHOTO_PICKED_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a file name in the camera folder and asks the camera app to write the full image
     * there. The result intent carries no path, so the CAMERA_WITH_DATA branch reads pendingPhotoPath.
     */
    static void takePhoto(CellPlaceAdd add) {
        try {
            File dir = new File(StoragePaths.rootPath + Delimiters.slash + "feedback" + Delimiters.slash
                    + "picture" + Delimiters.slash + "camera");
            // A plain file at the folder path is deleted and replaced by a directory; an existing
            // directory is kept.
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.delete();
                    dir.mkdirs();
                }
            } else {
                dir.mkdirs();
            }
            // In this pattern the trailing m and s are SimpleDateFormat's minute and second
            // letters again, not milliseconds, so names are unique only to the second.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssms", Locale.SIMPLIFIED_CHINESE);
            add.pendingPhotoPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
            File file = new File(add.pendingPhotoPath);
            // A file already at that name, as from a second shot within the same second, is
            // deleted before the camera writes.
            if (file.isFile()) {
                file.delete();
            }
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the image-capture extra telling the camera where to write the full
            // image.
            intent.putExtra("output", uri);
            add.startActivityForResult(intent, PickerAction.CAMERA_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the example-picture page; nothing is returned to this activity.
     */
    static void showPictureExample(CellPlaceAdd add) {
        Intent intent = new Intent();
        intent.setClass(add, CellWebViewPictureExample.class);
        add.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is used directly as an index into PickerAction, so it must be one of its
        // ordinals, as pickFromAlbum and takePhoto pass.
        PickerAction pickerAction = PickerAction.values()[requestCode];
        // On cancel, the map is re-centred on a point that was already chosen.
        if (resultCode != RESULT_OK) {
            if (pickerAction == PickerAction.SELECT_POS && this.longitude != 0 && this.latitude != 0) {
                GeoPoint geoPoint = new GeoPoint(this.latitude, this.longitude);
                this.mapView.getController().setCenter(geoPoint);
                showPointOnMap(geoPoint);
            }
        } else {
            GeoPoint geoPoint;
            switch (pickerAction) {
                // A position result replaces the stored pair with the "poiLon" and "poiLat" extras
                // (0 when absent), shows the map at scale 200 and resets the title colour that the
                // checks may have turned red.
                case SELECT_POS:
                    if (data != null) {
                        this.mapPlaceholder.setVisibility(View.GONE);
                        this.longitude = data.getIntExtra("poiLon",
                                                               0);
                        this.latitude = data.getIntExtra("poiLat",
                                                              0);
                        this.mapView.setVisibility(View.VISIBLE);
                        this.mapView.getController().setMapScale(200);
                        // GeoPoint takes latitude first, then longitude.
                        geoPoint = new GeoPoint(this.latitude, this.longitude);
                        this.mapView.getController().setCenter(geoPoint);
                        showPointOnMap(geoPoint);
                        ((TextView) findViewById(R.id.cell_place_add_title)).setTextColor(getResources().getColor(R.color.blue_btn_style));
                    }
                    break;
                case PHOTO_PICKED_WITH_DATA:
                    // The photo's location is the device's last fix when the result arrives, not
                    // anything read from the image.
                    Location location = ProviderHub.getInstance().getSystemMonitor()
                                                  .getLastLocation();
                    if (location != null) {
                        this.photoLocation = new GeoLocation(location.getProvider());
                        this.photoLocation.setLongitude(location.getLongitude());
                        this.photoLocation.setLatitude(location.getLatitude());
                        this.photoLocation.setAccuracy(location.getAccuracy());
                    } else {
                        this.photoLocation = null;
                    }
                    try {
                        // A null data intent throws here and ends in the catch below, leaving the
                        // earlier photo fields as they were.
                        Uri data2 = data.getData();
                        if (data2 != null) {
                            // The media "_data" column gives a file path for the chosen content;
                            // fromCamera is cleared only together with a path read from a row.
                            Cursor managedQuery = managedQuery(data2,
                                                               new String[]{"_data"},
                                                               null, null,
                                                               null);
                            if (managedQuery != null && managedQuery.moveToFirst()) {
                                this.fromCamera = false;
                                this.photoPath = managedQuery.getString(
                                                                                managedQuery.getColumnIndexOrThrow("_data"));
                            }
                            if (!(this.photoPath == null || ""
                                                                   .equals(this.photoPath))) {
                                // Only paths containing one of these six spellings are decoded;
                                // for example "/sdcard/a.gif" gets the format toast and the
                                // earlier preview stays.
                                if (this.photoPath.contains(".jpg") || this.photoPath.contains(
                                                                                                             ".png")
                                        || this.photoPath.contains(
                                                                        ".jpeg")
                                        || this.photoPath.contains(
                                                                        ".PNG")
                                        || this.photoPath.contains(
                                                                        ".JPG")
                                        || this.photoPath.contains(
                                                                        ".JPEG")) {
                                    // The old bitmap is detached from the view before it is
                                    // recycled, so the view never draws a recycled bitmap.
                                    if (!(this.photoBitmap == null || this.photoBitmap.isRecycled())) {
                                        this.photoView.setImageBitmap(null);
                                        this.photoBitmap.recycle();
                                    }
                                    // Decoded with a 150 by 120 dp bound converted to pixels; a
                                    // null result returns without touching the views, and
                                    // photoBitmap stays null so buildRequest sends no photo.
                                    this.photoBitmap = BitmapUtils.decodeRotatedFile(
                                                                                     this.photoPath,
                                                                                     DisplayUtil.dpToPx(
                                                                                                             this,
                                                                                                             150.0f),
                                                                                     DisplayUtil.dpToPx(
                                                                                                             this,
                                                                                                             120.0f));
                                    // On success the placeholder hides, the icon and hint switch
                                    // to their chosen state and the preview shows.
                                    if (this.photoBitmap != null) {
                                        this.photoPlaceholder.setVisibility(View.GONE);
                                        this.photoIcon.setImageResource(
                                                                        R.drawable.positive);
                                        this.photoHint.setText(
                                                               getString(
                                                                                         R.string.cell_place_add_select_photo_after));
                                        this.photoView.setVisibility(View.VISIBLE);
                                        this.photoView.setImageDrawable(
                                                                        new BitmapDrawable(
                                                                                                       this.photoBitmap));
                                        return;
                                    }
                                    return;
                                }
                                showToast("请选择jpg或png格式的图片！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CAMERA_WITH_DATA:
                    // Set before decoding, so fromCamera and photoPath point at the camera file
                    // even if the decode below fails, and onDestroy will delete that file.
                    this.fromCamera = true;
                    this.photoPath = this.pendingPhotoPath;
                    Location location2 = ProviderHub.getInstance().getSystemMonitor()
                                                   .getLastLocation();
                    if (location2 != null) {
                        this.photoLocation = new GeoLocation(location2.getProvider());
                        this.photoLocation.setLongitude(location2.getLongitude());
                        this.photoLocation.setLatitude(location2.getLatitude());
                        this.photoLocation.setAccuracy(location2.getAccuracy());
                    } else {
                        this.photoLocation = null;
                    }
                    try {
                        if (!(this.photoPath == null || ""
                                                               .equals(this.photoPath))) {
                            // takePhoto always names its file with ".jpg", so its own files pass;
                            // only four spellings are listed here.
                            if (this.photoPath.contains(".jpg") || this.photoPath.contains(
                                                                                                         ".png")
                                    || this.photoPath.contains(
                                                                    ".PNG")
                                    || this.photoPath.contains(
                                                                    ".JPG")) {
                                if (!(this.photoBitmap == null || this.photoBitmap.isRecycled())) {
                                    this.photoView.setImageBitmap(null);
                                    this.photoBitmap.recycle();
                                }
                                this.photoBitmap = BitmapUtils.decodeRotatedFile(
                                                                                 this.photoPath,
                                                                                 DisplayUtil.dpToPx(
                                                                                                         this,
                                                                                                         150.0f),
                                                                                 DisplayUtil.dpToPx(
                                                                                                         this,
                                                                                                         120.0f));
                                if (this.photoBitmap != null) {
                                    this.photoPlaceholder.setVisibility(View.GONE);
                                    this.photoIcon.setImageResource(
                                                                    R.drawable.positive);
                                    this.photoHint.setText(
                                                           getString(
                                                                                     R.string.cell_place_add_select_photo_after));
                                    this.photoView.setVisibility(View.VISIBLE);
                                    this.photoView.setImageDrawable(
                                                                    new BitmapDrawable(
                                                                                                   this.photoBitmap));
                                    return;
                                }
                                return;
                            }
                            showToast("请选择jpg或png格式的图片！");
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cell_place_add);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.cell_place_add_headbar);
        ((TextView) relativeLayout.findViewById(R.id.fragment_bar_title)).setText(
                                                                                  getResources().getString(
                                                                                                                    R.string.cell_place_edit_more_title));
        ((ImageButton) relativeLayout.findViewById(R.id.fragment_bar_shard)).setOnClickListener(new AddRuleClickListener(this));
        findViewById(R.id.fragment_bar_back).setOnClickListener(new AddCloseClickListener(this));
        this.nameEdit = (EditText) findViewById(R.id.cell_place_add_name_edit);
        // Intent extras "name", "address" and "tel" prefill the fields; a null or empty extra
        // leaves the field blank.
        String stringExtra = getIntent().getStringExtra("name");
        if (!(stringExtra == null || ""
                                                .equals(stringExtra))) {
            this.nameEdit.setText(stringExtra);
            // Moves the cursor to the end of the prefilled name; any failure here is ignored.
            try {
                this.nameEdit.setSelection(stringExtra.length());
            } catch (Exception e) {
            }
        }
        // Text watchers are attached after prefilling, so the initial setText calls do not reach
        // them.
        this.nameEdit.addTextChangedListener(new PlaceNameWatcher(this));
        this.addressEdit = (EditText) findViewById(R.id.cell_place_add_address_edit);
        String stringExtra2 = getIntent().getStringExtra("address");
        if (!(stringExtra2 == null || ""
                                                .equals(stringExtra2))) {
            this.addressEdit.setText(stringExtra2);
        }
        this.addressEdit.addTextChangedListener(new PlaceNameWatcher2(this));
        this.telEdit = (EditText) findViewById(R.id.cell_place_add_tel_edit);
        String stringExtra3 = getIntent().getStringExtra("tel");
        if (!(stringExtra3 == null || ""
                                                .equals(stringExtra3))) {
            this.telEdit.setText(stringExtra3);
        }
        ((TextView) findViewById(R.id.cell_place_add_location_title)).setText(
                                                                              DisplayUtil.trimOrEmpty(
                                                                                                    getString(
                                                                                                                      R.string.cell_place_add_location_title)));
        this.photoIcon = (ImageView) findViewById(R.id.cell_place_add_photo_icon);
        this.photoHint = (TextView) findViewById(R.id.cell_place_add_photo_hint);
        this.photoView = (ImageView) findViewById(R.id.cell_place_add_photo_picture);
        this.photoView.setOnClickListener(this.clickListener);
        this.photoPlaceholder = findViewById(R.id.cell_place_add_photo_placeholder);
        this.mapPlaceholder = findViewById(R.id.cell_place_add_map_placeholder);
        this.locationRow = (LinearLayout) findViewById(R.id.cell_place_add_poi_style);
        this.locationRow.setOnClickListener(this.clickListener);
        this.pictureRow = (LinearLayout) findViewById(R.id.cell_place_add_picture_style);
        this.pictureRow.setOnClickListener(this.clickListener);
        this.noteEdit = (EditText) findViewById(R.id.cell_place_add_note);
        this.mapView = (UIMapView) findViewById(R.id.cell_place_add_map);
        // A "lon" and "lat" pair with both values non-zero shows the map at scale 200 with a
        // marker; otherwise the map placeholder stays.
        this.longitude = getIntent().getIntExtra("lon", 0);
        this.latitude = getIntent().getIntExtra("lat", 0);
        if (!(this.longitude == 0 || this.latitude == 0)) {
            this.mapPlaceholder.setVisibility(View.GONE);
            this.mapView.setVisibility(View.VISIBLE);
            this.mapView.getController().setMapScale(200);
            GeoPoint geoPoint = new GeoPoint(this.latitude, this.longitude);
            this.mapView.getController().setCenter(geoPoint);
            showPointOnMap(geoPoint);
        }
        findViewById(R.id.cell_place_add_submit).setOnClickListener(new PhotoPickClickListener(this));
        // When GPS is off a settings prompt is shown; onResume dismisses it once GPS is enabled.
        if (!DeviceStateUtils.isGpsEnabled(this)) {
            this.gpsDialog = new GPSSettingDialog(this, R.style.dialog);
            this.gpsDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The bitmap is detached before recycling and the field nulled, so neither the view nor
        // buildRequest uses a recycled bitmap.
        if (this.photoBitmap != null && !this.photoBitmap.isRecycled()) {
            this.photoView.setImageBitmap(null);
            this.photoBitmap.recycle();
            this.photoBitmap = null;
        }
        // Then the camera file, if any, the map marker and a still-showing GPS prompt are removed
        // before the activity goes away.
        deleteTempPhoto();
        clearMapOverlay();
        if (this.gpsDialog != null && this.gpsDialog.isShowing()) {
            this.gpsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity's pause and resume.
        this.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
        // Dismissed only when the prompt exists, is showing and GPS is now enabled, such as after
        // returning from the settings screen.
        if (!(this.gpsDialog == null || !this.gpsDialog.isShowing() || !DeviceStateUtils.isGpsEnabled(this))) {
            this.gpsDialog.dismiss();
        }
    }
}
