/*
 * Shows a GPS data panel with accuracy, speed, coordinates, maximum and average speed, trip and
 * total distance, in a layout picked by orientation. The constructor refreshes the GPS controller,
 * resets the shared CellFU.updateCount and fills the texts once; later refresh calls take a
 * LocationInfo and update them, with the maximum speed redrawn only when that counter is a
 * multiple of 30.
 */
package com.uu.lib.uiactor;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uu.engine.location.LocationProvider;
import com.uu.engine.location.model.LocationInfo;
import com.uu.engine.service.gps.GpsController;
import com.uu.uueeye.R;
import com.uu.uueeye.core.UiUtils;
import com.uu.uueeye.uicell.CellFU;

public class DataLayout extends LinearLayout {
	private TextView accuracyText, speedText, longitudeText, latitudeText, maxSpeedText, averageSpeedText, tripDistanceText, totalDistanceText;
	
	public DataLayout(Context context) {
		super(context);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LayoutInflater.from(context).inflate(R.layout.data_layout_landscape, this, true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LayoutInflater.from(context).inflate(R.layout.data_layout_portrait, this, true);
		}
		this.accuracyText = (TextView) findViewById(R.id.accuracy);
		this.speedText = (TextView) findViewById(R.id.speed);
		this.longitudeText = (TextView) findViewById(R.id.longitude);
		this.averageSpeedText = (TextView) findViewById(R.id.average_speed);
		this.latitudeText = (TextView) findViewById(R.id.latitude);
		this.maxSpeedText = (TextView) findViewById(R.id.max_speed);
		this.tripDistanceText = (TextView) findViewById(R.id.trip_distance);
		this.totalDistanceText = (TextView) findViewById(R.id.total_distance);
		GpsController.refresh();
		LocationInfo dataPack = LocationProvider.getLocationInfo();
		// Resetting the counter to 0 makes the first refresh pass the modulo-30 check and show the
		// maximum speed at once.
		CellFU.updateCount = 0;
		refresh(dataPack);
	}

	public final void refresh(LocationInfo dataPack) {
		// A null dataPack leaves every text unchanged; a null location skips only the accuracy,
		// speed and coordinate texts.
		if (dataPack != null) {
			if (dataPack.getLocation() != null) {
					if(dataPack.getLocation().getAccuracy() > 2000) {
						accuracyText.setText("2000 m");
					} else {
						accuracyText.setText((int) dataPack.getLocation().getAccuracy() + " m");
					}
					// Speeds are multiplied by 3.6 and truncated, so 12.5 becomes 45 km/h.
					speedText.setText((int) (dataPack.getLocation().getSpeed() * 3.6F) + " km/h");
					longitudeText.setText(UiUtils.formatCoordinate(dataPack.getLocation().getLongitude()) + " °");
					latitudeText.setText(UiUtils.formatCoordinate(dataPack.getLocation().getLatitude()) + " °");
			}
			// 最高速度每 30 次刷新更新一次
			if (CellFU.updateCount % 30 == 0) {
				maxSpeedText.setText((int) (dataPack.getMaxSpeed() * 3.6F) + " km/h");
			}
			// Trip distance keeps its fraction after division by 1000 and gets a km suffix, while
			// total distance is truncated to a whole number before formatting and has no suffix:
			// 12345 becomes 12.
			tripDistanceText.setText(UiUtils.formatDistance(dataPack.getTripDistance() / 1000.0F) + " km");
			totalDistanceText.setText("" + UiUtils.formatDistance((int) (dataPack.getTotalDistance() / 1000.0F)));
			averageSpeedText.setText((int) (dataPack.getAverageSpeed() * 3.6F) + " km/h");
		}
	}
}
