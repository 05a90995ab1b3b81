/*
 * Builds a compass panel showing speed, GPS accuracy and a rotated arrow, with the layout chosen
 * by screen orientation. The constructor refreshes the GPS controller, reads the current location
 * info and fills the texts, then draws the arrow once through rotateCompass, which callers can
 * invoke again with new angles. The arrow bitmap and an equally sized output bitmap are kept
 * between calls and recreated only when missing or recycled.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.location.LocationProvider;
import com.uu.engine.location.model.LocationInfo;
import com.uu.engine.service.gps.GpsController;
import com.uu.uueeye.R;
import com.uu.uueeye.core.AppState2;
import com.uu.uueeye.core.GpsStatus;

public class CompassLayout extends LinearLayout {
	public ImageView northIndicator;
	private Bitmap arrowBitmap, rotatedBitmap;
	public TextView speedText, accuracyText;
	private ImageView arrowView;

	public CompassLayout(Context context, int rotationAngle) {
		super(context);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutInflater.from(context).inflate(R.layout.compass_layout_landscape, this, true);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutInflater.from(context).inflate(R.layout.compass_layout_portrait, this, true);
		}
		TextView textView = (TextView) findViewById(R.id.logo_text);
		if (!AppState2.hideLabel) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.GONE);
		}
		speedText = (TextView) findViewById(R.id.compass_speed);
		accuracyText = (TextView) findViewById(R.id.compass_accuracy);
		GpsController.refresh();
		LocationInfo dataPack = LocationProvider.getLocationInfo();
        // Real values are shown only when location info and a location exist and GpsStatus reports
        // 1; otherwise the texts show zero speed and no fix.
        if (dataPack != null && dataPack.getLocation() != null && GpsStatus.getStatus() == 1) {
	    	// Speed is multiplied by 3.6 and truncated to int, so a speed of 10 is shown as 36
	    	// km/h.
	    	speedText.setText((int) (dataPack.getLocation().getSpeed() * 3.6) + " km/h");
	    	// Accuracy above 2000 is displayed as 2000 m, so the label never shows a larger value.
	    	if (dataPack.getLocation().getAccuracy() > 2000) {
	    		accuracyText.setText("GPS范围:2000m");
	    	} else {
	    		accuracyText.setText("GPS范围:" + (int) dataPack.getLocation().getAccuracy() + "m");
	    	}
    	} else {
	    	speedText.setText("0 km/h");
	    	accuracyText.setText("GPS范围:未定位");
    	}
		arrowView = (ImageView) findViewById(R.id.cell_compass_arrow);
		northIndicator = (ImageView) findViewById(R.id.cell_north_indicator);
		// Called last because rotateCompass draws into arrowView, which must already be found.
		rotateCompass(rotationAngle);
	}
	
	public final void rotateCompass(int rotationAngle) {
		if (arrowBitmap == null){
		    arrowBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_compass_indicator)).getBitmap();
		}else if(arrowBitmap.isRecycled()){
			arrowBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_compass_indicator)).getBitmap();
		}
		if(rotatedBitmap == null) {
			rotatedBitmap = Bitmap.createBitmap(arrowBitmap.getWidth(), arrowBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		} else if(rotatedBitmap.isRecycled()) {
			rotatedBitmap = Bitmap.createBitmap(arrowBitmap.getWidth(), arrowBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
        Matrix matrix = new Matrix();
        // The angle is negated and applied around the bitmap centre, so an angle of 90 turns the
        // arrow 90 degrees in the opposite direction.
        matrix.preRotate(0 - rotationAngle, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        Canvas canvas = new Canvas(rotatedBitmap);
        // rotatedBitmap is reused across calls, so it is cleared to transparent first to remove
        // the previous arrow drawing.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(arrowBitmap, matrix, paint);
        arrowView.setImageBitmap(rotatedBitmap);
	}
}
