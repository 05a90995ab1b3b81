/*
 * An activity for reporting that a place's name, address/position or phone number is wrong, and
 * for sending corrected values, an optional photo and a remark. onCreate reads the place (the
 * "relatedpoi" extra) and the flags for the wrong parts ("errorTypeFlags"), fills the form, and
 * refreshFieldStates enables only the flagged inputs. Separate listener classes call back into
 * pickPhotoFromGallery, takePhoto, showPictureExample and submitReport. Their results come back
 * through onActivityResult, keyed by PlaceRequestCode ordinals, and update the map marker or the
 * photo preview. submitReport runs validateInput and then hands a PlaceSubmitCallback to the
 * background executor. buildReportRequest turns the shared fields errorFlags, poiLon/poiLat and
 * photoPath/photoBitmap/fromCamera into a correction for PoiCorrectionManager.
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
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.CorrectionStatus;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;
import com.uu.uueeye.state.BackgroundExecutor;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.uicell.CellWebViewPictureExample;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The form state lives in the fields below and is read again at submit time, so any path that
 * changes the photo or position must keep photoPath, photoBitmap, fromCamera, poiLon and poiLat
 * consistent with each other.
 */
public class CellPlaceError extends UIActivity
{
  private EditText nameInput;
  private EditText addressInput;
  private EditText phoneInput;
  /**
   * Row for picking a new position. refreshFieldStates shows it only while the address is flagged.
   */
  private LinearLayout locationRow;
  /**
   * Shown instead of mapView when there is no position to draw.
   */
  private View mapPlaceholder;
  private UIMapView mapView;
  private LinearLayout photoRow;
  /**
   * The icon and hint of the add-photo row, switched to the delete icon and the "selected" text
   * once a photo decodes.
   */
  ImageView photoIcon;
  TextView photoHint;
  ImageView photoPreview;
  View photoEmptyView;
  private EditText remarkInput;
  /**
   * The place being corrected. Its fields are never overwritten here: they stay the originals that
   * validateInput compares against and that buildReportRequest falls back to.
   */
  private CellFieldInfo relatedPoi;
  /**
   * At most one marker overlay exists at a time. addMarker adds nothing while this is non-null, so
   * clearMapOverlay must run first to move the marker.
   */
  private BaseItemOverlay mapOverlay;
  /**
   * Full-size image file to upload: a gallery file path or this activity's own camera file.
   */
  String photoPath;
  /**
   * Target file handed to the camera app. It becomes photoPath only after a successful camera
   * result.
   */
  private String cameraPath;
  /**
   * Downscaled preview. It is recycled whenever it is replaced and in onDestroy.
   */
  Bitmap photoBitmap = null;
  /**
   * True only when photoPath is a camera file created here. deleteCameraPhoto relies on it so that
   * a gallery image is never deleted.
   */
  private boolean fromCamera = false;
  /**
   * Device location at the moment the photo was chosen, not a position read from the image. It is
   * null when no last location was known.
   */
  private GeoLocation photoLocation = null;

  // [0] name, [1] address/position, [2] phone
  boolean[] errorFlags = new boolean[3];

  /**
   * Position to report. It starts as the place's own coordinates and is replaced by a position
   * pick. A zero in either coordinate means "no position".
   */
  int poiLon;
  int poiLat;
  /**
   * Set once a submit starts, so further taps while it is set do nothing.
   */
  boolean submitting = false;
  PlaceErrorConfirmDialog dialogHelper;
  /**
   * One listener instance serves the position row, the add-photo row and the preview image.
   */
  private View.OnClickListener photoClickListener = new ErrorPanelClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.cell_place_error);
    RelativeLayout topBar = (RelativeLayout)findViewById(R.id.titleLayout);
    TextView titleText = (TextView)topBar.findViewById(R.id.titlename);
    titleText.setText(getResources().getString(R.string.place_error_title));
    ImageButton ruleBtn = (ImageButton)topBar.findViewById(R.id.noticeIcon);
    ruleBtn.setOnClickListener(new PlaceErrorRuleListener(this));
    View closeBtn = findViewById(R.id.back);
    closeBtn.setOnClickListener(new PlaceErrorCloseListener(this));
    // The extra must be present: a missing one makes the next line fail.
    this.relatedPoi = ((CellFieldInfo)getIntent().getSerializableExtra("relatedpoi"));
    this.poiLon = this.relatedPoi.lon;
    this.poiLat = this.relatedPoi.lat;
    String poiName = this.relatedPoi.poiName;
    String poiAddr = this.relatedPoi.address;
    String poiTel = this.relatedPoi.teleNum;
    findViewById(R.id.errorTypeLayout).setOnClickListener(new ChoiceDialogClickListener(this));
    this.nameInput = ((EditText)findViewById(R.id.posNameView));
    // The cursor is placed at the end of the prefilled name. A failing setSelection is swallowed
    // so it cannot abort onCreate.
    if (poiName != null) {
      this.nameInput.setText(poiName);
      try {
        this.nameInput.setSelection(poiName.length());
      }
      catch (Exception ex) {
      }
    }
    // Each field gets its own watcher class.
    this.nameInput.addTextChangedListener(new FirstFieldTextWatcher(this));
    this.addressInput = ((EditText)findViewById(R.id.posAddrView));
    if (poiAddr != null) {
      this.addressInput.setText(poiAddr);
    }
    this.addressInput.addTextChangedListener(new SecondFieldTextWatcher(this));
    this.phoneInput = ((EditText)findViewById(R.id.posTelView));
    if (poiTel != null) {
      this.phoneInput.setText(poiTel);
    }
    this.phoneInput.addTextChangedListener(new ThirdFieldTextWatcher(this));
    this.locationRow = ((LinearLayout)findViewById(R.id.selectPosLayout));
    this.locationRow.setOnClickListener(this.photoClickListener);

    this.mapPlaceholder = findViewById(R.id.showLocationView);
    this.mapView = ((UIMapView)findViewById(R.id.mapPic));
    int lon = this.relatedPoi.lon;
    int lat = this.relatedPoi.lat;
    // The map is shown only when both coordinates are non-zero. A place on the equator or the
    // prime meridian therefore shows the placeholder.
    if ((lon != 0) && (lat != 0)) {
      this.mapPlaceholder.setVisibility(View.GONE);
      this.mapView.setVisibility(View.VISIBLE);
      // Scale 200 is the same fixed zoom used everywhere the map is centred in this class.
      this.mapView.getController().setMapScale(200.0D);
      GeoPoint point = new GeoPoint(lat, lon);
      this.mapView.getController().setCenter(point);
      addMarker(point);
    }
    this.photoRow = ((LinearLayout)findViewById(R.id.addPhotoLayout));
    this.photoRow.setOnClickListener(this.photoClickListener);
    this.photoIcon = ((ImageView)findViewById(R.id.addPhotoImage));
    this.photoHint = ((TextView)findViewById(R.id.addPhotoText));
    this.photoPreview = ((ImageView)findViewById(R.id.photo));
    this.photoPreview.setOnClickListener(this.photoClickListener);
    this.photoEmptyView = findViewById(R.id.showPhotoSpace);
    this.remarkInput = ((EditText)findViewById(R.id.explainView));
    findViewById(R.id.submitBtn).setOnClickListener(new SubmitClickListener(this));
    // This replaces the default three-slot array, so the flags from the caller decide every later
    // branch.
    this.errorFlags = getIntent().getBooleanArrayExtra("errorTypeFlags");

    // Flagged fields are emptied here, and refreshFieldStates empties the unflagged ones. Every
    // input therefore starts blank, with the original values kept only as hints set just below.
    showErrorMessage(this.errorFlags);
    if (this.errorFlags[0] != false) {
      this.nameInput.setText("");
    }
    if (this.errorFlags[1] != false) {
      this.addressInput.setText("");
    }
    if (this.errorFlags[2] != false) {
      this.phoneInput.setText("");
    }
    if ((this.relatedPoi.poiName != null) && (!"".equals(this.relatedPoi.poiName))) {
      this.nameInput.setHint(this.relatedPoi.poiName);
    }
    if ((this.relatedPoi.address != null) && (!"".equals(this.relatedPoi.address))) {
      this.addressInput.setHint(this.relatedPoi.address);
    }
    if ((this.relatedPoi.teleNum != null) && (!"".equals(this.relatedPoi.teleNum))) {
      this.phoneInput.setHint(this.relatedPoi.teleNum);
    }
    // Must run after the hints are set, because it colours the hints according to the flags.
    refreshFieldStates();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The map view is paused and resumed along with the activity's own lifecycle.
    this.mapView.onPause();
  }
  @Override
  protected void onResume() {
    super.onResume();
    this.mapView.onResume();
  }

  @Override
  protected void onDestroy() {
    // The preview is detached before recycling, so the view never holds a recycled bitmap.
    if ((this.photoBitmap != null) && (!this.photoBitmap.isRecycled())) {
      this.photoPreview.setImageBitmap(null);
      this.photoBitmap.recycle();
      this.photoBitmap = null;
    }
    // Only a file taken with the camera here is removed. A gallery file stays.
    deleteCameraPhoto();
    clearMapOverlay();
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code is the ordinal of PlaceRequestCode, as passed by pickPhotoFromGallery
    // and takePhoto. A code outside the enum's range throws here, so request codes must stay
    // ordinals and the enum order must not change.
    PlaceRequestCode typeEnum = PlaceRequestCode.values()[requestCode];
    // A cancelled position pick with a known position only re-centres
    // the map on the current poiLon/poiLat. Any other cancelled request is ignored.
    if (resultCode != RESULT_OK) {
      if ((typeEnum != PlaceRequestCode.SELECT_POS) || (this.poiLon == 0) || (this.poiLat == 0)) return;
      GeoPoint point = new GeoPoint(this.poiLat, this.poiLon);
      this.mapView.getController().setCenter(point);
      addMarker(point);
      return;
    }

    // Only successful results reach this switch.
    switch (typeEnum) {
    case SELECT_POS:
      // A position pick with no data leaves the current position and map untouched.
      if (data == null) break;
      this.mapPlaceholder.setVisibility(View.GONE);
      // A missing extra yields 0, which later counts as "no position" in buildReportRequest.
      this.poiLon = data.getIntExtra("poiLon", 0);
      this.poiLat = data.getIntExtra("poiLat", 0);
      this.mapView.setVisibility(View.VISIBLE);
      this.mapView.getController().setMapScale(200.0D);
      GeoPoint point = new GeoPoint(this.poiLat, this.poiLon);
      this.mapView.getController().setCenter(point);
      // The old marker is cleared first. Otherwise addMarker would keep the old one and add
      // nothing.
      clearMapOverlay();
      addMarker(point);
      break;
    case PHOTO_PICKED_WITH_DATA:
      // The location is captured before the image is read, so it is set even if decoding fails
      // below.
      Location pickedLoc = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
      if (pickedLoc != null) {
        this.photoLocation = new GeoLocation(pickedLoc.getProvider());
        this.photoLocation.setLongitude(pickedLoc.getLongitude());
        this.photoLocation.setLatitude(pickedLoc.getLatitude());
        this.photoLocation.setAccuracy(pickedLoc.getAccuracy());
      } else {
        this.photoLocation = null;
      }
      try {
        Uri uri = data.getData();
        if (uri != null) {
          // Reads the file path from the "_data" column of the returned content URI. If the cursor
          // has no row, photoPath keeps its previous value and that file is decoded again.
          Cursor cursor = managedQuery(uri, new String[] { "_data" }, null, null, null);

          // A gallery pick clears fromCamera, so the file is not deleted later. An earlier camera
          // file is left on disk by this branch.
          if ((cursor != null) && (cursor.moveToFirst())) {
            this.fromCamera = false;
            this.photoPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
          }
          if ((this.photoPath != null) && (!"".equals(this.photoPath))) {
            // The extension test is a substring match against listed case variants. For example,
            // "a.jpg" and "b.JPEG" pass, while "c.Jpg" and "d.webp" get the format toast.
            if ((this.photoPath.contains(".jpg")) || (this.photoPath.contains(".png")) || (this.photoPath.contains(".jpeg")) || (this.photoPath.contains(".PNG")) || (this.photoPath.contains(".JPG")) || (this.photoPath.contains(".JPEG")))
            {
              // The previous preview is recycled before decoding a new one. If the new decode
              // returns null, photoBitmap ends null and buildReportRequest sends no photo.
              if ((this.photoBitmap != null) && (!this.photoBitmap.isRecycled())) {
                this.photoPreview.setImageBitmap(null);
                this.photoBitmap.recycle();
              }
              // Decodes a rotated preview sized from 150 by 120 dp converted to pixels for this
              // screen.
              this.photoBitmap = BitmapUtils.decodeRotatedFile(this.photoPath, DisplayUtil.dpToPx(this, 150.0F), DisplayUtil.dpToPx(this, 120.0F));

              // The UI switches to the selected state only on a successful decode. A failure
              // leaves the previous widgets showing.
              if (this.photoBitmap != null) {
                this.photoEmptyView.setVisibility(View.GONE);
                this.photoIcon.setImageResource(R.drawable.pic_delete_icon);
                this.photoHint.setText(getString(R.string.uicell_ugc_submit_photo_selected));
                this.photoPreview.setVisibility(View.VISIBLE);
                this.photoPreview.setImageDrawable(new BitmapDrawable(this.photoBitmap));
              }
            } else {
              showToast("请选择jpg或png格式的图片！");
            }
          }
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      break;
    case CAMERA_WITH_DATA:
      // cameraPath was set by takePhoto before the camera started, and the camera writes its image
      // to that file. It replaces photoPath, and any earlier camera file, only here. This branch
      // has no URI to read.
      deleteCameraPhoto();
      // fromCamera is set before decoding, so the file is deleted later even when decoding fails.
      this.photoPath = this.cameraPath;
      this.fromCamera = true;
      Location cameraLoc = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
      if (cameraLoc != null) {
        this.photoLocation = new GeoLocation(cameraLoc.getProvider());
        this.photoLocation.setLongitude(cameraLoc.getLongitude());
        this.photoLocation.setLatitude(cameraLoc.getLatitude());
        this.photoLocation.setAccuracy(cameraLoc.getAccuracy());
      } else {
        this.photoLocation = null;
      }
      try {
        if ((this.photoPath != null) && (!"".equals(this.photoPath))) {
          // cameraPath always ends in ".jpg" as built by takePhoto, so this test passes for it.
          if ((this.photoPath.contains(".jpg")) || (this.photoPath.contains(".png")) || (this.photoPath.contains(".PNG")) || (this.photoPath.contains(".JPG")))
          {
            if ((this.photoBitmap != null) && (!this.photoBitmap.isRecycled())) {
              this.photoPreview.setImageBitmap(null);
              this.photoBitmap.recycle();
            }
            this.photoBitmap = BitmapUtils.decodeRotatedFile(this.photoPath, DisplayUtil.dpToPx(this, 150.0F), DisplayUtil.dpToPx(this, 120.0F));

            if (this.photoBitmap != null) {
              this.photoEmptyView.setVisibility(View.GONE);
              this.photoIcon.setImageResource(R.drawable.pic_delete_icon);
              this.photoHint.setText(getString(R.string.uicell_ugc_submit_photo_selected));
              this.photoPreview.setVisibility(View.VISIBLE);
              this.photoPreview.setImageDrawable(new BitmapDrawable(this.photoBitmap));
            }
          } else {
            showToast("请选择jpg或png格式的图片！");
          }
        }

      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      break;
    default:
      break;
    }
  }

  /**
   * Makes flagged fields editable and highlighted, and makes unflagged ones read-only, grey and
   * empty. It also gives focus to the first flagged field in the order name, address, phone.
   */
  final void refreshFieldStates()
  {
    TextView nameErrLabel = (TextView)findViewById(R.id.posNameShow);
    TextView nameTitleLabel = (TextView)findViewById(R.id.posNameNotice);
    if (this.errorFlags[0] != false) {
      nameTitleLabel.setVisibility(View.VISIBLE);
      nameErrLabel.setVisibility(View.VISIBLE);
      // Both focus flags are set, because setFocusable(true) alone does not restore touch focus
      // after an earlier setFocusable(false).
      this.nameInput.setFocusable(true);
      this.nameInput.setFocusableInTouchMode(true);
      this.nameInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
      try
      {
        this.nameInput.setSelection(this.nameInput.getText().length());
      } catch (Exception ex) {
      }
      this.nameInput.requestFocus();
      this.nameInput.setHintTextColor(getResources().getColor(R.color.place_error_hint_missing));
    } else {
      nameTitleLabel.setVisibility(View.INVISIBLE);
      nameErrLabel.setVisibility(View.GONE);
      this.nameInput.setFocusable(false);
      this.nameInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_line_grey_disable));
      // Clearing the text makes the grey hint show the original name instead.
      this.nameInput.setText("");
      if ((this.relatedPoi.poiName != null) && (!"".equals(this.relatedPoi.poiName))) {
        this.nameInput.setHintTextColor(getResources().getColor(R.color.place_error_hint_normal));
      }
    }
    TextView addrErrLabel = (TextView)findViewById(R.id.posAddrShow);
    TextView addrTitleLabel = (TextView)findViewById(R.id.posAddrNotice);
    TextView addrHintLabel = (TextView)findViewById(R.id.posLocNotice);
    TextView posTitleLabel = (TextView)findViewById(R.id.posLocShow);
    if (this.errorFlags[1] != false) {
      addrTitleLabel.setVisibility(View.VISIBLE);
      addrErrLabel.setVisibility(View.VISIBLE);
      this.addressInput.setFocusable(true);
      this.addressInput.setFocusableInTouchMode(true);
      this.addressInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
      this.addressInput.setHintTextColor(getResources().getColor(R.color.place_error_hint_missing));
      // Focus goes to the address only when the name did not already take it. For flags {false,
      // true, true} the address gets focus, not the phone.
      if (this.errorFlags[0] == false) {
        this.addressInput.requestFocus();
      }
      addrHintLabel.setVisibility(View.VISIBLE);
      posTitleLabel.setVisibility(View.VISIBLE);
      // The position can be re-picked only while the address is flagged.
      this.locationRow.setVisibility(View.VISIBLE);
    } else {
      addrTitleLabel.setVisibility(View.INVISIBLE);
      addrErrLabel.setVisibility(View.GONE);
      this.addressInput.setFocusable(false);
      this.addressInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_line_grey_disable));
      this.addressInput.setText("");
      if ((this.relatedPoi.address != null) && (!"".equals(this.relatedPoi.address))) {
        this.addressInput.setHintTextColor(getResources().getColor(R.color.place_error_hint_normal));
      }
      addrHintLabel.setVisibility(View.INVISIBLE);
      posTitleLabel.setVisibility(View.GONE);
      this.locationRow.setVisibility(View.GONE);
      // With the address not flagged, the map shows the place's original coordinates, not
      // poiLon/poiLat from a pick.
      int lon = this.relatedPoi.lon;
      int lat = this.relatedPoi.lat;
      if ((lon != 0) && (lat != 0)) {
        this.mapPlaceholder.setVisibility(View.GONE);
        this.mapView.setVisibility(View.VISIBLE);
        this.mapView.getController().setMapScale(200.0D);
        GeoPoint point = new GeoPoint(lat, lon);
        this.mapView.getController().setCenter(point);
        addMarker(point);
      } else {
        this.mapPlaceholder.setVisibility(View.VISIBLE);
        this.mapView.setVisibility(View.GONE);
      }
    }
    TextView phoneErrLabel = (TextView)findViewById(R.id.posTelShow);
    TextView phoneTitleLabel = (TextView)findViewById(R.id.posTelNotice);
    if (this.errorFlags[2] != false) {
      phoneTitleLabel.setVisibility(View.VISIBLE);
      phoneErrLabel.setVisibility(View.VISIBLE);
      this.phoneInput.setFocusable(true);
      this.phoneInput.setFocusableInTouchMode(true);
      this.phoneInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
      this.phoneInput.setHintTextColor(getResources().getColor(R.color.place_error_hint_missing));
      // The phone gets focus only when it is the sole flagged field.
      if (!this.errorFlags[0] && !this.errorFlags[1]) {
        this.phoneInput.requestFocus();
      }

    }
    else
    {
      phoneTitleLabel.setVisibility(View.INVISIBLE);
      phoneErrLabel.setVisibility(View.GONE);
      this.phoneInput.setFocusable(false);
      this.phoneInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_line_grey_disable));
      this.phoneInput.setText("");
      if ((this.relatedPoi.teleNum != null) && (!"".equals(this.relatedPoi.teleNum)))
      {
        this.phoneInput.setHintTextColor(getResources().getColor(R.color.place_error_hint_normal));
      }
    }
  }

  /**
   * No-op without a map view or while an overlay exists. Callers clear the overlay first when the
   * marker must move.
   */
  private void addMarker(GeoPoint point)
  {
    if ((this.mapView == null) || (this.mapOverlay != null)) return;

    MapItem poiMarker = new MapItem();
    poiMarker.setPoint(point);
    poiMarker.setTitle("");
    poiMarker.setIconAndFlag(getResources().getDrawable(R.drawable.blue_popup), false);

    // A fresh overlay holding the single, untitled marker is created and attached to the map.
    this.mapOverlay = new BaseItemOverlay(this, 99, null);
    this.mapOverlay.addItem(poiMarker);
    this.mapView.addOverlay(this.mapOverlay);
  }

  /**
   * Builds the heading from the flagged parts in the fixed order name, address, phone, adds a
   * separator before a part only when an earlier part was flagged, and appends a fixed suffix.
   */
  void showErrorMessage(boolean[] errFlags) {
    TextView titleLabel = (TextView)findViewById(R.id.errorTypeText);
    String message = "";

    if (errFlags[0] != false) {
      message = message + "名称";
    }
    if (errFlags[1] != false) {
      if (errFlags[0] != false) {
        message = message + "、地址位置";
      } else {
        message = message + "地址位置";
      }
    }
    // For flags {true, false, true}, the separator goes before the phone part because the name
    // part came first.
    if (errFlags[2] != false) {
      if ((errFlags[0] != false) || (errFlags[1] != false))
        message = message + "、电话缺少";
      else {
        message = message + "电话缺少";
      }
    }
    titleLabel.setText(message + "错误");
  }

  // Valid only when every flagged field is filled and at least one differs from the original value
  final boolean validateInput() {
    // Pass one rejects any flagged field that is blank after trimming. Pass two runs only if pass
    // one passed, and rejects the form unless some flagged field's untrimmed text differs from its
    // original.
    boolean[] changed = { false };
    boolean isValid = true;
    boolean focusAssigned = false;
    // Each failing field turns its prompt to the warning colour. Only the first one scrolls into
    // view and takes focus, tracked by focusAssigned.
    if (this.errorFlags[0] != false) {
      String nameStr = this.nameInput.getText().toString().trim();
      if ((nameStr == null) || ("".equals(nameStr))) {
        TextView namePrompt = (TextView)findViewById(R.id.posNameShow);
        namePrompt.setTextColor(getResources().getColor(R.color.required_field_warning));
        LinearLayout nameContainer = (LinearLayout)findViewById(R.id.posNameLayout);
        ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
        scrollView.requestChildFocus(nameContainer, nameContainer);
        this.nameInput.requestFocus();
        isValid = false; focusAssigned = true;
      }
    }
    if (this.errorFlags[1] != false) {
      String addrStr = this.addressInput.getText().toString().trim();
      if ((addrStr == null) || ("".equals(addrStr))) {
        TextView addrPrompt = (TextView)findViewById(R.id.posAddrShow);
        addrPrompt.setTextColor(getResources().getColor(R.color.required_field_warning));
        if (!focusAssigned) {
          LinearLayout addrContainer = (LinearLayout)findViewById(R.id.posAddrLayout);
          ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
          scrollView.requestChildFocus(addrContainer, addrContainer);
          this.addressInput.requestFocus();
          focusAssigned = true; } isValid = false;
      }
    }
    if (this.errorFlags[2] != false) {
      String phoneStr = this.phoneInput.getText().toString().trim();
      if ((phoneStr == null) || ("".equals(phoneStr))) {
        TextView phonePrompt = (TextView)findViewById(R.id.posTelShow);
        phonePrompt.setTextColor(getResources().getColor(R.color.required_field_warning));
        if (!focusAssigned) {
          LinearLayout phoneContainer = (LinearLayout)findViewById(R.id.posTelLayout);
          ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
          scrollView.requestChildFocus(phoneContainer, phoneContainer);
          this.phoneInput.requestFocus();
          focusAssigned = true; } isValid = false;
      }
    }
    // The comparison uses the untrimmed text. Original "Cafe" and input "Cafe " count as changed,
    // and a null original always counts as changed.
    if (isValid) {
      String oldName = this.relatedPoi.poiName;
      String oldAddr = this.relatedPoi.address;
      String oldTel = this.relatedPoi.teleNum;
      String newName = this.nameInput.getText().toString();
      String newAddr = this.addressInput.getText().toString();
      String newTel = this.phoneInput.getText().toString();
      if (this.errorFlags[0] != false) {
        // For example, with only the name flagged, original "Cafe" and input "Cafe", nothing is
        // changed and the form is rejected with the name highlighted.
        if (!newName.equals(oldName)) {
          changed[0] = true;
        } else {
          TextView namePrompt = (TextView)findViewById(R.id.posNameShow);
          namePrompt.setTextColor(getResources().getColor(R.color.required_field_warning));
          LinearLayout nameContainer = (LinearLayout)findViewById(R.id.posNameLayout);
          ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
          scrollView.requestChildFocus(nameContainer, nameContainer);
          this.nameInput.requestFocus();
          focusAssigned = true;
        }
      }
      if (this.errorFlags[1] != false) {
        if (!newAddr.equals(oldAddr)) {
          changed[0] = true;
        } else {
          TextView addrPrompt = (TextView)findViewById(R.id.posAddrShow);
          addrPrompt.setTextColor(getResources().getColor(R.color.required_field_warning));
          if (!focusAssigned) {
            LinearLayout addrContainer = (LinearLayout)findViewById(R.id.posAddrLayout);
            ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
            scrollView.requestChildFocus(addrContainer, addrContainer);
            this.addressInput.requestFocus();
            focusAssigned = true;
          }
        }
      }
      // The phone is last in order, so this branch need not record that focus was taken.
      if (this.errorFlags[2] != false) {
        if (!newTel.equals(oldTel)) {
          changed[0] = true;
        } else {
          TextView phonePrompt = (TextView)findViewById(R.id.posTelShow);
          phonePrompt.setTextColor(getResources().getColor(R.color.required_field_warning));
          if (!focusAssigned) {
            LinearLayout phoneContainer = (LinearLayout)findViewById(R.id.posTelLayout);
            ScrollView scrollView = (ScrollView)findViewById(R.id.scrollView);
            scrollView.requestChildFocus(phoneContainer, phoneContainer);
            this.phoneInput.requestFocus();
          }
        }
      }
      // The warnings from pass two are shown either way. A single changed field makes the whole
      // form valid, even if other flagged fields equal their originals.
      if (!changed[0]) {
        isValid = false;
      }
    }
    return isValid;
  }

  /**
   * Deletes the current photoPath file only when it came from this activity's camera. Errors are
   * printed and ignored.
   */
  final void deleteCameraPhoto() {
    if (this.fromCamera) {
      try {
        if ((this.photoPath != null) && (!"".equals(this.photoPath))) {
          File photoFile = new File(this.photoPath);
          if (photoFile.exists())
            photoFile.delete();
        }
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Builds the correction from the form and hands it to PoiCorrectionManager.matchPoi, returning
   * its status. If the photo cannot be prepared, it returns a status with code 2 without calling
   * matchPoi.
   */
  final CorrectionStatus buildReportRequest() {
    CorrectionStatus result;
    String appKey = GlobalApplication.appKey;
    // versionCode is parsed as an integer here, so a non-numeric value throws out of this method.
    int appVersion = Integer.valueOf(GlobalApplication.versionCode).intValue();
    PoiInfo2 poi = new PoiInfo2();
    String deviceSn = DeviceId.deviceId(this);
    poi.setInfoId(deviceSn);
    poi.setKey(appKey);
    poi.setVersion(appVersion);
    poi.setType(1);
    poi.setDealStatus(0);
    poi.setStatus(2);
    poi.setCategory(0);
    // The timestamp is in seconds, as a double that keeps the millisecond fraction.
    poi.setTimestamp(System.currentTimeMillis() / 1000.0D);

    // bit 0: name, bit 1: address, bit 2: phone
    int errorBitmask = 0;
    // Example: name and phone flagged gives 1 + 4 = 5.
    if (this.errorFlags[0] != false)
      errorBitmask++;
    if (this.errorFlags[1] != false)
      errorBitmask += 2;
    if (this.errorFlags[2] != false)
      errorBitmask += 4;
    poi.setLabel(errorBitmask);

    // The reporter's current location is sent separately from the photo location and from the
    // place position.
    Location loc = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
    if (loc != null) {
      GeoLocation geoLoc = new GeoLocation(loc.getProvider());
      geoLoc.setLongitude(loc.getLongitude());
      geoLoc.setLatitude(loc.getLatitude());
      geoLoc.setAccuracy(loc.getAccuracy());
      poi.setLocation(geoLoc);
    } else {
      poi.setLocation(null);
    }
    // The unchanged original is attached, so the receiver sees both old and new values.
    poi.setRelatedPoi(this.relatedPoi);

    CellPlaceInfo info = new CellPlaceInfo();
    // A flagged field sends the user's text. An unflagged one sends the original, or "" when the
    // original is null or empty.
    if (this.errorFlags[0] != false) {
      info.name = this.nameInput.getText().toString();
    } else if ((this.relatedPoi.poiName != null) && (!"".equals(this.relatedPoi.poiName))) {
      info.name = this.relatedPoi.poiName;
    } else {
      info.name = "";
    }
    if (this.errorFlags[1] != false) {
      info.address = this.addressInput.getText().toString();
    } else if ((this.relatedPoi.address != null) && (!"".equals(this.relatedPoi.address))) {
      info.address = this.relatedPoi.address;
    } else {
      info.address = "";
    }
    if (this.errorFlags[2] != false) {
      info.phone = this.phoneInput.getText().toString();
    } else if ((this.relatedPoi.teleNum != null) && (!"".equals(this.relatedPoi.teleNum))) {
      info.phone = this.relatedPoi.teleNum;
    } else {
      info.phone = "";
    }
    // Without a full position, info.lon/lat are left at whatever CellPlaceInfo starts with.
    if ((this.poiLon != 0) && (this.poiLat != 0)) {
      info.lon = this.poiLon;
      info.lat = this.poiLat;
    }
    // The photo goes only while one is shown: without one the submit button's tip has already
    // asked to send the report without it.
    if ((this.photoPath != null) && (!"".equals(this.photoPath)) && (this.photoBitmap != null)) try
      {
        // The full image is read from the file, while the small one is encoded from the on-screen
        // preview bitmap.
        byte[] photoData = BitmapUtils.compressFileToLimit(this.photoPath);

        byte[] thumbData = BitmapUtils.compressToJpeg(this.photoBitmap, 100);
        if ((photoData == null) || (thumbData == null)) {
          showToast("图片无法保存");
          CorrectionStatus corrStatus = new CorrectionStatus();
          corrStatus.code = 2;
          result = corrStatus;
          return result;
        }
        PoiCorrectionManager.getInstance();
        // The big and the normal photo share one cache entry, and the small one goes to temporary
        // storage.
        info.localPhoto = PoiCorrectionManager.saveToCache(photoData);
        info.localPhotoBig = info.localPhoto;
        PoiCorrectionManager.getInstance();
        info.localPhotoSmall = PoiCorrectionManager.saveToTemp(thumbData);
        info.photoLoc = this.photoLocation;
        // Photo source is 0 for this activity's camera and 1 for a gallery pick.
        if (this.fromCamera)
          info.photoSource = 0;
        else {
          info.photoSource = 1;
        }
      }
      catch (Exception ex)
      {
        // An exception while encoding ends the submit like a failed compression, with code 2.
        ex.printStackTrace();
        showToast("图片无法保存");
        CorrectionStatus corrStatus = new CorrectionStatus();
        corrStatus.code = 2;
        result = corrStatus;
        return result;
      }
    // The remark is sent as typed, and may be empty.
    info.description = this.remarkInput.getText().toString();
    poi.setPlaceInfo(info);

    CorrectionStatus saveStatus = PoiCorrectionManager.getInstance().matchPoi(poi);

    result = saveStatus;
    return result;
  }

  /**
   * Detaches the overlay from the map, empties it and drops the reference, so the next addMarker
   * builds a new one.
   */
  final void clearMapOverlay() { if (this.mapOverlay != null) {
      if (this.mapView != null)
        this.mapView.removeOverlay(this.mapOverlay);
      this.mapOverlay.clearItems();
      this.mapOverlay = null;
    }
  }

  /**
   * The toast is shown for any validation failure. Valid forms start a single background submit
   * behind a progress dialog.
   */
  void submitReport() {
    if (!validateInput()) {
      showToast("请编辑信息");
    } else if (!this.submitting) {
      this.submitting = true;
      UIActivity.showDialog(this, "请稍后", "正在提交数据", true, false, null);
      // The dialog and the flag are set before queuing, so a second tap is ignored even if the
      // task has not started yet.
      BackgroundExecutor.getInstance().execute(new PlaceSubmitCallback(this));
    }
  }

  /**
   * Opens a chooser for any image content. The result arrives under the PHOTO_PICKED_WITH_DATA
   * ordinal, and a device with no handler only logs the exception.
   */
  void pickPhotoFromGallery() {
    try {
      Intent intent = new Intent();
      intent.setType("image/*");
      intent.setAction("android.intent.action.GET_CONTENT");
      startActivityForResult(Intent.createChooser(intent, "浏览相册"),
          PlaceRequestCode.PHOTO_PICKED_WITH_DATA.ordinal());
    } catch (ActivityNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates a unique target file in the app's camera folder and asks a camera app to write the
   * full image there.
   */
  void takePhoto() {
    try {
      File cameraDir = new File(StoragePaths.appRoot + Delimiters.pathSeparator + "feedback" + Delimiters.pathSeparator
          + "picture" + Delimiters.pathSeparator + "camera");
      // An existing plain file at the directory path is deleted and replaced by the directory.
      // mkdirs also runs when nothing exists there.
      if (cameraDir.exists()) {
        if (cameraDir.isFile()) {
          cameraDir.delete();
          cameraDir.mkdirs();
        }
      } else {
        cameraDir.mkdirs();
      }
      // The file name has a resolution of one second. HH is the 24-hour clock, and the trailing
      // "ms" repeats minute and second.
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssms", Locale.SIMPLIFIED_CHINESE);
      // This must be set before launching the camera, because onActivityResult reads it
      // afterwards.
      this.cameraPath = cameraDir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
      // A leftover file with the same name is removed, so the result is always a fresh capture.
      File photoFile = new File(this.cameraPath);
      if (photoFile.isFile()) {
        photoFile.delete();
      }
      Uri uri = Uri.fromFile(photoFile);
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      // "output" is the key of MediaStore.EXTRA_OUTPUT. With it, the camera writes to the file
      // instead of returning the image in the result data.
      intent.putExtra("output", uri);
      startActivityForResult(intent, PlaceRequestCode.CAMERA_WITH_DATA.ordinal());
    } catch (ActivityNotFoundException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Starts CellWebViewPictureExample with no extras and expects no result.
   */
  void showPictureExample() {
    Intent intent = new Intent();
    intent.setClass(this, CellWebViewPictureExample.class);
    startActivity(intent);
  }
}
