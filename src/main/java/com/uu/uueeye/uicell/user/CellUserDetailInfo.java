/*
 * Lets the user view and edit their profile and replace the avatar. onCreate attaches a listener
 * to each row, then startSyncThread runs LoadUserInfoThread, and onResume fills the views from the
 * fields through refreshViews. Avatar changes go through onActivityResult: a picked image (request
 * 1) or a path from AvatarPickerDialog (request 2) is sent to the system crop activity. Its result
 * (request 3) is written to a temp JPEG by saveCroppedPhoto, uploaded with saveAvatar and shown.
 * onPause reads the views back, compares them with the saved copies and, if any differ, sends
 * every field to saveAccount.
 */
package com.uu.uueeye.uicell.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.file.util.Delimiters;
import com.uu.engine.file.util.FileDeleter;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.place.Place;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.EngineCache;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人详细信息处理类
 * 
 */
public class CellUserDetailInfo extends UIActivity {

    PoiInfo2 userInfo;

    LoginManager userManager;

    ImageView avatarView;

    TextView signatureText;

    /**
     * Guards the upload in request 3 of onActivityResult; it is set before saveAvatar and cleared
     * afterwards, and a crop result that arrives while it is set skips the upload.
     */
    boolean isProcessingPhoto = false;

    /**
     * The current LoadUserInfoThread; startSyncThread interrupts and replaces it, and onDestroy
     * interrupts and clears it.
     */
    private Thread syncThread;

    boolean isRefreshing = false;

    /**
     * Working values for the screen; refreshViews writes them to the views, and onPause reads
     * region, signature and nickName back from their views.
     */
    String displayName = "";

    String nickName = "";

    String region = "";

    String profession = "";

    String signature = "";

    String company = "";

    String placeholderText = "";

    /**
     * Values as of the last onPause; a value that differs from its saved copy sets hasChanges and
     * is copied here, so the same edit is not counted again on the next pause.
     */
    String savedNickName = "";

    String savedRegion = "";

    String savedProfession = "";

    String savedSignature = "";

    String savedCompany = "";

    /**
     * Image being handled: the gallery file (request 1), the path from AvatarPickerDialog (request
     * 2) or the cropped temp file (request 3).
     */
    private String photoPath = "";

    /**
     * Rounded avatar shown in avatarView; the old one is recycled before a new one is decoded.
     */
    Bitmap avatarBitmap = null;

    private Button saveButton;

    private RelativeLayout avatarRow;

    private RelativeLayout displayNameRow;

    private RelativeLayout nickNameRow;

    private RelativeLayout companyRow;

    private RelativeLayout professionRow;

    private RelativeLayout regionRow;

    private RelativeLayout signatureRow;

    /**
     * Reused for each save in onPause, filled as title=uucode, address=region, remark=signature,
     * phone=profession, subtitle=nickName, imageUrl=company.
     */
    private PoiInfo2 editedInfo = new PoiInfo2();

    private TextView displayNameText;

    private TextView nickNameText;

    private TextView regionText;

    private TextView professionText;

    private TextView companyText;

    BirthdayPickerDialog userInfoHolder;

    /**
     * Cleared in onResume and set in onPause when any value differs from its saved copy;
     * saveAccount runs only when it is set.
     */
    private boolean hasChanges = false;

    /**
     * The launching intent, sent back as the result when the back key is pressed.
     */
    Intent resultIntent = null;

    private View.OnClickListener avatarRowListener = new ShowAvatarPickerListener(
            this);

    /**
     * 查看大头照事件
     */
    private View.OnClickListener avatarViewListener = new HeadPhotoClickListener(
            this);

    private View.OnClickListener displayNameRowListener = new MyAccountClickListener(
            this);

    private View.OnClickListener nickNameRowListener = new NicknameEditClickListener(
            this);

    private View.OnClickListener professionRowListener = new SignatureEditClickListener(
            this);

    private View.OnClickListener signatureRowListener = new ProfileOptionsClickListener(
            this);

    private View.OnTouchListener regionRowTouchListener = new CitySelectTouchListener(
            this);

    private View.OnClickListener regionRowListener = new ShowDetailDialogListener(
            this);

    private View.OnClickListener saveButtonListener = new ShowLogoutConfirmListener(
            this);

    /**
     * 取消事件监听器
     */
    DialogInterface.OnCancelListener cancelListener = new CancelFlagListener(
            this);

    /**
     * 将裁剪后返回的照片保存到临时文件，并返回该文件路径
     * 
     * @param intent 裁剪结果
     */
    private static String saveCroppedPhoto(Intent intent) {
        String photoPath = "";
        FileOutputStream fileOutputStream = null;
        // Temp files live under basePath/config/camera; onActivityResult deletes that whole
        // directory after each crop result.
        String cachePath = StoragePaths.basePath + Delimiters.slash + "config"
                + Delimiters.slash + "camera";
        File cacheDir = new File(cachePath);
        // If something already exists at this path as a plain file, it is deleted first so that
        // mkdirs can create the directory in its place.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (cacheDir.isFile()) {
            cacheDir.delete();
            cacheDir.mkdirs();
        }
        Bundle extras = intent.getExtras();
        File tempPhotoFile = null;
        Bitmap bmp = null;
        if (extras != null) {
            // The crop was started with return-data true, so the image comes back as a Bitmap
            // under "data"; if it is absent, bmp is null, compress throws, and the catch returns
            // an empty string.
            bmp = (Bitmap) extras.getParcelable("data");
            try {
                tempPhotoFile = new File(cachePath + Delimiters.slash
                        + "tempcutpicture.jpg");
                // The name is fixed, so each crop overwrites the previous temp JPEG.
                tempPhotoFile.createNewFile();
                fileOutputStream = new FileOutputStream(tempPhotoFile);
                // Written at quality 60 of 100; bmp is recycled in finally because only the file
                // is used after this.
                bmp.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                try {
                    if (null != bmp && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path is returned only when writing did not fail.
            photoPath = tempPhotoFile.getAbsolutePath();
        }
        // Also empty when the intent has no extras; callers treat an empty string as no photo.
        return photoPath;
    }

    /**
     * 启动更新线程
     */
    private void startSyncThread() {
        // Called from onCreate and updateUserInfo; the old thread is interrupted and dropped
        // before the new one starts, so only one thread is referenced at a time.
        try {
            if (syncThread != null) {
                if (!syncThread.isInterrupted()) {
                    syncThread.interrupt();
                }
                syncThread = null;
            }
            this.syncThread = new LoadUserInfoThread(this);
            syncThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogLibrary.sendOnlyOnceTimeDebug(e);
        }
    }

    /**
     * 	裁剪选取到的照片
     */
    private void startPhotoCrop(Uri uri) {
        // Requests a square 250x250 crop returned as bitmap data; the result arrives in
        // onActivityResult with request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 刷新各页面元素
     */
    final void refreshViews() {
        // Runs from onResume, which comes after onActivityResult, so a region set there shows as
        // soon as the screen returns.
        this.displayNameText.setText(displayName);
        this.nickNameText.setText(nickName);
        // An empty company or profession shows a hint string and null leaves the view unchanged;
        // onPause never reads companyText or professionText, so the hint is never stored as a
        // value.
        if (company != null) {
            if ("".equals(company)) {
                this.companyText.setText(getResources().getString(
                        R.string.m_edit_phone_hint));
            } else {
                this.companyText.setText(company);
            }
        }
        if (profession != null) {
            if ("".equals(profession)) {
                this.professionText.setText(getResources().getString(
                        R.string.m_edit_profession_hint));
            } else {
                this.professionText.setText(profession);
            }
        }
        this.signatureText.setText(signature);
        this.regionText.setText(region);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored; any exception in the switch, such as from a
        // null data intent, is printed and swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                switch (requestCode) {
                    case 4:
                        // Builds region as postCode-name, e.g. postCode "A1" and name "North" give
                        // "A1-North"; with no postCode only the name is used, and if no place is
                        // cached region is left unchanged.
                        Place place = EngineCache.getCity(4);
                        String regionSpell = "";
                        if (place != null) {
                            if (place.postCode != null
                                    && !"".equals(place.postCode)) {
                                regionSpell += place.postCode + "-";
                            }
                            regionSpell += place.name;
                        }
                        if (!"".equals(regionSpell)) {
                            region = regionSpell;
                        }
                        break;
                    case 1:
                        // Request 1 returns a content URI; the file path is read from the
                        // MediaStore DATA column so its extension can be checked before cropping.
                        Uri uri = data.getData();
                        if (uri != null) {
                            Cursor cursor = this.managedQuery(uri,
                                    new String[]{MediaStore.Images.Media.DATA},
                                    null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                photoPath = cursor
                                        .getString(cursor
                                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            }
                            if (photoPath != null && !"".equals(photoPath)) {
                                // Only paths containing one of these extensions go on to cropping;
                                // any other path shows an unsupported-format toast.
                                if (photoPath.contains(".jpg")
                                        || photoPath.contains(".png")
                                        || photoPath.contains(".jpeg")
                                        || photoPath.contains(".PNG")
                                        || photoPath.contains(".JPG")
                                        || photoPath.contains(".JPEG")) {
                                    startPhotoCrop(data.getData());
                                } else {
                                    Toast.makeText(
                                            CellUserDetailInfo.this,
                                            getResources()
                                                    .getString(
                                                            R.string.m_unsurport_picture_format),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        break;
                    case 2:
                        // Request 2 takes its path from the static AvatarPickerDialog.photoPath,
                        // not from the result intent, and accepts fewer extensions than request 1.
                        photoPath = AvatarPickerDialog.photoPath;
                        if (photoPath != null && !"".equals(photoPath)) {
                            if (photoPath.contains(".jpg")
                                    || photoPath.contains(".png")
                                    || photoPath.contains(".PNG")
                                    || photoPath.contains(".JPG")) {
                                startPhotoCrop(Uri.fromFile(new File(photoPath)));
                            } else {
                                Toast.makeText(
                                        CellUserDetailInfo.this,
                                        getResources()
                                                .getString(
                                                        R.string.m_unsurport_picture_format),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 3:
                        // saveCroppedPhoto returns an empty string on failure, and that skips the
                        // upload.
                        photoPath = saveCroppedPhoto(data);
                        if (!isProcessingPhoto && !"".equals(photoPath)) {
                            isProcessingPhoto = true;
                            String uucode = userManager.getUucode();
                            // On success the result code 1 is set for the caller, and the new
                            // avatar is decoded from the temp file into a 100dp square, rounded
                            // and shown; the intermediate bitmap is recycled once the rounded copy
                            // exists.
                            if (userManager.saveAvatar(new File(photoPath),
                                    uucode)) {
                                Toast.makeText(
                                        CellUserDetailInfo.this,
                                        getResources().getString(
                                                R.string.m_edit_upload_success),
                                        Toast.LENGTH_LONG).show();
                                setResult(1);
                                if (avatarBitmap != null
                                        && !avatarBitmap.isRecycled()) {
                                    avatarBitmap.recycle();
                                }
                                Bitmap _bm = BitmapUtils.decodeSampledFile(
                                        photoPath, DisplayUtil.dpToPx(this, 100.0F),
                                        DisplayUtil.dpToPx(this, 100.0F));
                                if (_bm != null) {
                                    avatarBitmap = BitmapUtils.toRoundedCorners(
                                            _bm, 3);
                                    if (_bm != null && !_bm.isRecycled()) {
                                        _bm.recycle();
                                    }
                                    if (avatarBitmap != null) {
                                        avatarView.setImageBitmap(avatarBitmap);
                                    }
                                }
                            } else {
                                Toast.makeText(
                                        CellUserDetailInfo.this,
                                        getResources()
                                                .getString(
                                                        R.string.m_edit_upload_failed),
                                        Toast.LENGTH_LONG).show();
                            }
                            isProcessingPhoto = false;
                        }
                        // The camera temp directory is deleted after every crop result, whether or
                        // not the upload ran or succeeded.
                        FileDeleter.deletePath(StoragePaths.basePath
                                + Delimiters.slash + "config"
                                + Delimiters.slash + "camera");
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_myinfo_edit);
        this.userManager = LoginManager.getInstance();
        userManager.scheduleSave();
        RelativeLayout headGroup = (RelativeLayout) this
                .findViewById(R.id.custom_title_bar_layout);
        ((TextView) headGroup.findViewById(R.id.custom_title_bar_title_view))
                .setText(getResources().getString(R.string.m_edit_info));
        this.findViewById(R.id.custom_title_bar_arrow_view)
                .setOnClickListener(new ReturnNickNameListener(this));
        this.findViewById(R.id.custom_title_bar_my_uu_view)
                .setOnClickListener(new OpenMyUUListener(this));
        avatarRow = (RelativeLayout) this.findViewById(R.id.m_photo_layout);
        avatarRow.setOnClickListener(avatarRowListener);
        avatarView = (ImageView) this.findViewById(R.id.m_photo_image);
        avatarView.setOnClickListener(avatarViewListener);
        this.displayNameRow = (RelativeLayout) this
                .findViewById(R.id.m_myaccount_layout);
        this.displayNameRow.setOnClickListener(displayNameRowListener);
        this.displayNameText = (TextView) this
                .findViewById(R.id.m_myaccount_textview);
        this.nickNameRow = (RelativeLayout) this
                .findViewById(R.id.m_nickname_layout);
        this.nickNameRow.setOnClickListener(nickNameRowListener);
        this.nickNameText = (TextView) this
                .findViewById(R.id.m_nickname_textview);
        // Rows and listener fields are paired as written here: companyRow uses
        // professionRowListener, professionRow uses signatureRowListener, signatureRow uses
        // regionRowListener, and regionRow gets only a touch listener.
        this.companyRow = (RelativeLayout) this
                .findViewById(R.id.m_kinder_layou);
        this.companyRow.setOnClickListener(professionRowListener);
        this.companyText = (TextView) this.findViewById(R.id.m_kinder_textview);
        this.professionRow = (RelativeLayout) this
                .findViewById(R.id.m_profession_layout);
        this.professionRow.setOnClickListener(signatureRowListener);
        this.professionText = (TextView) this
                .findViewById(R.id.m_profession_textview);
        this.regionRow = (RelativeLayout) this.findViewById(R.id.m_city_layout);
        this.regionRow.setOnTouchListener(regionRowTouchListener);
        this.regionText = (TextView) this.findViewById(R.id.m_city_textview);
        this.signatureRow = (RelativeLayout) this
                .findViewById(R.id.m_signature_layout);
        this.signatureRow.setOnClickListener(regionRowListener);
        this.signatureText = (TextView) this
                .findViewById(R.id.m_signature_textview);
        this.saveButton = (Button) this.findViewById(R.id.m_save_button);
        this.saveButton.setOnClickListener(saveButtonListener);
        resultIntent = getIntent();
        // Started last, once every view field has been assigned.
        startSyncThread();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Interrupting only signals the thread and does not join it, so it may still be
            // running after the activity is destroyed.
            if (syncThread != null) {
                if (!syncThread.isInterrupted()) {
                    syncThread.interrupt();
                }
                syncThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The returned value comes from the nickName field, not from nickNameText; super is still
        // called, so the default back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultIntent.putExtra("returnedNickName", nickName);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Region, signature and nickname are read back from their views, while profession and
        // company are compared as they stand in their fields.
        this.region = this.regionText.getText().toString();
        // Both values must be non-null; e.g. savedSignature "" and view text "hi" set hasChanges
        // and make savedSignature "hi", so the next pause sees no change unless the text is edited
        // again.
        if (savedRegion != null && region != null
                && !savedRegion.equals(region)) {
            hasChanges = true;
            savedRegion = region;
        }
        this.signature = this.signatureText.getText().toString();
        if (savedSignature != null && signature != null
                && !savedSignature.equals(signature)) {
            hasChanges = true;
            savedSignature = signature;
        }
        this.nickName = this.nickNameText.getText().toString();
        if (savedNickName != null && nickName != null
                && !savedNickName.equals(nickName)) {
            hasChanges = true;
            savedNickName = nickName;
        }
        if (savedProfession != null && profession != null
                && !savedProfession.equals(profession)) {
            hasChanges = true;
            savedProfession = profession;
        }
        if (savedCompany != null && company != null
                && !savedCompany.equals(company)) {
            hasChanges = true;
            savedCompany = company;
        }
        // All six values are sent together even if only one changed; a failure is logged and the
        // pause goes on.
        if (hasChanges) {
            String uucode = userManager.getUucode();
            editedInfo.setTitle(uucode);
            editedInfo.setAddress(region);
            editedInfo.setRemark(signature);
            editedInfo.setPhone(profession);
            editedInfo.setSubtitle(nickName);
            editedInfo.setImageUrl(company);
            try {
                userManager.saveAccount(editedInfo, uucode);
            } catch (Exception e) {
                e.printStackTrace();
                LogLibrary.sendOnlyOnceTimeDebug(e);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that each visit, from this resume to the next pause, detects its own changes.
        hasChanges = false;
        refreshViews();
    }

    @Override
    public void updateUserInfo() {
        super.updateUserInfo();
        // A user-info update from the base class restarts the sync thread, replacing any running
        // one.
        startSyncThread();
    }
}
