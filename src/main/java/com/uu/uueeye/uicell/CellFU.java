/*
 * An Android map screen that shows the current traffic event in a top bar, a three-page pager
 * (function/price page, compass page, data page) and a bottom button row, built on CellViewBase.
 * onCreate inflates the layout for the current orientation, binds views in initViews, starts a
 * one-second timer, creates the two marker overlays and the UI handler, then either starts a
 * startup thread or shows the welcome dialog. onResume builds the pager if it is missing,
 * refreshes the price page when page 0 is showing, checks the network and starts a refresh thread
 * that onPause interrupts. onConfigurationChanged saves map scale, centre and mode, re-inflates
 * the layout and re-attaches the overlays and engine to the new map view. Price display is driven
 * by static state shared through AppData, CityData, PriceData, RestrictionData and RequestState,
 * and engine events arrive through listeners registered by numeric id.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.EngineManager;
import com.uu.engine.state.EngineState;
import com.uu.lib.uiactor.AroundCellLayout;
import com.uu.lib.uiactor.CompassLayout;
import com.uu.lib.uiactor.DataLayout;
import com.uu.lib.uiactor.FUFunctionLayout;
import com.uu.lib.uiactor.FormFuButtonLayout;
import com.uu.lib.uiactor.FormFuTopLayout;
import com.uu.lib.uiactor.MapViewAnimation;
import com.uu.lib.uiactor.MarkerOverlay;
import com.uu.lib.uiactor.ViewPagerActor;
import com.uu.model.MarkerItem;
import com.uu.model.TrafficEvent;
import com.uu.util.MessageCounter;
import com.uu.util.PreferenceHelper;
import com.uu.uueeye.R;
import com.uu.uueeye.data.AppData;
import com.uu.uueeye.data.CityData;
import com.uu.uueeye.data.FeedbackState;
import com.uu.uueeye.data.NetUtil;
import com.uu.uueeye.data.NetworkState;
import com.uu.uueeye.data.PriceData;
import com.uu.uueeye.data.RequestState;
import com.uu.uueeye.data.RestrictionData;
import com.uu.uueeye.data.ServiceState;
import com.uu.uueeye.uicell.base.CellViewBase;
import com.uu.uueeye.uicell.base.UIActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class CellFU extends CellViewBase {
	/**
	 * Shown when the pager is collapsed; setupViewPager makes it visible in that mode.
	 */
	ViewGroup containerView;

	FormFuTopLayout topLayout;

	private AroundCellLayout aroundLayout;

	FormFuButtonLayout buttonLayout;
	ViewPagerActor pagerActor;
	LinearLayout pagerContainer;
	TrafficEvent cellInfo;
	MarkerOverlay primaryOverlay;
	MarkerOverlay secondaryOverlay;

	NetworkDialog networkDialog;
	/**
	 * Static, so it is replaced by every onCreate; sendRefreshMessage posts to whichever instance
	 * created it last.
	 */
	public static Handler uiHandler;

	/**
	 * Set by updateTrafficIcon next to the top-right icon; branches with no matching level or type
	 * leave the previous value in place.
	 */
	int iconResId;
	/**
	 * Remembers the last value given to setButtonEnabled so initViews can apply it again to the
	 * back button of a newly inflated layout.
	 */
	private int buttonState;
	/**
	 * Index into the pager pages as added in setupViewPager, so 1 opens on the compass page.
	 */
	int initialPage;

	boolean ready;

	/**
	 * Created on every onResume and interrupted and dropped in onPause.
	 */
	private Thread refreshThread;

	/**
	 * While true, onResume runs checkNetworkState; it is cleared once the network passes the
	 * check, or in onPause when no network dialog is open and AppData.delayedStart is false.
	 */
	public boolean checkEnabled = true;

	// used for restore map center in re-orientation
	private GeoPoint lastCenter;

	// refresh interval, in ms
	private final long refreshInterval = 1000;
	/**
	 * Lets setBearing rotate the compass; it is cleared while a rotation runs and before the exit
	 * dialog opens.
	 */
	boolean compassEnabled;

	/**
	 * Chooses in setupViewPager whether the pager or the plain container is shown; the constructor
	 * sets it to true.
	 */
	boolean expandedMode;

	/**
	 * Created lazily in onResume; showEventInfo moves it to the position of an active event.
	 */
	MarkerItem eyeInfo;

	protected TextView badgeView;

	boolean resumed = false;

	/**
	 * This and the flags below are the inputs and results of checkNetworkState; networkForced and
	 * locationForced override its detection.
	 */
	private boolean mobileDataEnabled;
	boolean networkOk;
	private boolean airplaneModeOn;
	boolean connected;
	boolean networkForced;
	boolean locationForced;
	boolean vpnActive;
	/**
	 * Substring looked for, in lower or upper case, in the APN extra info when mobile data is on.
	 */
	private final String netKeyword = "net";

	/**
	 * Static, so it outlives a single activity instance; onDestroy clears it.
	 */
	private static List itemList = new ArrayList();
	public static int counter = 0;

	private static boolean busy = false;
	/**
	 * Set by onActivityResult for request 1 with RESULT_OK; onResume reads it to take the
	 * refreshPriceIfNeeded path and then clears it.
	 */
	private boolean resultReceived = false;

	private Timer dailyTimer = null;

	private Timer initTimer = null;

	/**
	 * The listeners are created once with the object, so the same instances are attached again
	 * whenever initViews runs after a rotation.
	 */
	private View.OnClickListener leftClickListener = new TopButtonListener(this);

	private View.OnClickListener compassClickListener = new CompassButtonListener(
			this);

	private View.OnClickListener rightClickListener = new RightButtonListener(
			this);

	private View.OnClickListener backClickListener = new BackButtonListener(this);

	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(

	this);

	private View.OnClickListener badgeClickListener = new BadgeClickListener(
			this);

	/**
	 * Sets the starting state: pager expanded on the compass page, back button disabled, and the
	 * network flags in their passing state.
	 */
	public CellFU() {

		ready = true;
		compassEnabled = true;
		initialPage = 1;
		expandedMode = true;
		buttonState = 0;
		mobileDataEnabled = false;
		networkOk = true;
		airplaneModeOn = false;
		connected = true;
		networkForced = false;
		locationForced = false;
		vpnActive = false;

	}

	/**
	 * Builds the pager only when pagerActor is null; clearPager and onConfigurationChanged null it
	 * to force a rebuild. Pages are added in the order function, compass, data, and other methods
	 * cast getView(0) to FUFunctionLayout and getView(1) to CompassLayout, so that order must be
	 * kept.
	 */
	private void setupViewPager() {

		if (pagerActor == null) {

			try {
				// A string literal is interned, so every synchronized block on this same literal,
				// including those in the price methods, shares one monitor.
				synchronized ("viewPagerLock") {
					pagerActor = new ViewPagerActor(this);
					pagerActor.setPageChangeListener(pageChangeListener);

					FUFunctionLayout l1;
					l1 = new FUFunctionLayout(this);
					l1.iconView.setOnClickListener(new FunctionClickListener(
							this));
					l1.headerLayout
							.setOnClickListener(new FunctionSecondClickListener(
									this));

					CompassLayout l2;
					// bearing comes from the base class, so the compass starts at the last known
					// heading.
					l2 = new CompassLayout(this, bearing);
					l2.northIndicator.setOnClickListener(compassClickListener);

					DataLayout l3;
					l3 = new DataLayout(this);

					pagerActor.addPage(l1);
					pagerActor.addPage(l2);
					pagerActor.addPage(l3);

					pagerActor.refreshAdapter();

					pagerActor.setCurrentPage(initialPage);
					pagerContainer.addView(pagerActor);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				showToast(getString(R.string.adapter_init_failed));
			}

			// Expanded mode shows the pager and picks backgrounds for the orientation; any
			// orientation other than landscape or portrait leaves the backgrounds unchanged.
			if (expandedMode) {

				pagerContainer.setVisibility(View.VISIBLE);

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)

				{
					buttonLayout.thirdButton
							.setBackgroundResource(R.drawable.bu_qpm_rg_s);
					topLayout.setBackgroundResource(R.drawable.lrung_qpm);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					buttonLayout.thirdButton
							.setBackgroundResource(R.drawable.bu_qpm_r);
					topLayout.setBackgroundResource(R.drawable.rung_qpm);
				}

				// Compass rotation is allowed only when the pager opens on the compass page (index
				// 1).
				active = false;

				if (pagerActor.getCurrentPage() == 1) {
					compassEnabled = true;
				} else {
					compassEnabled = false;
				}

			} else {

				// Collapsed mode hides the pager, shows the plain container, marks the screen
				// active and turns off compass rotation.
				pagerContainer.setVisibility(View.GONE);
				containerView.setVisibility(View.VISIBLE);

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					buttonLayout.thirdButton
							.setBackgroundResource(R.drawable.bu_sound_fu_s);
					topLayout.setBackgroundResource(R.drawable.lrung_qpm);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					buttonLayout.thirdButton
							.setBackgroundResource(R.drawable.bu_sound_fu);
					topLayout.setBackgroundResource(R.drawable.rung_qpmxq);
				}

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					topLayout.setBackgroundResource(R.drawable.lrung_qpm);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					topLayout.setBackgroundResource(R.drawable.rung_qpmxq);
				}

				active = true;
				compassEnabled = false;
			}
		}
	}

	/**
	 * With followLocation set, it restores lastCenter, which onPause and onConfigurationChanged
	 * save; a centre with either coordinate exactly 0 is skipped. Otherwise it centres on the
	 * current fix from locationOverlay. Nothing happens if the map view or the needed point is
	 * null.
	 */
	private void centerMapOnLocation() {
		if (followLocation) {
			if (lastCenter != null && lastCenter.latitude != 0 && lastCenter.longitude != 0) {
				GeoPoint temp = lastCenter;
				if (mapView != null)
					mapView.getController().setCenter(temp);
			}
		} else {
			if (locationOverlay != null
					&& locationOverlay.getMyLocation() != null) {
				GeoPoint temp = new GeoPoint(
						locationOverlay.getMyLocation().latitude,
						locationOverlay.getMyLocation().longitude);
				if (mapView != null)
					mapView.getController().setCenter(temp);
			}
		}
	}

	/**
	 * Maps the event type to the top-right icon and to iconResId; types 4 to 6 are further split
	 * by level. Example: type 5 with level 40 gives trafficevent040 and ltrafficevent040, and
	 * level 100 gives trafficevent010. cellInfo must not be null.
	 */
	final void updateTrafficIcon() {
		switch (cellInfo.getType()) {
		case 1:
		case 2:
		case 3:
			topLayout.rightIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.dian_d));
			iconResId = R.drawable.dian_2;
			break;
		case 4:
		case 5:
		case 6: {
			int drawable = 0;

			switch (cellInfo.getLevel()) {
			case 20:
				drawable = R.drawable.trafficevent020;
				iconResId = R.drawable.ltrafficevent020;
				break;
			case 30:
				drawable = R.drawable.trafficevent030;
				iconResId = R.drawable.ltrafficevent030;
				break;
			case 40:
				drawable = R.drawable.trafficevent040;
				iconResId = R.drawable.ltrafficevent040;
				break;
			case 50:
				drawable = R.drawable.trafficevent050;
				iconResId = R.drawable.ltrafficevent050;
				break;
			case 60:
				drawable = R.drawable.trafficevent060;
				iconResId = R.drawable.ltrafficevent060;
				break;
			case 70:
				drawable = R.drawable.trafficevent070;
				iconResId = R.drawable.ltrafficevent070;
				break;
			case 80:
				drawable = R.drawable.trafficevent080;
				iconResId = R.drawable.ltrafficevent080;
				break;
			case 90:
				drawable = R.drawable.trafficevent090;
				iconResId = R.drawable.ltrafficevent090;
				break;
			case 100:
				drawable = R.drawable.trafficevent010;
				iconResId = R.drawable.ltrafficevent010;
				break;
			case 110:
				drawable = R.drawable.trafficevent011;
				iconResId = R.drawable.ltrafficevent011;
				break;
			case 120:
				drawable = R.drawable.trafficevent012;
				iconResId = R.drawable.ltrafficevent012;
				break;
			// A level outside the listed values shows nonight and leaves iconResId unchanged.
			default:
				drawable = R.drawable.nonight;
				break;
			}

			topLayout.rightIcon.setImageDrawable(getResources().getDrawable(
					drawable));
			break;
		}
		case 7:
		case 8:
			topLayout.rightIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.violation_d));
			iconResId = R.drawable.violation_2;
			break;
		case 11:
		case 13:
		case 15:
			topLayout.rightIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.ring_s));
			iconResId = R.drawable.ring_d;
			break;
		// Any other type also shows nonight and leaves iconResId unchanged.
		default:
			topLayout.rightIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.nonight));
		}
	}

	/**
	 * Builds a full-screen confirm dialog whose yes and no listeners receive the dialog so they
	 * can close it. If building the dialog throws, the method exits at once instead: a progress
	 * dialog is shown, the map scale is saved before the engine is released, and the app exits.
	 */
	private void showExitDialog() {
		Dialog exitDialog;
		try {
			exitDialog = new Dialog(CellFU.this, R.style.dialog_fullscreen);
			View exitView = View.inflate(CellFU.this, R.drawable.v_exit, null);
			TextView title = (TextView) exitView.findViewById(R.id.ExitTitle);
			title.setText(getString(R.string.dialog_confirm_exit_title));

			TextView message = (TextView) exitView
					.findViewById(R.id.ExitContent);
			message.setText(getString(R.string.dialog_confirm_exit_message));
			Button confirmButton = (Button) exitView
					.findViewById(R.id.confirmExit);
			confirmButton.setText(R.string.string_yes);
			confirmButton
					.setOnClickListener(new ExitConfirmListener(this, exitDialog));

			Button cancelButton = (Button) exitView
					.findViewById(R.id.cancelExit);
			cancelButton.setText(R.string.string_no);
			cancelButton.setOnClickListener(new ExitCancelListener(this,
					exitDialog));

			exitDialog.setContentView(exitView);

			exitDialog.show();
		} catch (Exception e) {
			UIActivity.showProgressDialog(CellFU.this,
					getResources().getString(R.string.dialog_tip),
					getResources().getString(R.string.dialog_message_waiting),
					false);

			PreferenceHelper.set("scale", (int) mapView.getMapScale());
			EngineManager.getInstance().release();
			exitApp();
		}
	}

	/**
	 * Fills the function page (page 0) with price text. With a network and service type 1, stored
	 * "youjia" and "xianxing" entries are shown as footer text; if both are stored and "youjia" is
	 * empty but "xianxing" is "X", the footer shows "X", and if both are empty it shows the
	 * no-oil-price string. Otherwise loaded city data lets the page refresh itself, and failing
	 * that a load task runs on a new thread behind a progress dialog. With no network the footer
	 * shows the no-network text.
	 */
	final void refreshPriceInfo()

	{
		dismissProgressDialog();
		if (NetUtil.isAvailable(CellFU.this)) {
			if (AppData.serviceType == 1) {
				if (AppData.infoMap.containsKey("youjia")
						&& AppData.infoMap.containsKey("xianxing")) {
					((FUFunctionLayout) pagerActor.getView(0)).emptyLayout
							.setVisibility(View.GONE);
					((FUFunctionLayout) pagerActor.getView(0)).footerLayout
							.setVisibility(View.VISIBLE);
					String val = (String) AppData.infoMap.get("youjia");
					if (val == null || "".equals(val)) {
						val = (String) AppData.infoMap.get("xianxing");
						if (val == null || "".equals(val)) {
							val = getString(R.string.text_no_oil_price);
						}
					}
					((FUFunctionLayout) pagerActor.getView(0)).footerText.setText(val);
					return;
				}

				// This path needs current price, restriction and city data, no failed request and
				// a city id other than 0.
				if (PriceData.current != null
						&& RestrictionData.current != null
						&& !RequestState.failed
						&& CityData.current != null
						&& (CityData.current.getId() != 0)) {
					((FUFunctionLayout) pagerActor.getView(0)).footerLayout
							.setVisibility(View.GONE);

					((FUFunctionLayout) pagerActor.getView(0)).emptyLayout
							.setVisibility(View.VISIBLE);

					((FUFunctionLayout) pagerActor.getView(0)).refresh();
					return;
				}
			}

			// Reached when service type is not 1 or neither branch above returned.
			showProgressDialog(
					CellFU.this,
					getString(R.string.dialog_tip),
					getString(R.string.dialog_message_loading_parking),
					false);

			new Thread(new LoadNoNetworkTask(this)).start();
		} else {
			synchronized ("viewPagerLock") {
				((FUFunctionLayout) pagerActor.getView(0)).emptyLayout.setVisibility(View.GONE);
				((FUFunctionLayout) pagerActor.getView(0)).footerLayout.setVisibility(View.VISIBLE);
				((FUFunctionLayout) pagerActor.getView(0)).footerText
						.setText(getString(R.string.no_price_network));
			}
		}
	}

	/**
	 * Acts only when CityData.changed is set, and always clears it afterwards, so later calls do
	 * nothing until the city changes again. A load thread is started only when either stored entry
	 * is missing; the progress dialog is shown just for that case.
	 */
	final void refreshPriceIfNeeded()

	{
		dismissProgressDialog();
		if (CityData.changed) {
			if (NetUtil.isAvailable(CellFU.this)) {

				boolean b1, b2;

				b1 = !AppData.infoMap.containsKey("youjia");
				b2 = !AppData.infoMap.containsKey("xianxing");

				if (b1 || b2) {
					showProgressDialog(
							CellFU.this,
							getString(R.string.dialog_tip),
							getString(R.string.dialog_message_loading_parking),
							false);
					new Thread(new LoadPriceTask(this)).start();
				}

			} else {
				synchronized ("viewPagerLock") {
					((FUFunctionLayout) pagerActor.getView(0)).emptyLayout.setVisibility(View.GONE);
					((FUFunctionLayout) pagerActor.getView(0)).footerLayout
							.setVisibility(View.VISIBLE);
					((FUFunctionLayout) pagerActor.getView(0)).footerText.setText(getString(R.string.no_price_network));
				}
			}
			CityData.changed = false;
		}
	}

	/**
	 * Reloads prices in the background only when this activity is the current UIActivity instance,
	 * page 0 exists and either stored entry is missing; the traffic update and error callbacks
	 * both come through here.
	 */
	private void reloadIfVisible() {
		if (UIActivity.instance != CellFU.this)
			return;

		if (pagerActor == null || pagerActor.getView(0) == null)
			return;
		boolean b1, b2;
		b1 = !AppData.infoMap.containsKey("youjia");
		b2 = !AppData.infoMap.containsKey("xianxing");
		if (b1 || b2) {
			new Thread(new ReloadPriceTask(this)).start();
		}
	}

	// Updates the top bar for the current traffic event
	private void showEventInfo(int type) {
		// The left icon's bitmap is recycled before the icon is cleared and hidden, so its memory
		// is released; a bitmap that is already recycled is skipped.
		BitmapDrawable drawable = (BitmapDrawable) topLayout.leftIcon
				.getDrawable();

		if (drawable != null) {
			Bitmap bitmap = drawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		topLayout.leftIcon.setBackgroundDrawable(null);
		topLayout.leftIcon.setVisibility(View.GONE);

		// cellInfo is read again from the engine on each call and may be null; types 1 and 2 check
		// for that, and type 3 does not read it.
		cellInfo = EngineManager.getInstance().getCurrentEvent();

		switch (type) {
		// Type 1: an event in state 1 enables the back button and moves the eyeInfo marker to the
		// event; a non-zero count is shown in the title with the report view.
		case 1:
			if (cellInfo != null) {
				if (cellInfo.getState() == 1) {
					setButtonEnabled(1);
					eyeInfo.setPosition(cellInfo.getPosition());
					mapView.glView.requestRender();
				} else {
					setButtonEnabled(0);
				}
				updateTrafficIcon();
				findViewById(R.id.trafficRefresh).setVisibility(View.GONE);
				if (cellInfo.getCount() != 0) {
					findViewById(R.id.trafficEvenReport).setVisibility(View.VISIBLE);
					topLayout.titleText.setText("" + cellInfo.getCount());
				}
			}
			break;
		// Type 2 shows the refresh indicator in place of the report view and enables the back
		// button for state 1 events.
		case 2:
			if (cellInfo != null) {
				updateTrafficIcon();
				if (cellInfo.getState() == 1) {
					setButtonEnabled(1);
				}
				findViewById(R.id.trafficEvenReport).setVisibility(View.GONE);
				findViewById(R.id.trafficRefresh).setVisibility(View.VISIBLE);
				mapView.glView.requestRender();
			}
			break;
		// Type 3 resets the top bar to its empty state.
		case 3:
			setButtonEnabled(0);
			topLayout.rightIcon.setImageDrawable(null);
			findViewById(R.id.trafficEvenReport).setVisibility(View.GONE);
			findViewById(R.id.trafficRefresh).setVisibility(View.GONE);
			topLayout.titleText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 0 disables the back button and any other value enables it; the value is stored so initViews
	 * can apply it again after re-inflation.
	 */
	final void setButtonEnabled(int state) {
		buttonState = state;
		ImageButton button = topLayout.backButton;
		if (state == 0) {
			button.setEnabled(false);
		} else {
			button.setEnabled(true);
		}
	}

	private void disableTopButton() {
		setButtonEnabled(0);
	}

	/**
	 * Nulling pagerActor makes the next setupViewPager build a fresh pager.
	 */
	private void clearPager() {
		pagerContainer.removeAllViews();
		pagerActor = null;
	}

	private void saveMapScale() {
		PreferenceHelper.set("scale", (int) mapView.getMapScale());
	}

	/**
	 * The base handlers are registered first, then a handler object for each engine event id.
	 */
	@Override
	public final void registerHandlers() {
		super.registerHandlers();
		registerListener(1579, new Event1579Handler(this));
		registerListener(1581, new Event1581Handler(this));
		registerListener(1559, new Event1559Handler(this));
		registerListener(1560, new Event1560Handler(this));
		registerListener(1561, new Event1561Handler(this));
		registerListener(1567, new Event1567Handler(this));
		registerListener(1590, new Event1590Handler(this));
		registerListener(1591, new Event1591Handler(this));
	}

	/**
	 * Counts above 99 are shown as 99, so 150 shows "99"; 0 or a negative value hides the badge
	 * and drops its background.
	 */
	@Override
	public final void setBadgeCount(int value) {
		if (value > 0) {
			badgeView.setVisibility(View.VISIBLE);
			badgeView.setBackgroundResource(R.drawable.badge);
			if (value < 100) {
				badgeView.setText(String.valueOf(value));
			} else {
				badgeView.setText(String.valueOf(99));
			}
		} else {
			badgeView.setVisibility(View.GONE);
			badgeView.setBackgroundDrawable(null);
		}
	}

	// invoke this method once!
	public final void scheduleDailyTask(long startTime) {
		// The null check makes repeated calls do nothing once a timer exists; a parse failure
		// leaves it null so a later call can try again.
		if (dailyTimer == null) {
			Date summerTime = new Date(startTime);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			String date = formatter.format(summerTime);
			long initialDelay = 0;
			try {
				// The date is formatted and parsed in the default time zone, which gives midnight
				// of the day of startTime. Example: startTime at 15:00 gives next midnight plus 10
				// minutes, 00:10, minus 15:00, a first delay of 9 h 10 min, then a 24 h period.
				initialDelay = // tomorrow time
						formatter.parse(date).getTime() + 1000 * 60 * 60 * 24 +
								// delay 10 minutes
								1000 * 60 * 10 -
								// time already passed today
								(startTime);
				dailyTimer = new Timer();
				dailyTimer.schedule(new DailyTimerTask(this), initialDelay,
						1000 * 60 * 60 * 24);
			} catch (ParseException e) {
				e.printStackTrace();
				dailyTimer = null;
			}
		}
	}

	// Checks the network state and shows NetworkDialog when it is not usable
	protected final void checkNetworkState(Context context) {

		// A setting of "0" means airplane mode is off; a null setting throws inside the try and is
		// only printed, leaving the flags as they were.
		try {
			airplaneModeOn = !Settings.System.getString(
					context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON).equals("0");

			connected = NetworkState.isConnected(context);

			boolean wifiIdle = NetworkState.isWifiEnabled(context)
					&& !NetworkState.isWifiConnected(context);

			// networkOk is set true in airplane mode, when Wi-Fi is on but not connected, or when
			// mobile data is off. With mobile data on, the APN extra info decides: "internet"
			// passes, an extra with neither "net" nor "NET" fails, and a missing network info or
			// empty extra passes.
			if (airplaneModeOn) {
				networkOk = true;
			} else {
				if (wifiIdle) {
					networkOk = true;
				} else {
					// The flag is true if Mobile Data is turned on
					mobileDataEnabled = NetworkState.isMobileDataEnabled(context);
					if (mobileDataEnabled) {
						boolean apnOk = false;
						ConnectivityManager connectManager;
						connectManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = connectManager
								.getActiveNetworkInfo();
						if (info != null) {
							String s = info.getExtraInfo();
							if (s != null && !"".equals(s)) {
								if (s.contains(netKeyword)
										|| (s.contains(netKeyword
												.toUpperCase()))) {
									apnOk = true;
								}
							} else {
								apnOk = true;
							}
						} else {
							apnOk = true;
						}
						networkOk = apnOk;

					} else {
						networkOk = true;
					}
				}
			}

			// The forced flags are applied after detection so they always win.
			if (networkForced) {
				networkOk = true;
			}

			if (locationForced) {
				connected = true;
			}

			// An active VPN by itself is enough to show the dialog.
			if (NetworkState.isVpnActive(CellFU.this)) {
				vpnActive = true;
			} else {
				vpnActive = false;
			}

			// When all checks pass, any open dialog is closed and further checks stop. Otherwise a
			// new dialog is created and shown on each call, and checkEnabled stays true so the
			// next onResume checks again.
			if (connected && networkOk && !vpnActive) {
				if (networkDialog != null && networkDialog.isShowing()) {
					networkDialog.dismiss();
				}
				// The flag determines whether the networkDialog should be
				// displayed
				checkEnabled = false;
			} else {
				networkDialog = new NetworkDialog(CellFU.this, context);
				networkDialog.show();
				networkDialog.setCanceledOnTouchOutside(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State 1 clears the left warning icon and stops the engine when this is the current activity
	 * and the pager is hidden. Any other state resets the top bar to its warning look and starts
	 * the engine.
	 */
	@Override
	public final void onStateChanged(int state) {
		super.onStateChanged(state);

		if (1 == state) {
			// Recycle bitmap before set to null

			BitmapDrawable drawable = (BitmapDrawable) topLayout.leftIcon
					.getDrawable();

			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			topLayout.leftIcon.setBackgroundDrawable(null);
			topLayout.leftIcon.setVisibility(View.GONE);

			if (UIActivity.instance == CellFU.this
					&& pagerContainer.getVisibility() == View.GONE) {
				stopEngine();
			}

		} else {
			setButtonEnabled(0);
			topLayout.rightIcon.setImageDrawable(null);
			findViewById(R.id.trafficEvenReport).setVisibility(View.GONE);
			findViewById(R.id.trafficRefresh).setVisibility(View.GONE);
			topLayout.titleText.setText("");
			topLayout.leftIcon.setBackgroundResource(R.drawable.empty_bg_warn);
			topLayout.leftIcon.setVisibility(View.VISIBLE);
			startEngine();
		}

	}

	/**
	 * The separator carries the marker for new feedback; without new feedback it is hidden and its
	 * background dropped.
	 */
	@Override
	public final void updateFeatureButton() {
		if (FeedbackState.hasNew()) {
			buttonLayout.separator.setVisibility(View.VISIBLE);
			buttonLayout.separator
					.setBackgroundResource(R.drawable.bu_bg_fjiaquan);

		} else {
			buttonLayout.separator.setVisibility(View.GONE);
			buttonLayout.separator.setBackgroundDrawable(null);
		}
	}

	/**
	 * With the pager visible, only the compass page rotates, and only while compassEnabled is set.
	 * The flag is false during rotateCompass, so a setBearing reached while it runs does nothing,
	 * and a throw there leaves it false because exceptions are ignored. With the pager hidden, the
	 * base class handles the bearing.
	 */
	@Override
	public final void setBearing(int value) {
		try {
			if (pagerContainer.getVisibility() == View.VISIBLE
					&& pagerActor != null) {
				if ((pagerActor.getCurrentPage() == 1) && compassEnabled) {
					compassEnabled = false;
					((CompassLayout) pagerActor.getView(1)).rotateCompass(value);
					compassEnabled = true;
				}
			} else {
				super.setBearing(value);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The popup is removed first and each overlay is locked while its items are cleared, then one
	 * render is requested before the base class clears its own overlays.
	 */
	@Override
	public final void clearOverlays() {
		mapView.setPopupOverlay(null);

		synchronized (secondaryOverlay) {
			secondaryOverlay.clearItems();
		}

		synchronized (primaryOverlay) {
			primaryOverlay.clearItems();
		}

		mapView.glView.requestRender();
		super.clearOverlays();
	}

	/**
	 * Runs after each setContentView in onCreate and onConfigurationChanged, so every view field
	 * points into the newly inflated layout and the listeners are attached again.
	 */
	@Override
	public final void initViews() {
		super.initViews();

		containerView = (ViewGroup) findViewById(R.id.containerView);

		topLayout = (FormFuTopLayout) findViewById(R.id.topLayout);

		topLayout.setOnTouchListener(new TopLayoutTouchListener(this));

		buttonLayout = (FormFuButtonLayout) findViewById(R.id.buttonLayout);
		pagerContainer = (LinearLayout) findViewById(R.id.pagerContainer);

		topLayout.backButton.setOnClickListener(backClickListener);

		setButtonEnabled(buttonState);

		buttonLayout.firstButton.setOnClickListener(leftClickListener);

		buttonLayout.secondButton.setOnClickListener(compassClickListener);
		buttonLayout.thirdButton.setOnClickListener(rightClickListener);

		// Initialize aroundCell button container
		aroundLayout = (AroundCellLayout) findViewById(R.id.aroundCellLayout);

		badgeView = (TextView) findViewById(R.id.badgeView);
		badgeView.setOnClickListener(badgeClickListener);

		// Map view
		mapView = (MapViewAnimation) findViewById(R.id.mapView);

		// initialize selected mode
		if (AroundCellLayout.getDistanceMode() == 1) {
			mapView.setElecEye(true);
		} else {
			mapView.setElecEye(false);
		}

		if (AroundCellLayout.getDirectionMode() == 1) {
			mapView.setGasStation(true);
		} else {
			mapView.setGasStation(false);
		}
		mapView.glView.requestRender();
	}

	@Override
	protected final void showWelcomeDialog() {
		// Clearing firstLaunch makes later onCreate calls take the StartupThread path; the dialog
		// cannot be cancelled, so it is closed through its confirm listener.
		CellStartUp.firstLaunch = false;

		Dialog welcomeDialog = new Dialog(this, R.style.dialog_fullscreen);
		View welcomeView = View.inflate(this, R.drawable.welcome_dialog, null);
		TextView title = (TextView) welcomeView.findViewById(R.id.ExitTitle);
		title.setText(getString(R.string.dialog_welcome_title));
		TextView message = (TextView) welcomeView.findViewById(R.id.ExitContent);
		message.setText(getString(R.string.dialog_welcome_message));
		message.setMovementMethod(ScrollingMovementMethod.getInstance());

		Button confirmButton = (Button) welcomeView
				.findViewById(R.id.confirmExit);
		confirmButton.setText(R.string.string_yes);
		confirmButton.setOnClickListener(new WelcomeConfirmListener(this, welcomeDialog));

		welcomeDialog.setContentView(welcomeView);
		welcomeDialog.show();
		welcomeDialog.setCancelable(false);
	}

	/**
	 * The count is read on the calling thread and applied on the UI thread, so this can be called
	 * from a background thread.
	 */
	protected final void updateMode() {
		int userMessageCount = MessageCounter.getCount();

		runOnUiThread(new CountUpdateRunnable(this, userMessageCount));

	}

	@Override
	public final void sendRefreshMessage() {
		super.sendRefreshMessage();
		try {
			// Posts message 0 with arg1 0 to the static handler; a failure, such as a handler not
			// yet created, is only printed.
			Message msg = uiHandler.obtainMessage();
			msg.what = 0;
			msg.arg1 = 0;

			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onScaleChanged() {
		super.onScaleChanged();

		// The around-panel buttons are updated for the new map scale.
		aroundLayout.updateButtonsForScale(mapView);
	}

	@Override
	public final void onTrafficUpdated() {
		reloadIfVisible();
	}

	@Override
	public final void onTrafficError() {
		reloadIfVisible();
	}

	/**
	 * Only request 1 with RESULT_OK is recorded; onResume reads the flag and clears it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				resultReceived = true;
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Rebuilds the screen for a rotation without restarting the activity. Scale, centre and mode
	 * state are captured before setContentView replaces the views; the map listener is
	 * unregistered and the map paused during the swap. The pager is discarded and rebuilt, the
	 * scale restored, and the overlays created in onCreate are added to the new map view's overlay
	 * list.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		dismissProgressDialog();

		defaultScale = (int) mapView.getMapScale();

		lastCenter = mapView.getMapCenter();

		int savedMode = modeActor.getState();

		mapView.regMapViewListener(null);
		mapView.onPause();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.fm_h);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.fm_v);
		}
		pagerContainer.removeAllViews();
		pagerActor = null;

		initViews();

		// Set to last map scale
		mapView.getController().setMapScale(defaultScale);

		setupViewPager();

		// The price page is refreshed only when this is the current activity and the rebuilt pager
		// shows page 0.
		if (UIActivity.instance == CellFU.this && pagerActor != null
				&& pagerContainer.getVisibility() == View.VISIBLE
				&& pagerActor.getCurrentPage() == 0
				&& pagerActor.getView(0) != null) {
			refreshPriceInfo();
		}

		mapView.onResume();

		// Create local location overlay
		locationOverlay = getLocationOverlay();

		// Set current location overlay
		mapView.setMyLocationOverlay(locationOverlay);

		if (FeedbackState.hasNew()) {
			buttonLayout.separator.setVisibility(View.VISIBLE);
			buttonLayout.separator
					.setBackgroundResource(R.drawable.bu_bg_fjiaquan);

		} else {
			buttonLayout.separator.setVisibility(View.GONE);
			buttonLayout.separator.setBackgroundDrawable(null);
		}

		// Mode and upward mode are applied again to the new views, then the saved mode state is
		// put back.
		setMode(currentMode);
		applyUpwordMode(currentMode);
		modeActor.setState(savedMode);
		centerMapOnLocation();
		updateCentreAngle();
		mapView.regMapViewListener(mapViewListener);

		synchronized (secondaryOverlay) {
			if (secondaryOverlay != null) {
				mapView.getOverlays().add(secondaryOverlay);
			}
		}

		synchronized (primaryOverlay) {
			if (primaryOverlay != null) {
				mapView.getOverlays().add(primaryOverlay);
			}
		}

		MapViewAnimation m = mapView;
		// The engine is pointed at the new map view so it stops using the replaced one.
		EngineManager.getInstance().setMapView(m);

		// The top bar is set to match whether the engine is available, as in onResume.
		if (!EngineState.isAvailable()) {

			setButtonEnabled(0);
			topLayout.rightIcon.setImageDrawable(null);
			findViewById(R.id.trafficEvenReport).setVisibility(View.GONE);
			findViewById(R.id.trafficRefresh).setVisibility(View.GONE);
			topLayout.titleText.setText("");
			topLayout.leftIcon.setBackgroundResource(R.drawable.empty_bg_warn);
			topLayout.leftIcon.setVisibility(View.VISIBLE);
		} else {
			BitmapDrawable drawable = (BitmapDrawable) topLayout.leftIcon
					.getDrawable();

			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			topLayout.leftIcon.setBackgroundDrawable(null);
			topLayout.leftIcon.setVisibility(View.GONE);
		}

		int userMessageCount = MessageCounter.getCount();

		runOnUiThread(new CountUpdateRunnable(this, userMessageCount));

		if (EngineState.isAvailable()) {
			// Feeding the engine's current status back through the message path refreshes the top
			// bar for the new layout.
			sendSimpleMessage(EngineManager.getInstance().getStatus());
		}

		updateLocationDisplay();

		getStatusCode();

		mapView.glView.requestRender();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// counter is static, so it is reset for each new activity.
		counter = 0;

		Configuration newConfig = getResources().getConfiguration();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.fm_h);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.fm_v);
		}

		initViews();

		// When AppData.delayedStart is set, extra setup runs one refreshInterval (1000 ms) after
		// creation.
		if (AppData.delayedStart) {
			new Handler().postDelayed(new DelayedInitRunnable(this), refreshInterval);
		}

		// try to read default scale
		int savedDefaultScale = PreferenceHelper.get("scale");

		// A saved scale below 10 is ignored: 5 keeps the default, 12 replaces it.
		if (savedDefaultScale >= 10) {
			defaultScale = savedDefaultScale;
		}

		// Runs every 1000 ms from now on. The timer is kept in a field and cancelled in onDestroy.
		initTimer = new Timer();
		initTimer
				.schedule(new InitTimerTask(this), 0,
						1000);

		// The engine, overlays and handler are set up before the base onCreate, which runs after
		// the views exist.
		MapViewAnimation m = mapView;
		EngineManager.getInstance().setMapView(m);

		// Initialize overlays
		secondaryOverlay = new MarkerOverlay(this);
		primaryOverlay = new MarkerOverlay(this);

		// Initialize ui handler with current looper
		uiHandler = new UiMessageHandler(this);

		super.onCreate(savedInstanceState);

		// Tells the startup screen's handler, when it exists, that this screen has been created.
		if (CellStartUp.startHandler != null) {
			CellStartUp.startHandler
					.sendEmptyMessage(5);
		}

		// The first launch shows the welcome dialog; later launches start the startup thread
		// directly.
		if (!CellStartUp.firstLaunch) {
			(new StartupThread(this))
					.start();
		} else {
			showWelcomeDialog();
		}

		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both timers are cancelled so their tasks stop running after the activity is gone.
		if (dailyTimer != null) {
			dailyTimer.cancel();
			dailyTimer = null;
		}
		if (initTimer != null) {
			initTimer.cancel();
			initTimer = null;
		}

		try {
			try {
				// The static list and the map's memory data are cleared; a failure is only
				// printed.
				itemList.clear();
				mapView.clearMemoryData();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} catch (Throwable ee) {
			throw ee;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// Back is consumed and opens the exit dialog instead of finishing; compass rotation stops,
		// and the screen is marked inactive when the pager is hidden.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			compassEnabled = false;
			if (pagerContainer.getVisibility() == View.GONE) {
				active = false;
			}
			showExitDialog();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent;

		// Item ids 1 to 3 match the items added in onPrepareOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			intent = new Intent();
			intent.setClass(this, CellHelp.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent();
			intent.setClass(this, CellFeedback.class);
			startActivity(intent);
			break;
		case 3:

			compassEnabled = false;
			showExitDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		dismissProgressDialog();
		// Centre and centre mode are saved here for onRestart and centerMapOnLocation.
		lastCenter = mapView.getMapCenter();
		mode = locationOverlay.getCenterMode();
		super.onPause();

		// The refresh thread is interrupted and dropped; onResume starts a new one.
		if (refreshThread != null && !refreshThread.isInterrupted()) {
			refreshThread.interrupt();
			refreshThread = null;
		}

		// An open network dialog is closed; otherwise further network checks stop unless
		// AppData.delayedStart is set.
		if (networkDialog != null && networkDialog.isShowing()) {
			networkDialog.dismiss();
		} else {
			if (!AppData.delayedStart) {
				checkEnabled = false;
			}
		}
		stopEngine();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time so the feedback icon reflects FeedbackState; the items
		// have no titles, only icons.
		if (menu.size() != 0)
			menu.removeGroup(0);
		menu.clear();

		menu.add(0, 1, 1, null).setIcon(R.drawable.help);

		MenuItem feedbackItem = menu.add(0, 2, 2, null);

		if (FeedbackState.hasNew()) {
			feedbackItem.setIcon(R.drawable.bk_mpm);
		} else {
			feedbackItem.setIcon(R.drawable.bk);
		}

		menu.add(0, 3, 3, null).setIcon(R.drawable.exit);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		// The centre mode saved in onPause is applied before the map is centred.
		locationOverlay.setCenterMode(mode);
		centerMapOnLocation();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumed = false;

		// setupViewPager does nothing when a pager already exists, so only a missing pager is
		// rebuilt here.
		setupViewPager();
		if (UIActivity.instance == this && pagerActor != null
				&& pagerContainer.getVisibility() == View.VISIBLE
				&& pagerActor.getCurrentPage() == 0
				&& pagerActor.getView(0) != null) {
			// After a result from request 1, prices are reloaded only if the city changed;
			// otherwise the page is refreshed from stored data.
			if (resultReceived) {
				refreshPriceIfNeeded();
				resultReceived = false;
			} else
				refreshPriceInfo();
		}

		if (checkEnabled && !AppData.delayedStart) {
			checkNetworkState(this);
		}

		setMode(currentMode);
		applyUpwordMode(currentMode);

		// A new refresh thread starts on each resume; onPause interrupts it.
		refreshThread = new Thread(
				new RefreshThreadTask(this));
		refreshThread.start();

		// The marker is created once and gets a fixed display name; showEventInfo later moves it.
		if (eyeInfo == null) {
			eyeInfo = new MarkerItem();
			eyeInfo.setName("前方电子眼");
		}

		if (EngineState.isAvailable()) {
			sendSimpleMessage(EngineManager.getInstance().getStatus());
		}

		mapView.setPopupOverlay(null);
		mapView.glView.requestRender();
		updateCentreAngle();
		if (!EngineState.isAvailable()) {
			setButtonEnabled(0);
			topLayout.rightIcon.setImageDrawable(null);
			findViewById(R.id.trafficEvenReport).setVisibility(View.GONE);
			findViewById(R.id.trafficRefresh).setVisibility(View.GONE);
			topLayout.titleText.setText("");
			topLayout.leftIcon.setBackgroundResource(R.drawable.empty_bg_warn);
			topLayout.leftIcon.setVisibility(View.VISIBLE);
		} else {
			BitmapDrawable drawable = (BitmapDrawable) topLayout.leftIcon
					.getDrawable();

			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			topLayout.leftIcon.setBackgroundDrawable(null);
			topLayout.leftIcon.setVisibility(View.GONE);
		}

		if (FeedbackState.hasNew()) {
			buttonLayout.separator.setVisibility(View.VISIBLE);
			buttonLayout.separator
					.setBackgroundResource(R.drawable.bu_bg_fjiaquan);

		} else {
			buttonLayout.separator.setVisibility(View.GONE);
			buttonLayout.separator.setBackgroundDrawable(null);
		}

		// The service notice is shown only when service state is 1, this is the current activity
		// and the pager is hidden.
		if (ServiceState.getState() == 1
				&& UIActivity.instance == CellFU.this
				&& pagerContainer.getVisibility() == View.GONE) {
			CellErrorUueeye.showNotice();
		} else {
			CellErrorUueeye.hideNotice();
		}
		
		// Marks that this screen has resumed, after all the setup above.
		AppData.mainResumed = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Any touch closes an open network dialog.
		if (networkDialog != null && networkDialog.isShowing()) {
			networkDialog.dismiss();
		}

		// When the around panel is expanded, the touch only closes it and is consumed.
		if (AroundCellLayout.isExpanded()) {
			aroundLayout.hidePanel();
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

}
