/*
 * Drives a screen where the user reviews and resubmits a place correction held in a PoiInfo2, with
 * behaviour chosen by its type: type 0 edits all fields, type 1 edits only the fields flagged in
 * the label bitmask, and type 3 shows read-only text and accepts only a photo and a remark.
 * onCreate fills the views from the stored CellPlaceInfo, places a map marker and shows the photo,
 * either from a local thumbnail or by downloading it on a worker thread. Gallery, camera and
 * position-picker results come back through onActivityResult, which updates photoPath,
 * photoFromCamera, photoLocation and the stored coordinates. submit checks the input per type,
 * sets the submitting flag and hands a SubmitCallback to BackgroundExecutor. saveInfo writes the
 * view values and photo files into the model, and uploadAndNotify uploads the correction and posts
 * the result back to the UI thread. The photo flags photoLoaded, photoDeleted and photoPath are
 * shared state, read by hasChanges, submit and saveInfo.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.user.correction.PoiCorrectionManager;
import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.GeoLocation;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.lib.overlay.BaseItemOverlay;
import com.uu.lib.overlay.MapItem;
import com.uu.lib.uiactor.UIMapView;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.BackgroundExecutor;
import com.uu.uueeye.uicell.CellWebViewPictureExample;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The static helpers below take the activity as an argument so that listener and runnable classes
 * can reach its package-private state.
 */
public class CellPlaceUpdateRecoveryInfo extends UIActivity {
    /**
     * Comes from the "ugcInfo" intent extra in onCreate and is replaced by a fresh load after the
     * RESULT_PICTURE_LOOK_BIG result. Every method below assumes it is non-null.
     */
    PoiInfo2 poiInfo;

    /**
     * These three are TextViews when the type is 3 and EditTexts otherwise. Code that casts them
     * to EditText only runs for types other than 3.
     */
    View nameView;
    View addressView;
    View phoneView;

    EditText remarkEdit;

    /**
     * Bound only when the type is not 3. It stays null on the read-only screen, like mapView and
     * addressButtonLayout.
     */
    private View mapPlaceholder;
    /**
     * Null for type 3, which is why markPoint, onPause and onResume check it before use.
     */
    UIMapView mapView;
    /**
     * Holds at most one marker. While it is non-null, markPoint adds nothing, so showing a new
     * point needs clearMarker first.
     */
    BaseItemOverlay overlay;
    private LinearLayout addressButtonLayout;

    private LinearLayout photoLayout;
    ImageView photoView;
    private ImageView photoIcon;
    private TextView photoHint;
    private View photoPlaceholder;
    TextView photoStatus;
    private ProgressBar photoProgress;
    /**
     * Decoded preview of the current photo. It is recycled before a replacement is decoded and
     * again in onDestroy, and saveInfo compresses it into the thumbnail.
     */
    Bitmap photoBitmap = null;
    /**
     * Set by markPhotoDeleted. When photoPath is empty, saveInfo then deletes the stored picture
     * files, and hasChanges and submit count it as a change only if a stored thumbnail exists.
     */
    boolean photoDeleted = false;
    /**
     * Path of an image the user picked or shot in this session. A non-empty value makes saveInfo
     * store it as the new photo, and clearPhotoPath resets it.
     */
    String photoPath;
    /**
     * File the camera app is told to write to. It becomes photoPath only when the camera result
     * arrives.
     */
    private String cameraPath;
    /**
     * True for camera shots, false for gallery picks. It sets photoSource (0 camera, 1 gallery) in
     * saveInfo and limits deleteTempPhoto to camera files.
     */
    private boolean photoFromCamera = false;
    /**
     * Last known device location taken when a photo result arrives. saveInfo stores it as the
     * photo's location.
     */
    private GeoLocation photoLocation = null;

    /**
     * Coordinates captured once in onCreate. A picked position is written to the place info, not
     * here, so a difference between the two means the position was moved.
     */
    int originLongitude = 0;
    int originLatitude = 0;

    /**
     * Set by updatePhoto whenever an image is shown and reset at the end of onCreate. hasChanges
     * and submit consume it by clearing it when they report it as the change.
     */
    boolean photoLoaded = false;

    /**
     * Index 0 is name, 1 is address and 2 is phone. These match label bits 1, 2 and 4, which
     * onCreate decodes and saveInfo encodes.
     */
    boolean[] fieldMissing = { false, false, false };

    /**
     * True from the moment a submit is started until resetSubmitting clears it.
     */
    boolean submitting = false;

    private PoiCorrectionManager poiCorrectionManager = PoiCorrectionManager.getInstance();

    /**
     * Centres nothing itself: it only adds a one-item overlay with the marker icon at the given
     * point. Nothing happens when there is no map or when an overlay already exists.
     */
    private void markPoint(GeoPoint point) {
        if (mapView != null) {
            if (overlay == null) {
                MapItem item = new MapItem();
                item.setPoint(point);
                item.setTitle("");

                Drawable markerSrc = getResources().getDrawable(R.drawable.ic_kp_map_b);
                item.setIconAndFlag(markerSrc, false);

                overlay = new BaseItemOverlay(this, 99, null);
                overlay.addItem(item);

                mapView.addOverlay(overlay);
            }
        }
    }

    /**
     * A single listener instance shared by the address button, the photo layout and the photo
     * view.
     */
    private View.OnClickListener clickListener = new UpdateRecoveryClickListener(this);

    /**
     * 移除地图上的标注图层
     */
    static void clearMarker(CellPlaceUpdateRecoveryInfo info) {
        // The overlay is removed from the map, cleared and set to null so that markPoint can add
        // a fresh one.
        if (info.overlay != null) {
            if (info.mapView != null) {
                info.mapView.removeOverlay(info.overlay);
            }
            info.overlay.clearItems();
            info.overlay = null;
        }
    }

    /**
     * Static entry point that shows a ready image, not the loading state.
     */
    static void showPhoto(CellPlaceUpdateRecoveryInfo info, String path) {
        info.updatePhoto(false, path);
    }

    /**
     * 更新照片
     */
    final void updatePhoto(boolean loading, String path) {
        // A null or empty path means no image. The preview is hidden and its bitmap freed, and
        // either the spinner (while loading) or the add-photo placeholder is shown instead.
        if (path == null || "".equals(path)) {
            photoView.setBackgroundDrawable(null);
            photoView.setVisibility(View.GONE);
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
            if (loading) {
                // The progress bar is looked up again from the activity root before it is shown.
                photoProgress = (ProgressBar) findViewById(R.id.loadingPhoto);
                photoProgress.setVisibility(View.VISIBLE);
                photoPlaceholder.setVisibility(View.GONE);
            } else {
                photoProgress.setVisibility(View.GONE);
                photoPlaceholder.setVisibility(View.VISIBLE);
            }
            photoIcon.setImageResource(R.drawable.update_add_pic);
            photoHint.setText(getString(R.string.push_camera_hander_6));
        } else {
            // The background is cleared before the old bitmap is recycled, so the view never draws
            // a recycled bitmap.
            photoView.setBackgroundDrawable(null);
            if (photoBitmap != null && !photoBitmap.isRecycled()) {
                photoBitmap.recycle();
                photoBitmap = null;
            }
            // The image is decoded with rotation applied and bounded to 150 by 120 dp, converted
            // to pixels for this screen.
            photoBitmap = BitmapUtils.decodeRotatedFile(path, DisplayUtil.dpToPx(this, 150.0F), DisplayUtil.dpToPx(this, 120.0F));
            photoView.setBackgroundDrawable(new BitmapDrawable(photoBitmap));
            photoView.setVisibility(View.VISIBLE);
            photoPlaceholder.setVisibility(View.GONE);
            photoProgress.setVisibility(View.GONE);
            photoIcon.setImageResource(R.drawable.update_no_pic);
            photoHint.setText(getString(R.string.push_camera_hander_3));
            photoStatus.setTextColor(getResources().getColor(R.color.FB7600));
            // Also set by the initial display in onCreate, which clears it again afterwards so
            // that opening the screen is not counted as a change.
            photoLoaded = true;
        }
    }

    /**
     * Builds the error line in the order name, address, phone, and puts the "、" separator before a
     * part only when an earlier flag is set. For example {false, true, true} gives "地址位置" +
     * "、电话缺少" + "错误". With no flags set, only "错误" remains.
     */
    private void showMissingFields(boolean[] missingFields) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.poiInfoStyle);
        TextView textView = (TextView) layout.findViewById(R.id.poiType);
        String errorText = "";
        if (missingFields[0]) {
            errorText += "名称";
        }
        if (missingFields[1]) {
            if (missingFields[0]) {
                errorText += "、地址位置";
            } else {
                errorText += "地址位置";
            }
        }
        if (missingFields[2]) {
            if (missingFields[0] || missingFields[1]) {
                errorText += "、电话缺少";
            } else {
                errorText += "电话缺少";
            }
        }
        errorText += "错误";
        textView.setText(errorText);
    }

    /**
     * 判断信息是否有修改
     */
    final boolean hasChanges() {
        // Null strings in the stored place info are treated as "" so that an empty field compared
        // with a missing value is not reported as a change.
        int status = poiInfo.getType();

        CellPlaceInfo cellInfo = poiInfo.getPlaceInfo();

        String originName = cellInfo.name;
        if (originName == null) {
            originName = "";
        }
        String originAddress = cellInfo.address;
        if (originAddress == null) {
            originAddress = "";
        }
        String originPhone = cellInfo.phone;
        if (originPhone == null) {
            originPhone = "";
        }
        int originLon = cellInfo.lon;
        int originLat = cellInfo.lat;
        String originRemark = cellInfo.description;
        if (originRemark == null) {
            originRemark = "";
        }
        // Local copies of the coordinates captured in onCreate. The stored lon/lat may have since
        // been changed by a SELECT_POS result.
        int originLongitude = this.originLongitude;
        int originLatitude = this.originLatitude;

        // On the read-only type 3 screen, only the remark or a newly shown photo count as changes.
        if (3 == status) {
            String newName = ((TextView) nameView).getText().toString();
            String newAddress = ((TextView) addressView).getText().toString();
            String newPhone = ((TextView) phoneView).getText().toString();
            String newRemark = remarkEdit.getText().toString();

            if (!newRemark.equals(originRemark)) {
                return true;
            }

            // Returning true clears the flag, so a second call reports the photo only if something
            // else also changed.
            if (photoLoaded) {
                photoLoaded = false;
                return true;
            }
        } else {
            // For the other types, the first difference found returns true, in this order:
            // address, phone, coordinates, photo shown, photo deleted, remark, name.
            String newName = ((EditText) nameView).getText().toString();
            String newAddress = ((EditText) addressView).getText().toString();
            String newPhone = ((EditText) phoneView).getText().toString();
            String newRemark = remarkEdit.getText().toString();

            if (!newAddress.equals(originAddress)) {
                return true;
            }
            if (!newPhone.equals(originPhone)) {
                return true;
            }
            // Example: onCreate stored 1160000 and a picked position set the stored lon to
            // 1161000. The values differ, so this counts as a change.
            if (originLongitude != originLon || originLatitude != originLat) {
                return true;
            }
            if (photoLoaded) {
                photoLoaded = false;
                return true;
            }
            // While photoDeleted is set, this counts as a change only if a stored thumbnail
            // existed. Name and remark are compared in either case.
            if (photoDeleted) {
                if (cellInfo.localPhotoSmall != null && !"".equals(cellInfo.localPhotoSmall)) {
                    return true;
                }
            }
            if (!newRemark.equals(originRemark)) {
                return true;
            }
            if (!newName.equals(originName)) {
                return true;
            }
        }
        return false;
    }

    static void refreshMissingFields(CellPlaceUpdateRecoveryInfo info, boolean[] missingFields) {
        info.showMissingFields(missingFields);
    }

    /**
     * 保存修改信息
     */
    final boolean saveInfo() {
        // Marks the correction as edited and pending: the label is set anew below, the deal status
        // goes back to 0 (pending), and the operation becomes 4 (changed) unless it is still 2
        // (added, not yet uploaded).
        boolean success = false;
        // The label is reset here and then rebuilt from fieldMissing below.
        poiInfo.setLabel(0);
        int actionType = poiInfo.getStatus();
        if (2 != actionType) {
            poiInfo.setStatus(4);
        }
        poiInfo.setDealStatus(0);
        poiInfo.setDirty(true);
        poiInfo.setUpdatedTime(System.currentTimeMillis() / 1000.0);
        // Encodes the flagged fields into the label bits that onCreate reads. For example {true,
        // false, true} gives 1 | 4 = 5.
        int flags = 0;
        flags = fieldMissing[0] ? 1 : flags;
        flags = fieldMissing[1] ? (flags | 2) : flags;
        flags = fieldMissing[2] ? (flags | 4) : flags;
        poiInfo.setLabel(flags);
        // The device's last known location is attached to the correction, or null when none is
        // available.
        Location location = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
        if (location != null) {
            GeoLocation userLocation = new GeoLocation(location.getProvider());
            userLocation.setLongitude(location.getLongitude());
            userLocation.setLatitude(location.getLatitude());
            userLocation.setAccuracy(location.getAccuracy());
            poiInfo.setLocation(userLocation);
        } else {
            poiInfo.setLocation(null);
        }
        CellPlaceInfo cellInfo = poiInfo.getPlaceInfo();
        // Type 0 takes all three fields from the edit boxes. Type 3 copies them from the field
        // info. Type 1 takes the edited text only for flagged fields and otherwise the field-info
        // value, or "" when that is null or empty.
        if (poiInfo.getType() == 0) {
            cellInfo.name = ((EditText) nameView).getText().toString();
            cellInfo.address = ((EditText) addressView).getText().toString();
            cellInfo.phone = ((EditText) phoneView).getText().toString();
        } else if (3 == poiInfo.getType()) {
            cellInfo.name = poiInfo.getFieldInfo().poiName;
            cellInfo.address = poiInfo.getFieldInfo().address;
            cellInfo.phone = poiInfo.getFieldInfo().teleNum;
        } else if (1 == poiInfo.getType()) {
            CellFieldInfo fieldInfo = poiInfo.getFieldInfo();
            if (fieldMissing[0]) {
                cellInfo.name = ((EditText) nameView).getText().toString();
            } else {
                if (fieldInfo.poiName != null && !"".equals(fieldInfo.poiName)) {
                    cellInfo.name = fieldInfo.poiName;
                } else {
                    cellInfo.name = "";
                }
            }
            if (fieldMissing[1]) {
                cellInfo.address = ((EditText) addressView).getText().toString();
            } else {
                if (fieldInfo.address != null && !"".equals(fieldInfo.address)) {
                    cellInfo.address = fieldInfo.address;
                } else {
                    cellInfo.address = "";
                }
            }
            if (fieldMissing[2]) {
                cellInfo.phone = ((EditText) phoneView).getText().toString();
            } else {
                if (fieldInfo.teleNum != null && !"".equals(fieldInfo.teleNum)) {
                    cellInfo.phone = fieldInfo.teleNum;
                } else {
                    cellInfo.phone = "";
                }
            }
        }
        // A new photo replaces the remote names with "". Both the full image and the thumbnail
        // must compress before any file is touched; a null result returns false before
        // saveCorrection is called.
        if (photoPath != null && !"".equals(photoPath)) {
            try {
                cellInfo.photoSmall = "";
                cellInfo.photo = "";
                cellInfo.photoBig = "";

                byte[] buffer = BitmapUtils.compressFileToLimit(photoPath);
                // The thumbnail comes from the decoded preview bitmap, so updatePhoto must already
                // have shown photoPath.
                byte[] thumbBufffer = BitmapUtils.compressToJpeg(photoBitmap, 100);
                if (buffer == null || thumbBufffer == null) {
                    showToast("图片无法保存");
                    return false;
                }
                PoiCorrectionManager.getInstance();
                // The previous picture paths are handed to deleteFiles before they are overwritten.
                PoiCorrectionManager.deleteFiles(cellInfo.localPhoto, cellInfo.localPhotoBig, cellInfo.localPhotoSmall);
                // The full and big local paths point to the same cached file, while the thumbnail
                // goes to temporary storage.
                cellInfo.localPhoto = PoiCorrectionManager.getInstance().saveToCache(buffer);
                cellInfo.localPhotoBig = cellInfo.localPhoto;

                cellInfo.localPhotoSmall = PoiCorrectionManager.getInstance().saveToTemp(thumbBufffer);

                cellInfo.photoLoc = photoLocation;
                // photoSource is 0 for a camera shot and 1 for a gallery pick.
                if (photoFromCamera) {
                    cellInfo.photoSource = 0;
                } else {
                    cellInfo.photoSource = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片无法保存");
                return false;
            }
        } else {
            // With no new photo, stored files are deleted only when the user removed the photo.
            // Otherwise the existing photo fields are left as they are.
            if (photoDeleted) {
                PoiCorrectionManager.getInstance();
                PoiCorrectionManager.deleteFiles(cellInfo.localPhoto, cellInfo.localPhotoBig, cellInfo.localPhotoSmall);
                cellInfo.localPhoto = "";
                cellInfo.localPhotoBig = "";
                cellInfo.localPhotoSmall = "";
                cellInfo.photoSmall = "";
                cellInfo.photo = "";
                cellInfo.photoBig = "";
                cellInfo.photoLoc = null;
                cellInfo.photoSource = 0;
            }
        }
        // The remark is always taken from the edit box, whatever the type.
        cellInfo.description = remarkEdit.getText().toString();
        // The result of saving through the correction manager is this method's return value. The
        // edits above are made to poiInfo in memory whether or not saving succeeds.
        success = poiCorrectionManager.saveCorrection(poiInfo);
        return success;
    }

    /**
     * Accepts a non-empty path that contains one of the listed extensions anywhere, in all-lower
     * or all-upper case. For example "a.jpg" passes and "a.Jpg" does not.
     */
    private boolean hasPhotoFile() {
        return (photoPath != null && !"".equals(photoPath))
                && (photoPath.contains(".jpg") || photoPath.contains(".png") || photoPath.contains(".jpeg") || photoPath.contains(".PNG")
                        || photoPath.contains(".JPG") || photoPath.contains(".JPEG"));
    }

    /**
     * Always returns null after clearing the path.
     */
    static String clearPhotoPath(CellPlaceUpdateRecoveryInfo info) {
        info.photoPath = null;
        return null;
    }

    /**
     * 删除临时图片
     */
    final void deleteTempPhoto() {
        // Only a camera shot, which this screen created, is removed. A gallery image is never
        // deleted, and delete failures are only logged.
        if (photoFromCamera) {
            try {
                if (photoPath != null && !"".equals(photoPath)) {
                    File file = new File(photoPath);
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
     * 刷新界面数据
     */
    final void refreshFields() {
        TextView nameTextView = (TextView) findViewById(R.id.name);
        TextView nameMustTextView = (TextView) findViewById(R.id.name_must);
        CellFieldInfo fieldInfo = poiInfo.getFieldInfo();
        // A flagged field becomes editable with a red border, its cursor moved to the end, and
        // takes focus. An unflagged field is made non-focusable and emptied, so the field-info
        // value set as its hint in onCreate shows through.
        if (fieldMissing[0]) {
            nameMustTextView.setVisibility(View.VISIBLE);
            nameTextView.setVisibility(View.VISIBLE);
            nameView.setFocusable(true);
            nameView.setFocusableInTouchMode(true);
            nameView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uc_red_border));
            // Moving the cursor can throw; the exception is ignored so the rest of the layout
            // still updates.
            int length = ((EditText) nameView).getText().length();
            try {
                ((EditText) nameView).setSelection(length);
            } catch (Exception e) {
            }
            ((EditText) nameView).setHintTextColor(getResources().getColor(R.color.uiColorH4));
            ((EditText) nameView).requestFocus();
        } else {
            nameMustTextView.setVisibility(View.INVISIBLE);
            nameTextView.setVisibility(View.GONE);
            nameView.setFocusable(false);
            nameView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uc_text_box));
            ((EditText) nameView).setText("");
            if (fieldInfo.poiName != null && !"".equals(fieldInfo.poiName)) {
                ((EditText) nameView).setHintTextColor(getResources().getColor(R.color.uiColorH3));
            }
        }
        TextView addressTextView = (TextView) findViewById(R.id.locationTV2);
        TextView addressMustTextView = (TextView) findViewById(R.id.address);
        TextView addressMustTipTextView = (TextView) findViewById(R.id.location_mark);
        TextView addressTipTextView = (TextView) findViewById(R.id.location_mark_gone);
        if (fieldMissing[1]) {
            addressTextView.setVisibility(View.VISIBLE);
            addressMustTextView.setVisibility(View.VISIBLE);
            addressView.setFocusable(true);
            addressView.setFocusableInTouchMode(true);
            addressView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uc_red_border));
            ((EditText) addressView).setHintTextColor(getResources().getColor(R.color.uiColorH4));
            // Focus moves to the address only when the name is not flagged, so the first flagged
            // field keeps the focus.
            if (!fieldMissing[0]) {
                addressView.requestFocus();
                try {
                    ((EditText) addressView).setSelection(((EditText) addressView).getText().length());
                } catch (Exception e) {
                }
            }
            addressTipTextView.setVisibility(View.VISIBLE);
            addressMustTipTextView.setVisibility(View.VISIBLE);
            addressButtonLayout.setVisibility(View.VISIBLE);
        } else {
            addressTextView.setVisibility(View.INVISIBLE);
            addressMustTextView.setVisibility(View.GONE);
            addressView.setFocusable(false);
            addressView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uc_text_box));
            ((EditText) addressView).setText("");
            if (fieldInfo.address != null && !"".equals(fieldInfo.address)) {
                ((EditText) addressView).setHintTextColor(getResources().getColor(R.color.uiColorH3));
            }
            addressMustTipTextView.setVisibility(View.INVISIBLE);
            addressTipTextView.setVisibility(View.GONE);
            addressButtonLayout.setVisibility(View.GONE);

            // With the address not flagged, the map shows the field-info coordinates rather than
            // the stored place coordinates. A zero in either one counts as no position.
            int longitude = fieldInfo.lon;
            int latitude = fieldInfo.lat;
            if (longitude != 0 && latitude != 0) {
                mapPlaceholder.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                mapView.getController().setMapScale(200.0);
                // GeoPoint takes latitude first, then longitude.
                GeoPoint point = new GeoPoint(latitude, longitude);
                mapView.getController().setCenter(point);
                markPoint(point);
            } else {
                mapPlaceholder.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
            }
        }
        TextView phoneTextView = (TextView) findViewById(R.id.phone_label);
        TextView phoneMustTextView = (TextView) findViewById(R.id.phone_mast);
        if (fieldMissing[2]) {
            phoneMustTextView.setVisibility(View.VISIBLE);
            phoneTextView.setVisibility(View.VISIBLE);
            phoneView.setFocusable(true);
            phoneView.setFocusableInTouchMode(true);
            phoneView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uc_red_border));
            ((EditText) phoneView).setHintTextColor(getResources().getColor(R.color.uiColorH4));
            // The phone takes focus only when neither earlier field is flagged.
            if (!fieldMissing[0] && !fieldMissing[1]) {
                try {
                    ((EditText) phoneView).setSelection(((EditText) phoneView).getText().length());
                } catch (Exception e) {
                }
                ((EditText) phoneView).requestFocus();
            }
        } else {
            phoneMustTextView.setVisibility(View.INVISIBLE);
            phoneTextView.setVisibility(View.GONE);
            phoneView.setFocusable(false);
            phoneView.setBackgroundDrawable(getResources().getDrawable(R.drawable.uc_text_box));
            ((EditText) phoneView).setText("");
            if (fieldInfo.teleNum != null && !"".equals(fieldInfo.teleNum)) {
                ((EditText) phoneView).setHintTextColor(getResources().getColor(R.color.uiColorH3));
            }
        }
    }

    /**
     * Always returns true after setting the flag.
     */
    static boolean markPhotoDeleted(CellPlaceUpdateRecoveryInfo info) {
        info.photoDeleted = true;
        return true;
    }

    /**
     * 校验输入，通过后异步提交
     */
    static void submit(CellPlaceUpdateRecoveryInfo info) {
        boolean valid = true;
        // Each case decides valid. An invalid result shows a toast, and a valid one starts the
        // background submit unless one is already running.
        switch (info.poiInfo.getType()) {
        case 0: {
            // Name and address are required after trimming, while the phone may be empty. The
            // first empty field is highlighted, scrolled into view and focused.
            String name = ((EditText) info.nameView).getText().toString().trim();
            if (name == null || "".equals(name)) {
                ((TextView) info.findViewById(R.id.name)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                LinearLayout layout = (LinearLayout) info.findViewById(R.id.posNameLayout);
                ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                info.nameView.requestFocus();
                valid = false;
            }
            String address = ((EditText) info.addressView).getText().toString().trim();
            if (address == null || "".equals(address)) {
                ((TextView) info.findViewById(R.id.address)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                if (valid) {
                    LinearLayout layout = (LinearLayout) info.findViewById(R.id.posAddrLayout);
                    ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                    info.addressView.requestFocus();
                }
                valid = false;
            }
            // Only complete input is checked for actual changes, through hasChanges.
            if (valid) {
                valid = info.hasChanges();
            }
            break;
        }
        case 1: {
            // Compares the stored label bits with the current fieldMissing flags. A removal is a
            // previously flagged field that is now unflagged, and an addition is a newly flagged
            // field.
            int errorFields = info.poiInfo.getLabel();
            // 原先标记的字段被取消
            boolean fieldRemoved = false;
            // 新标记的字段
            boolean nameAdded;
            if ((errorFields & 1) == 1) {
                if (!info.fieldMissing[0]) {
                    fieldRemoved = true;
                }
                nameAdded = false;
            } else {
                nameAdded = info.fieldMissing[0];
            }
            boolean addressAdded;
            if ((errorFields & 2) == 2) {
                if (!info.fieldMissing[1]) {
                    fieldRemoved = true;
                }
                addressAdded = false;
            } else {
                addressAdded = info.fieldMissing[1];
            }
            boolean phoneAdded;
            if ((errorFields & 4) == 4) {
                if (!info.fieldMissing[2]) {
                    fieldRemoved = true;
                }
                phoneAdded = false;
            } else {
                phoneAdded = info.fieldMissing[2];
            }
            // A change made only by removing flags is accepted without checking text. Example:
            // label 3 (name and address) with fieldMissing {true, false, false} sets fieldRemoved
            // and no additions, so valid is true.
            if (fieldRemoved && !nameAdded && !addressAdded && !phoneAdded) {
                valid = true;
                break;
            }
            valid = true;
            boolean focused = false;
            // Every currently flagged field must be non-empty after trimming. Only the first empty
            // one takes focus.
            if (info.fieldMissing[0]) {
                String name = ((EditText) info.nameView).getText().toString().trim();
                if (name == null || "".equals(name)) {
                    ((TextView) info.findViewById(R.id.name)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                    LinearLayout layout = (LinearLayout) info.findViewById(R.id.posNameLayout);
                    ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                    info.nameView.requestFocus();
                    valid = false;
                    focused = true;
                }
            }
            if (info.fieldMissing[1]) {
                String address = ((EditText) info.addressView).getText().toString().trim();
                if (address == null || "".equals(address)) {
                    ((TextView) info.findViewById(R.id.address)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                    if (!focused) {
                        LinearLayout layout = (LinearLayout) info.findViewById(R.id.posAddrLayout);
                        ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                        info.addressView.requestFocus();
                        focused = true;
                    }
                    valid = false;
                }
            }
            if (info.fieldMissing[2]) {
                String phone = ((EditText) info.phoneView).getText().toString().trim();
                if (phone == null || "".equals(phone)) {
                    ((TextView) info.findViewById(R.id.phone_label)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                    if (!focused) {
                        LinearLayout layout = (LinearLayout) info.findViewById(R.id.posTelLayout);
                        ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                        info.phoneView.requestFocus();
                    }
                    valid = false;
                }
            }
            if (valid) {
                CellPlaceInfo cellInfo = info.poiInfo.getPlaceInfo();
                String originName = cellInfo.name == null ? "" : cellInfo.name;
                String originAddress = cellInfo.address == null ? "" : cellInfo.address;
                String originPhone = cellInfo.phone == null ? "" : cellInfo.phone;
                int originLon = cellInfo.lon;
                int originLat = cellInfo.lat;
                String originRemark = cellInfo.description == null ? "" : cellInfo.description;
                String newName = ((EditText) info.nameView).getText().toString();
                String newAddress = ((EditText) info.addressView).getText().toString();
                String newPhone = ((EditText) info.phoneView).getText().toString();
                int longitude = info.originLongitude;
                int latitude = info.originLatitude;
                String newRemark = info.remarkEdit.getText().toString();
                boolean nameChanged = info.fieldMissing[0] && !newName.equals(originName);
                boolean addressChanged = info.fieldMissing[1] && !newAddress.equals(originAddress);
                boolean phoneChanged = info.fieldMissing[2] && !newPhone.equals(originPhone);
                // When no flagged field changed, a moved position is enough. Otherwise a newly
                // shown photo, the deletion of a stored thumbnail or a remark change makes the
                // input valid.
                if (!nameChanged && !addressChanged && !phoneChanged) {
                    valid = false;
                    if (longitude == originLon && latitude == originLat) {
                        if (info.photoLoaded) {
                            valid = true;
                            info.photoLoaded = false;
                            break;
                        }
                        if (info.photoDeleted && cellInfo.localPhotoSmall != null && !"".equals(cellInfo.localPhotoSmall)) {
                            valid = true;
                            break;
                        }
                        if (!newRemark.equals(originRemark)) {
                            valid = true;
                        }
                        break;
                    }
                    valid = true;
                    break;
                }
                boolean changeFocused;
                // When some flagged field changed, each newly flagged field must also have
                // changed. Example: label 1 with fieldMissing {true, true, false} and only the
                // name edited gives addressAdded true and addressChanged false, so submission is
                // blocked and the address is focused.
                if (!nameChanged && nameAdded) {
                    ((TextView) info.findViewById(R.id.name)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                    LinearLayout layout = (LinearLayout) info.findViewById(R.id.posNameLayout);
                    ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                    info.nameView.requestFocus();
                    changeFocused = true;
                    valid = false;
                } else {
                    valid = true;
                    changeFocused = false;
                }
                if (!addressChanged && addressAdded) {
                    ((TextView) info.findViewById(R.id.address)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                    if (!changeFocused) {
                        LinearLayout layout = (LinearLayout) info.findViewById(R.id.posAddrLayout);
                        ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                        info.addressView.requestFocus();
                        changeFocused = true;
                    }
                    valid = false;
                }
                if (!phoneChanged && phoneAdded) {
                    ((TextView) info.findViewById(R.id.phone_label)).setTextColor(info.getResources().getColor(R.color.uiColorH2));
                    if (!changeFocused) {
                        LinearLayout layout = (LinearLayout) info.findViewById(R.id.posTelLayout);
                        ((ScrollView) info.findViewById(R.id.scrollView)).requestChildFocus(layout, layout);
                        info.phoneView.requestFocus();
                    }
                    valid = false;
                }
            }
            break;
        }
        case 3:
            // The read-only type needs a visible photo. Without one, the photo status text turns
            // red and the input is rejected.
            if (info.photoView.getVisibility() != View.VISIBLE) {
                info.photoStatus.setTextColor(info.getResources().getColor(R.color.uiColorH2));
                valid = false;
            } else {
                valid = true;
            }
            if (valid) {
                valid = info.hasChanges();
            }
            break;
        default:
            // Any other type, including 2, is submitted without checks.
            valid = true;
            break;
        }
        // The submitting flag stops a second tap from starting another SubmitCallback while one is
        // pending. resetSubmitting clears it.
        if (!valid) {
            showToast("请编辑信息");
        } else if (!info.submitting) {
            info.submitting = true;
            // A progress dialog is shown before the worker starts.
            UIActivity.showDialog(info, "请稍后", "正在提交数据", true, false, null);
            BackgroundExecutor.getInstance().execute(new SubmitCallback(info));
        }
    }

    static void uploadAndNotify(CellPlaceUpdateRecoveryInfo info) {
        // Uploads by correction id on the calling worker thread.
        String id = info.poiInfo.getInfoId();
        boolean success = PoiCorrectionManager.getInstance().uploadCorrection(id);
        if (success) {
            // Posts message 1574 with argument 1 only after a successful upload.
            UIPostMe(1574, 1);
        }
        if (info != null) {
            // The outcome is handed to the UI thread wrapped with a new SubmitCallback for this
            // activity.
            info.runOnUiThread(new SubmitResultRunnable(new SubmitCallback(info), success));
        }
    }

    /**
     * Downloads the correction's photo; runs on the worker thread started by onCreate or a retry,
     * and hands the result to the UI thread.
     */
    static void loadPhoto(CellPlaceUpdateRecoveryInfo info) {
        boolean success = PoiCorrectionManager.getInstance().downloadPhoto(info.poiInfo.getInfoId());
        // The download result is applied on the UI thread through PhotoLoadResultRunnable.
        info.runOnUiThread(new PhotoLoadResultRunnable(info, success));
    }

    /**
     * Shows the loading state again and restarts the photo download.
     */
    static void retryPhotoLoad(CellPlaceUpdateRecoveryInfo info) {
        // An empty path with loading set shows the spinner in place of the photo.
        info.updatePhoto(true, null);
        new Thread(new RetryRunnable(info)).start();
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean resetSubmitting(CellPlaceUpdateRecoveryInfo info) {
        info.submitting = false;
        return false;
    }

    /**
     * 从相册选择图片
     */
    static void pickPhoto(CellPlaceUpdateRecoveryInfo info) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            // Request codes are RequestCode ordinals, and onActivityResult maps them back with
            // values(), so reordering the enum changes which case handles a result.
            info.startActivityForResult(Intent.createChooser(intent, "浏览相册"),
                    RequestCode.PHOTO_PICKED_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照
     */
    static void takePhoto(CellPlaceUpdateRecoveryInfo info) {
        try {
            // Camera shots go to a feedback/picture/camera folder under the app's storage root.
            File dir = new File(StoragePaths.ROOT_PATH + Delimiters.FILE_SEPARATOR + "feedback" + Delimiters.FILE_SEPARATOR
                    + "picture" + Delimiters.FILE_SEPARATOR + "camera");
            // A plain file occupying the directory path is deleted and replaced by the directory. A
            // missing directory is created together with its parents.
            if (dir.exists()) {
                if (dir.isFile()) {
                    dir.delete();
                    dir.mkdirs();
                }
            } else {
                dir.mkdirs();
            }
            // The file name is the current time: year through second, then minute and second
            // again.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssms", Locale.SIMPLIFIED_CHINESE);
            // cameraPath is set before the camera starts because the camera writes to the "output"
            // URI. Only the CAMERA_WITH_DATA result takes it as photoPath.
            info.cameraPath = dir.getAbsolutePath() + "/" + format.format(new Date()) + ".jpg";
            File file = new File(info.cameraPath);
            // Any earlier file with the same name is removed so that the camera writes a new one.
            if (file.isFile()) {
                file.delete();
            }
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // "output" is the key the image-capture intent reads as the target URI.
            intent.putExtra("output", uri);
            info.startActivityForResult(intent, RequestCode.CAMERA_WITH_DATA.ordinal());
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the screen that shows a sample picture.
     */
    static void showPictureExample(CellPlaceUpdateRecoveryInfo info) {
        Intent intent = new Intent();
        intent.setClass(info, CellWebViewPictureExample.class);
        info.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes requestCode is one of this activity's RequestCode ordinals. Any other value
        // throws an ArrayIndexOutOfBoundsException.
        RequestCode requestCodeEnum = RequestCode.values()[requestCode];
        if (resultCode == RESULT_OK) {
            switch (requestCodeEnum) {
            case SELECT_POS:
                if (data != null) {
                    mapPlaceholder.setVisibility(View.GONE);
                    // 获取传递的参数
                    int longitude = data.getIntExtra("poiLon", 0);
                    int latitude = data.getIntExtra("poiLat", 0);
                    poiInfo.getPlaceInfo().lon = longitude;
                    poiInfo.getPlaceInfo().lat = latitude;

                    mapView.setVisibility(View.VISIBLE);
                    mapView.getController().setMapScale(200.0);
                    GeoPoint point = new GeoPoint(latitude, longitude);
                    mapView.getController().setCenter(point);
                    markPoint(point);
                }
                break;
            case PHOTO_PICKED_WITH_DATA:
                // The device location is recorded before the image path is resolved and is kept
                // even if the pick is then rejected.
                Location location = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
                if (location != null) {
                    photoLocation = new GeoLocation(location.getProvider());
                    photoLocation.setLongitude(location.getLongitude());
                    photoLocation.setLatitude(location.getLatitude());
                    photoLocation.setAccuracy(location.getAccuracy());
                } else {
                    photoLocation = null;
                }
                try {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        // The content URI is resolved to a file path through the media DATA
                        // column. If the cursor is empty, photoPath keeps its previous value.
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        int column_index = 0;
                        if (cursor != null && cursor.moveToFirst()) {
                            photoFromCamera = false;
                            column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            photoPath = cursor.getString(column_index);
                        }
                        if (hasPhotoFile()) {
                            updatePhoto(false, photoPath);
                        } else {
                            showToast("请选择jpg或png格式的图片！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CAMERA_WITH_DATA:
                // The image was written by the camera to the cameraPath set in takePhoto.
                photoPath = cameraPath;
                photoFromCamera = true;
                // Reuses the location variable declared in the previous case, which is in scope
                // across the switch.
                location = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
                if (location != null) {
                    photoLocation = new GeoLocation(location.getProvider());
                    photoLocation.setLongitude(location.getLongitude());
                    photoLocation.setLatitude(location.getLatitude());
                    photoLocation.setAccuracy(location.getAccuracy());
                } else {
                    photoLocation = null;
                }
                try {
                    if (hasPhotoFile()) {
                        updatePhoto(false, photoPath);
                    } else {
                        showToast("请选择jpg或png格式的图片！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESULT_PICTURE_LOOK_BIG:
                // The correction is reloaded by id. The result is RESULT_OK with this activity's
                // intent, which carries the id back to the history.
                poiInfo = PoiCorrectionManager.getInstance().loadCorrection(poiInfo.getInfoId());
                setResult(RESULT_OK, getIntent());
                getIntent().putExtra("infoId", poiInfo.getInfoId());
                break;
            default:
                break;
            }
        } else {
            switch (requestCodeEnum) {
            case SELECT_POS:
                // After a cancelled position pick, the stored position is centred and marked again
                // if both coordinates are non-zero.
                int longitude = poiInfo.getPlaceInfo().lon;
                int latitude = poiInfo.getPlaceInfo().lat;
                if (longitude != 0 && latitude != 0) {
                    GeoPoint point = new GeoPoint(latitude, longitude);
                    mapView.getController().setCenter(point);
                    markPoint(point);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below relies on this layout.
        setContentView(R.layout.ugc_info);

        RelativeLayout root = (RelativeLayout) findViewById(R.id.layout_actionbar);
        ((TextView) root.findViewById(R.id.title_txt)).setText(this.getResources().getString(R.string.facility_recovery));
        ((ImageButton) root.findViewById(R.id.mark_img)).setOnClickListener(new UpdateRuleClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new UpdateCloseClickListener(this));
        // onCreate requires this extra; getType on a null value would throw.
        poiInfo = (PoiInfo2) getIntent().getSerializableExtra("ugcInfo");
        // **********1.设置替换区域
        int status = poiInfo.getType();
        CellPlaceInfo cellInfo = poiInfo.getPlaceInfo();

        LinearLayout typeLayout = (LinearLayout) findViewById(R.id.poiInfoStyle);
        TextView textView = (TextView) typeLayout.findViewById(R.id.poiType);
        // The header reflects the type: 0, 1 (which also shows the field-help link and dialog), or
        // any other value.
        if (status == 0) {
            textView.setText(R.string.poi_recovering);
        } else if (1 == status) {
            textView.setText(R.string.poi_fail);
            View view = typeLayout.findViewById(R.id.field_help_layout);
            view.setVisibility(View.VISIBLE);
            typeLayout.findViewById(R.id.field_help).setOnClickListener(new ShowCheckboxDialogClickListener(this));
        } else {
            textView.setText(R.string.poi_success);
        }

        String message;
        textView = (TextView) typeLayout.findViewById(R.id.poiTypeH);
        // Deal status 0 and 1 each have their own label, and any other value also shows a help
        // icon.
        int reviewState = poiInfo.getDealStatus();
        if (reviewState == 0) {
            textView.setText(R.string.poi_correct_status00);
        } else if (1 == reviewState) {
            textView.setText(R.string.poi_correct_status01);
        } else {
            textView.setText(R.string.poi_correct_status02);
            View view = typeLayout.findViewById(R.id.drawable_field_help);
            view.setVisibility(View.VISIBLE);
        }
        textView = (TextView) typeLayout.findViewById(R.id.message);
        // The server message is shown only when non-empty and is drawn in the highlight colour
        // when the deal status is 2.
        message = poiInfo.getAddress();
        if (message != null && !"".equals(message)) {
            textView.setText(message);
            if (2 == reviewState) {
                textView.setTextColor(getResources().getColor(R.color.uiColorH2));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
        // ************2.设置替换部分
        LinearLayout updateInfoLayout = (LinearLayout) findViewById(R.id.resetPoiInfo);
        LinearLayout readOlnyLayout = (LinearLayout) findViewById(R.id.readOnly);
        View valueText;
        // Type 3 binds read-only TextViews from the resetPoiInfo layout and hides readOnly. Other
        // types bind EditTexts from the readOnly layout and hide resetPoiInfo. Empty address or
        // phone rows are hidden only on the read-only screen.
        if (3 == status) {
            // 显示只读
            readOlnyLayout.setVisibility(View.GONE);
            nameView = valueText = (TextView) updateInfoLayout.findViewById(R.id.poi_name);
            if (cellInfo.name != null && !"".equals(cellInfo.name)) {
                ((TextView) valueText).setText(cellInfo.name);
            }
            addressView = valueText = (TextView) updateInfoLayout.findViewById(R.id.locationTV0);
            LinearLayout childLayout = (LinearLayout) updateInfoLayout.findViewById(R.id.field1);
            if (cellInfo.address != null && !"".equals(cellInfo.address)) {
                ((TextView) valueText).setText(cellInfo.address);
            } else {
                childLayout.setVisibility(View.GONE);
            }
            phoneView = valueText = (TextView) updateInfoLayout.findViewById(R.id.locationTV4);
            childLayout = (LinearLayout) updateInfoLayout.findViewById(R.id.field2);
            if (cellInfo.phone != null && !"".equals(cellInfo.phone)) {
                ((TextView) valueText).setText(cellInfo.phone);
            } else {
                childLayout.setVisibility(View.GONE);
            }
        } else {
            // 显示编辑框
            updateInfoLayout.setVisibility(View.GONE);
            nameView = valueText = (EditText) readOlnyLayout.findViewById(R.id.poi_name);
            if (cellInfo.name != null && !"".equals(cellInfo.name)) {
                ((EditText) valueText).setText(cellInfo.name);
                try {
                    ((EditText) valueText).setSelection(cellInfo.name.length());
                } catch (Exception e) {
                }
            }
            ((EditText) valueText).addTextChangedListener(new RecoveryNameWatcher(this));
            addressView = valueText = (EditText) readOlnyLayout.findViewById(R.id.locationTV0);
            if (cellInfo.address != null && !"".equals(cellInfo.address)) {
                ((EditText) valueText).setText(cellInfo.address);
            }
            ((EditText) valueText).addTextChangedListener(new RecoveryPlaceNameWatcher(this));
            phoneView = valueText = (EditText) readOlnyLayout.findViewById(R.id.locationTV4);
            if (cellInfo.phone != null && !"".equals(cellInfo.phone)) {
                ((EditText) valueText).setText(cellInfo.phone);
            }
            ((EditText) valueText).addTextChangedListener(new RecoveryRemarkWatcher(this));
        }

        // **********3.地图区域的处理
        LinearLayout mapLayout = (LinearLayout) findViewById(R.id.place_location);
        // The map section is hidden for type 3, so mapView, mapPlaceholder and addressButtonLayout
        // remain null there.
        if (3 == status) {
            mapLayout.setVisibility(View.GONE);
        } else {
            addressButtonLayout = (LinearLayout) mapLayout.findViewById(R.id.location_button);
            addressButtonLayout.setOnClickListener(clickListener);
            mapPlaceholder = mapLayout.findViewById(R.id.mapPlaceHolder);
            mapView = (UIMapView) mapLayout.findViewById(R.id.mv);
            // These starting coordinates are compared later to detect a moved position, and a zero
            // in either one shows the placeholder instead of the map.
            originLongitude = cellInfo.lon;
            originLatitude = cellInfo.lat;
            if (originLongitude != 0 && originLatitude != 0) {
                mapPlaceholder.setVisibility(View.GONE);

                mapView.setVisibility(View.VISIBLE);
                mapView.getController().setMapScale(200.0);
                GeoPoint point = new GeoPoint(originLatitude, originLongitude);
                mapView.getController().setCenter(point);
                markPoint(point);
            }
        }

        // *************4.图片
        LinearLayout poiIconResource = (LinearLayout) findViewById(R.id.poiIconResource);
        photoLayout = (LinearLayout) poiIconResource.findViewById(R.id.photoLayout);
        photoLayout.setOnClickListener(clickListener);
        photoStatus = (TextView) poiIconResource.findViewById(R.id.poiIconMoreTxt);
        photoIcon = (ImageView) poiIconResource.findViewById(R.id.photoIcon);
        photoHint = (TextView) poiIconResource.findViewById(R.id.photoHint);
        photoView = (ImageView) poiIconResource.findViewById(R.id.photo);
        photoPlaceholder = poiIconResource.findViewById(R.id.poiIcon2Layout);
        photoProgress = (ProgressBar) poiIconResource.findViewById(R.id.loadingPhoto);
        photoView.setOnClickListener(clickListener);

        // The hint with id poiIconMoreH is shown only on the read-only screen.
        if (3 != status) {
            View textPass = poiIconResource.findViewById(R.id.poiIconMoreH);
            textPass.setVisibility(View.INVISIBLE);
        }

        // Photo sources are tried in order: the local thumbnail, then a remote photo downloaded on
        // a new thread with the spinner shown, then the empty placeholder.
        if (cellInfo.localPhotoSmall != null && !"".equals(cellInfo.localPhotoSmall)) {
            updatePhoto(false, cellInfo.localPhotoSmall);
        } else if (cellInfo.photo != null && !"".equals(cellInfo.photo)) {
            new Thread(new RetryRunnable(this)).start();
            updatePhoto(true, null);
        } else {
            updatePhoto(false, null);
        }
        // Clears the flag set by the initial display so that opening the screen is not counted as
        // a change.
        photoLoaded = false;
        // *************5.其他备注信息
        remarkEdit = (EditText) findViewById(R.id.poiUpInfo);
        // The remark hint depends on the type: read-only, type 0, or any other value.
        if (3 == status) {
            remarkEdit.setHint(R.string.poi_review_pass);
        } else {
            if (status == 0) {
                remarkEdit.setHint(R.string.poi_state_recovery);
            } else {
                remarkEdit.setHint(R.string.poi_recovery_help);
            }
        }
        // An empty description is still set, but a null one leaves the box untouched.
        if (cellInfo.description != null) {
            remarkEdit.setText(cellInfo.description);
            try {
                remarkEdit.setSelection(remarkEdit.getText().length());
            } catch (Exception e) {
            }
        }

        // For type 1, the label bits are decoded into fieldMissing. For example label 6 (2 | 4)
        // flags address and phone. The field-info values become hints before refreshFields applies
        // the editable state.
        if (1 == status) {
            int flags = poiInfo.getLabel();

            if ((flags & 1) == 1) {
                fieldMissing[0] = true;
            }
            if ((flags & 2) == 2) {
                fieldMissing[1] = true;
            }
            if ((flags & 4) == 4) {
                fieldMissing[2] = true;
            }
            showMissingFields(fieldMissing);

            CellFieldInfo fieldInfo = poiInfo.getFieldInfo();
            if (fieldInfo.poiName != null && !"".equals(fieldInfo.poiName)) {
                ((EditText) nameView).setHint(fieldInfo.poiName);
            }
            if (fieldInfo.address != null && !"".equals(fieldInfo.address)) {
                ((EditText) addressView).setHint(fieldInfo.address);
            }
            if (fieldInfo.teleNum != null && !"".equals(fieldInfo.teleNum)) {
                ((EditText) phoneView).setHint(fieldInfo.teleNum);
            }
            refreshFields();
        }
        // The retry button restarts the photo download through RetryClickListener.
        findViewById(R.id.retry).setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // The background is cleared before recycling, as in updatePhoto.
        if (photoBitmap != null && !photoBitmap.isRecycled()) {
            photoView.setBackgroundDrawable(null);
            photoBitmap.recycle();
            photoBitmap = null;
        }
        // A camera shot is removed when the screen closes. Once saved, saveInfo has already
        // written its compressed bytes through the correction manager.
        deleteTempPhoto();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view receives pause and resume only when it exists, which is never the case for
        // type 3.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }
}
