/*
 * Shows a photo full screen: the file path comes from the "gravatarPath" intent extra, and the
 * file is decoded at about the screen's pixel size into the ImageView.
 */
package com.uu.uueeye.uicell.user;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.file.util.BitmapUtils;
import com.uu.uueeye.R;
import com.uu.uueeye.uicell.base.UIActivity;

public class CellUserHeadPhotoCheck extends UIActivity {

    private DisplayMetrics displayMetrics = new DisplayMetrics();

    private Bitmap photoBitmap;

    private String gravatarPath = "";

    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Metrics are read first so that the decode below can size the bitmap to the display's
        // width and height in pixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.setContentView(R.layout.user_myphotocheck);
        RelativeLayout headGroup = (RelativeLayout) this
                .findViewById(R.id.custom_title_bar_layout);
        ((TextView) headGroup.findViewById(R.id.custom_title_bar_title_view))
                .setText(getResources().getString(R.string.m_photo));
        findViewById(R.id.custom_title_bar_arrow_view)
                .setOnClickListener(new HeadPhotoCloseListener(this));
        findViewById(R.id.custom_title_bar_my_uu_view)
                .setOnClickListener(new HeadPhotoMyUUListener(this));
        photoView = (ImageView) this.findViewById(R.id.m_myphoto_image);
        // If the extra is missing, gravatarPath is null and that null goes straight to
        // decodeSampledFile.
        this.gravatarPath = this.getIntent().getStringExtra("gravatarPath");
        photoBitmap = BitmapUtils.decodeSampledFile(gravatarPath,
                displayMetrics.widthPixels, displayMetrics.heightPixels);
        photoView.setImageDrawable(new BitmapDrawable(photoBitmap));
    }
}
