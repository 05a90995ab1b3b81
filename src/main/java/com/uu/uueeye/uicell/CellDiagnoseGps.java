/*
 * Runs a GPS diagnosis screen that plots the satellites used in the current fix on a square chart
 * and shows fix status, accuracy, heading and a rotating arrow. onCreate sizes the chart from the
 * screen, registers a GPS status listener and looks up every view; it must finish before
 * updateSatellites runs, since that method reads radius, scale, the icon size and the views.
 * updateSatellites takes the activity as an argument and rebuilds the satellite list and its
 * icons. dealOsMsg handles status, location and time messages. onResume shows or dismisses a help
 * dialog depending on whether GPS is on and whether disableDialog has cleared dialogEnabled.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.engine.core.ProviderHub;
import com.uu.gps.SatelliteInfo;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.DeviceStateUtils;
import com.uu.uueeye.state.ScreenMetrics;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.uicell.base.UIActivity;
import com.uu.uueeye.uicell.base.UILocationProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * GPS诊断类.
 */
public class CellDiagnoseGps extends UIActivity {

	private TextView timeText;
	private TextView accuracyText;
	TextView satelliteCountText;

	private TextView directionText;
	private String statusMessage;
	private TextView statusText;
	private ImageButton backButton;

	LinearLayout fixLayout;
	RelativeLayout satelliteContainer;

	private ImageView compassImage;
	private Bitmap compassBitmap;

	private Bitmap rotatedBitmap;
	private int bitmapWidth;
	private int bitmapHeight;

	private GpsHelpDialog gpsDialog;

	/**
	 * SatelliteInfo entries for the satellites used in the fix, rebuilt from scratch on each call
	 * to updateSatellites.
	 */
	ArrayList satellites = new ArrayList();

	/**
	 * Consecutive satellite-status events with no satellites in the fix; it is reset to zero as
	 * soon as one event has any.
	 */
	int noFixCount = 0;

	/**
	 * Pool of satellite ImageViews already added to satelliteContainer; it only grows, and spare
	 * views are hidden rather than removed.
	 */
	List satelliteViews = new LinkedList();
	int satelliteIconSize;

	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Side of the square chart in pixels; scale is a quarter of it and is the plotted distance
	 * from the centre for a satellite on the horizon.
	 */
	double radius = 0;
	double scale = 0;

	private Paint paint = new Paint();

	LocationManager locationManager = null;
	/**
	 * GPS是否可用.
	 */
	private boolean gpsEnabled = false;
	boolean dialogEnabled = true;

	private final GpsStatus.Listener gpsListener = new GpsStatusListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.gps_diagnose);

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int y = DisplayUtil.getStatusBarHeight(this);
		if (y == 0) {
			// Fallback height in pixels when the status bar height comes back as zero.
			y = 35;
		}
		int i = displayMetrics.widthPixels - DisplayUtil.dpToPx(this, 50.0F);
		int j = displayMetrics.heightPixels - y - DisplayUtil.dpToPx(this, 220.0F);
		// The chart takes the smaller of the two spaces left over. For example, with a 1080x1920
		// screen at density 3, a 75 px status bar gives i = 1080 - 150 = 930 and j = 1920 - 75 -
		// 660 = 1185, so radius = 930 and scale = 232.5.
		radius = (double) ((i <= j) ? i : j);
		scale = 0.25 * radius;
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationManager.addGpsStatusListener(gpsListener);
		// Fixes reach this screen as messages 1554 and 1557 of the UI location provider, which
		// is created here as the map screens create it, when none of them has been opened yet.
		if (ufoLocationManage == null) {
			ufoLocationManage = new UILocationProvider(this);
			ufoLocationManage.startListening();
		}
		backButton = (ImageButton) findViewById(R.id.head_title_btn);
		backButton.setOnClickListener(new GpsDiagnoseFinishClickListener(this));
		TextView textView = (TextView) findViewById(R.id.head_title_text);
		textView.setText("诊断GPS");
		ImageButton indicatorButton = (ImageButton) findViewById(R.id.head_next_btn);
		indicatorButton.setVisibility(View.GONE);

		timeText = (TextView) findViewById(R.id.gpsdinosediktime);
		accuracyText = (TextView) findViewById(R.id.gpsdinosedikaccuracy);
		satelliteCountText = (TextView) findViewById(R.id.gpsdinosedik01);
		directionText = (TextView) findViewById(R.id.gpsdinosedikdirection);
		statusText = (TextView) findViewById(R.id.gpsdinosedikstatus);
		fixLayout = (LinearLayout) findViewById(R.id.gpsdinosedikfixlayout);
		satelliteContainer = (RelativeLayout) findViewById(R.id.gpsdinosedikrelist);
		compassImage = (ImageView) findViewById(R.id.gpsdinosedikcompass);
		// Makes the chart view a radius-by-radius square centred in its parent, matching the
		// radius/2 centre used for icon positions.
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
				(int) radius, (int) radius);
		relativeLayout.width = (int) radius;
		relativeLayout.height = (int) radius;
		relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		findViewById(R.id.gpsdinosedikfullscreen).setLayoutParams(
				relativeLayout);
		// Must come after the findViewById calls, because it writes to statusText and fixLayout.
		updateStatus();

		BitmapDrawable satellite = (BitmapDrawable) getResources().getDrawable(
				R.drawable.satel);
		// The width of this drawable is used for both sides of every satellite icon.
		satelliteIconSize = satellite.getBitmap().getWidth();
		compassBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.arrow)).getBitmap();
		bitmapWidth = compassBitmap.getWidth();
		bitmapHeight = compassBitmap.getHeight();
	}

	/**
	 * Maps the shared status code to text. Codes other than 0, 1 and 5 keep the 未定位 default and
	 * leave fixLayout as it was.
	 */
	private void updateStatus() {
		int status = StatusCode.getValue();
		statusMessage = "未定位";
		switch (status) {
		case 0:
			statusMessage = getResources().getString(R.string.status_success);
			fixLayout.setVisibility(View.GONE);
			break;
		case 1:
			statusMessage = "定位成功";
			if (fixLayout.getVisibility() != View.VISIBLE) {
				fixLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			statusMessage = getResources().getString(
					R.string.status_out_of_service);
			fixLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		statusText.setText(statusMessage);
	}

	// 刷新参与定位的卫星在分布图上的位置和信号强度
	static String updateSatellites(CellDiagnoseGps gps, int event,
			GpsStatus status) {
		// The list is cleared on every event, but the icons are only redrawn for
		// GPS_EVENT_SATELLITE_STATUS with a non-null status.
		gps.satellites.clear();
		if (status != null && event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
			int maxSatellites = status.getMaxSatellites();
			Iterator<GpsSatellite> iterator = status.getSatellites().iterator();
			while (iterator.hasNext() && maxSatellites >= 0) {
				GpsSatellite satellite = iterator.next();
				if (satellite.usedInFix()) {
					SatelliteInfo info = new SatelliteInfo();
					info.azimuth = satellite.getAzimuth();
					info.elevation = satellite.getElevation();
					info.snr = satellite.getSnr();
					gps.satellites.add(info);
				}
			}
			int satelliteCount = gps.satellites.size();
			gps.satelliteCountText.setText(Integer.toString(satelliteCount));
			// The fix layout is hidden on exactly the third empty event in a row; later empty
			// events only keep counting.
			if (gps.satellites.size() == 0) {
				gps.noFixCount++;
				if (gps.noFixCount == 3) {
					gps.fixLayout.setVisibility(View.GONE);
				}
			} else {
				gps.noFixCount = 0;
			}

			// 复用已有的卫星图标, 不够时再新建
			int count = gps.satellites.size();
			List shownViews = new ArrayList(count);
			int viewCount = gps.satelliteViews.size();
			for (int index = 0; index < viewCount; index++) {
				ImageView view = (ImageView) gps.satelliteViews.get(index);
				if (shownViews.size() < count) {
					view.setVisibility(View.VISIBLE);
					shownViews.add(view);
				} else {
					view.setVisibility(View.GONE);
				}
			}
			int missing = count - shownViews.size();
			for (int index = 0; index < missing; index++) {
				ImageView view = new ImageView(gps);
				gps.satelliteViews.add(view);
				shownViews.add(view);
				gps.satelliteContainer.addView(view);
			}

			for (int index = 0; index < gps.satellites.size(); index++) {
				SatelliteInfo info = (SatelliteInfo) gps.satellites.get(index);
				// 仰角越高越靠近中心
				double distance = Math.cos(info.elevation * Math.PI / 180.0)
						* gps.scale;
				double top = 0.0;
				double left = 0.0;
				ImageView view = (ImageView) shownViews.get(index);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						gps.satelliteIconSize, gps.satelliteIconSize);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				// Azimuth runs clockwise from north, with north at the top because screen y grows
				// downward. Every branch reduces to top = c - cos(az)·d and left = c + sin(az)·d,
				// with c = radius/2. For example, az 45, d 100 and c 465 give top ≈ 394 and left ≈
				// 536. An azimuth outside 0–360 leaves both at 0.
				if (info.azimuth >= 0.0F && info.azimuth < 90.0F) {
					top = gps.radius / 2.0
							- Math.cos(info.azimuth * Math.PI / 180.0) * distance;
					left = gps.radius / 2.0
							+ distance * Math.sin(info.azimuth * Math.PI / 180.0);
				} else if (info.azimuth >= 90.0F && info.azimuth < 180.0F) {
					double center = gps.radius / 2.0;
					top = Math.sin((info.azimuth - 90.0F) * Math.PI / 180.0)
							* distance + center;
					left = gps.radius / 2.0
							+ distance
							* Math.cos((info.azimuth - 90.0F) * Math.PI / 180.0);
				} else if (info.azimuth >= 180.0F && info.azimuth < 270.0F) {
					double center = gps.radius / 2.0;
					top = Math.cos((info.azimuth - 180.0F) * Math.PI / 180.0)
							* distance + center;
					left = gps.radius / 2.0
							- distance
							* Math.sin((info.azimuth - 180.0F) * Math.PI / 180.0);
				} else if (info.azimuth >= 270.0F && info.azimuth < 360.0F) {
					top = gps.radius / 2.0
							- Math.sin((info.azimuth - 270.0F) * Math.PI / 180.0)
							* distance;
					left = gps.radius / 2.0
							- distance
							* Math.cos((info.azimuth - 270.0F) * Math.PI / 180.0);
				}
				// Values are truncated to int, and they place the icon's top-left corner, not its
				// centre, at the point.
				params.setMargins((int) left, (int) top, 0, 0);
				view.setLayoutParams(params);
				// An SNR above 30 is drawn green, above 20 up to 30 uses the normal satellite
				// icon, and 20 or less, including 0, is drawn red.
				if (info.snr > 30.0F) {
					view.setBackgroundDrawable(gps.getResources().getDrawable(
							R.drawable.gps_green));
				} else if (info.snr <= 30.0F && info.snr > 20.0F) {
					view.setBackgroundDrawable(gps.getResources().getDrawable(
							R.drawable.satel));
				} else {
					view.setBackgroundDrawable(gps.getResources().getDrawable(
							R.drawable.gps_red));
				}
			}
		}
		return "";
	}

	// 不再显示GPS提示窗口
	static boolean disableDialog(CellDiagnoseGps gps) {
		gps.dialogEnabled = false;
		return false;
	}

	@Override
	public void dealOsMsg(Message message) {
		// A null message is ignored, and codes not handled here go to the base class.
		if (message != null) {
			int tempWhat = message.what;
			switch (tempWhat) {
			case 1568:
				try {
					updateStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 1554:

				try {

					Location location;
					int accuracy;
					location = ProviderHub.getInstance().getSystemMonitor()
							.getLastLocation();
					// Accuracy is truncated and capped at 2000, so 15.7 gives 15 and 3500 gives
					// 2000. With no location, 2000 is shown at once. With a location, the text
					// only changes when the provider is "gps".
					if (location != null) {
						if ((int) location.getAccuracy() <= 2000) {
							accuracy = (int) location.getAccuracy();
						} else {
							accuracy = 2000;
						}
					} else {
						accuracy = 2000;
						accuracyText.setText("" + accuracy);
					}
					try {

						if (location != null && "gps".equals(location.getProvider())) {

							if (fixLayout.getVisibility() != View.VISIBLE) {
								fixLayout.setVisibility(View.VISIBLE);
							}

							Float bearing = location.getBearing();
							float bearingValue = bearing.floatValue();
							String trends = "";
							// The bearing is split into eight 45-degree sectors centred on the
							// compass points. For example, 100 gives 东 and 340 gives 北; the exact
							// boundaries 22.5 and 67.5 fall to 北 and 东.
							if (bearingValue <= 22.5) {
								trends = "北";
							} else if (bearingValue > 22.5
									&& bearingValue < 67.5) {
								trends = "东北";
							} else if (bearingValue >= 67.5
									&& bearingValue <= 112.5) {
								trends = "东";
							} else if (bearingValue > 112.5
									&& bearingValue < 157.5) {
								trends = "东南";
							} else if (bearingValue >= 157.5
									&& bearingValue <= 202.5) {
								trends = "南";
							} else if (bearingValue > 202.5
									&& bearingValue < 247.5) {
								trends = "西南";
							} else if (bearingValue >= 247.5
									&& bearingValue <= 292.5) {
								trends = "西";
							} else if (bearingValue > 292.5
									&& bearingValue < 337.5) {
								trends = "西北";
							} else if (bearingValue >= 337.5) {
								trends = "北";
							}
							directionText.setText(trends);
							try {
								Matrix matrix = new Matrix();
								// Rotates about the arrow bitmap's centre. One output bitmap is
								// reused across messages and recreated only if it is null or
								// recycled.
								matrix.preRotate(bearingValue, bitmapWidth / 2,
										bitmapHeight / 2);

								if ((rotatedBitmap == null)
										|| rotatedBitmap.isRecycled()) {
									rotatedBitmap = Bitmap.createBitmap(
											bitmapWidth, bitmapHeight,
											Bitmap.Config.ARGB_8888);
								}

								if (paint == null) {
									paint = new Paint();
									paint.setFilterBitmap(true);
								}
								Canvas rotatedCanvas = new Canvas(rotatedBitmap);
								// Clears the previous frame to transparent; otherwise the old
								// arrow would show through the new one.
								rotatedCanvas.drawColor(0,
										PorterDuff.Mode.CLEAR);
								rotatedCanvas.drawBitmap(compassBitmap, matrix,
										paint);

								compassImage.setImageBitmap(rotatedBitmap);
							} catch (Exception e) {
								e.printStackTrace();
							}
							accuracyText.setText("" + accuracy);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 1557:

				try {
					if (timeText != null) {
						timeText.setText(DisplayUtil
								.formatDuration((long) ScreenMetrics.screenWidth));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				super.dealOsMsg(message);
				break;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in onCreate so it stops receiving status events after the
		// screen is gone.
		locationManager.removeGpsStatusListener(gpsListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With GPS off and dialogs allowed, a new dialog is shown only if none is showing. With
		// dialogs disabled, or with GPS on, any dialog is dismissed and the reference dropped.
		gpsEnabled = DeviceStateUtils.isGpsEnabled(this);

		if (!gpsEnabled) {
			if (!dialogEnabled) {// 不显示提示窗口
				if (gpsDialog != null && gpsDialog.isShowing()) {
					gpsDialog.dismiss();
				}
				gpsDialog = null;
			} else {
				if (gpsDialog == null || (!gpsDialog.isShowing())) {
					gpsDialog = new GpsHelpDialog(this,
							CellDiagnoseGps.this);
					gpsDialog.show();
				}
			}

		} else {
			if (gpsDialog != null) {
				if (gpsDialog.isShowing()) {
					gpsDialog.dismiss();
				}
			}
			gpsDialog = null;
		}
	}
}
