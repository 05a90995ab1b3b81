/*
 * Shows one place photo filling the screen. The path comes from the "photoFilePath" extra or from
 * the photo field of the "ugcInfo" record. If the record has no photo, a background
 * PlacePhotoLoadRunnable is started behind a progress bar, and it reports back through
 * notifyPhotoLoaded, which hands the result to PlacePhotoResultRunnable on the UI thread.
 */
package com.uu.uueeye.uicell.ugc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.engine.user.correction.model.CellPlaceInfo;
import com.uu.engine.user.correction.model.PoiInfo2;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellPlacePhotoLook extends UIActivity {

	PoiInfo2 ugcInfo;
	
	ProgressBar progressBar;
	private Bitmap bitmap;

	/**
	 * posts the load result and updates the page on the UI thread
	 */
	static void notifyPhotoLoaded(CellPlacePhotoLook look, boolean success) {
		// The post is made only on success; the page is updated either way, so a failed load can
		// still clear the progress state.
		if (success) {
			UIPostMe(1574, 1);
		}
		if (look != null) {
			// notifyPhotoLoaded may be called from the loader thread, so the view work is moved to
			// the UI thread.
			look.runOnUiThread(new PlacePhotoResultRunnable(look, success));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.uicell_ugc_upload_place_photo_look);

		((TextView) findViewById(R.id.uicell_title_title)).setText("查看图片");
		findViewById(R.id.uicell_title_btn_accept).setOnClickListener(new PlacePhotoFinishClickListener(this));
		findViewById(R.id.quickback).setOnClickListener(new PlacePhotoExitClickListener(this));
		
		// When the "photoFilePath" extra is present it takes precedence, and "ugcInfo" is not read
		// at all.
		if(getIntent().hasExtra("photoFilePath")) {
			String photoPath = getIntent().getStringExtra("photoFilePath");
			if(photoPath != null && !"".equals(photoPath)) {
				showPhoto(photoPath);
			}
		} else {
			ugcInfo = (PoiInfo2)getIntent().getSerializableExtra("ugcInfo");
			if (ugcInfo != null) {
				CellPlaceInfo info = ugcInfo.getPlaceInfo();
	
				// 查看本地的图片
				if (info.photo != null && !"".equals(info.photo)) {
					showPhoto(info.photo);
				} else {
					progressBar = (ProgressBar) findViewById(R.id.uicell_ugc_upload_place_photopb);
					progressBar.setVisibility(View.VISIBLE);
					
					new Thread(new PlacePhotoLoadRunnable(this)).start();
				}
			}
		}
	}

	final void showPhoto(String photoPath) {
		// recycle old bitmap
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		// compressed picture
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The decode is bounded by the screen size in pixels, unlike the smaller preview bounds
		// used on the submit page.
		bitmap = BitmapUtils.decodeRotatedFile(photoPath, dm.widthPixels, dm.heightPixels);
		if (bitmap != null) {
			ImageView photoView = (ImageView) findViewById(R.id.uicell_ugc_upload_place_photo);
			if (photoView != null) {
				photoView.setImageDrawable(new BitmapDrawable(bitmap));
			}
		}
	}

	@Override
	protected void onDestroy() {
		ImageView photoView = (ImageView) findViewById(R.id.uicell_ugc_upload_place_photo);
		if (photoView != null) {
			// The drawable is detached before the bitmap is recycled so the view does not draw
			// recycled memory.
			photoView.setImageDrawable(null);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
