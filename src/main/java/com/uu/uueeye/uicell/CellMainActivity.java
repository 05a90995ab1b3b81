/*
 * Main screen that hosts a full-screen pager view, tracks the user's stored city, and loads that
 * city's traffic-control, fuel-price and weather data on background threads. Results go into
 * shared static holders, written under the static lock string, and a runnable posted to the UI
 * thread redraws them; timers built from the result timestamps repeat the loads daily and hourly.
 * onCreate builds the pager, onResume starts a load through checkNetwork, handles the launch
 * navigation type on the first resume only, and may show a network settings dialog; onPause stops
 * the pager's threads and onDestroy cancels the timers. Numbered OS messages arriving in dealOsMsg
 * start the waiting, loading and release steps.
 */
package com.uu.uueeye.uicell;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.LogLibrary;
import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.address.CityData;
import com.uu.engine.place.Place;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.download.OfflineAreaItem;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.phone.ValueListener;
import com.uu.engine.search2.OilPriceQuery;
import com.uu.engine.search2.TrafficControlQuery;
import com.uu.engine.recommend.RecommendManager;
import com.uu.engine.update.UpdateManager;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.weather.WeatherParser;
import com.uu.lib.overlay2.SavedInfoReader;
import com.uu.lib.model.AreaInfo;
import com.uu.lib.uiactor.MainViewPagerActor;
import com.uu.model.FuelPriceResponse;
import com.uu.model.LimitResponse;
import com.uu.model.PoiDetail;
import com.uu.model.PoiFullInfo;
import com.uu.model.WeatherResponse;
import com.uu.uueeye.R;
import com.uu.uueeye.boot.AppBootstrap;
import com.uu.uueeye.dialog.ResultDialog;
import com.uu.uueeye.state.BusLineCache;
import com.uu.uueeye.state.RoadResultCache;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.ServiceHolder;
import com.uu.uueeye.state.MapEngineRef;
import com.uu.uueeye.state.MapState;
import com.uu.uueeye.state.NaviUriParser;
import com.uu.uueeye.state.DeviceStateUtils;
import com.uu.uueeye.state.ResultListState;
import com.uu.uueeye.state.RouteEndpoints;
import com.uu.uueeye.state.RouteSelection;
import com.uu.uueeye.state.PoiResultCache;
import com.uu.uueeye.state.StatusCode;
import com.uu.uueeye.state.TimedResult;
import com.uu.uueeye.uicell.base.UIActivity;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class CellMainActivity extends UIActivity
{
  static String initMsgViewPagerData = "initMsgViewPagerData";
  MainViewPagerActor viewPager = null;
  Place currentPoi;
  /**
   * Defaults to the parser's unknown type and is overwritten from the launch intent in onResume;
   * most background work and dialogs run only while it stays unknown, that is on a plain launch.
   */
  private byte naviType = NaviUriParser.getInstance().TYPE_UNKNOWN;
  ResultDialog progressDialog = null;
  /**
   * Read and cleared in onResume, where it forces one more network dialog check.
   */
  boolean needRefresh = false;
  private boolean isActive = true;
  private boolean hasNetworkInfo = false;
  boolean isConnected = true;
  boolean showNetworkWarning = false;
  boolean isNetworkBlocked = false;
  /**
   * These warning flags are recomputed on every updateNetworkDialog call, and the dialog appears
   * if any of them signals a problem.
   */
  boolean isGpsEnabled = true;
  boolean showSignalWarning = false;
  boolean showVolumeWarning = false;
  private boolean firstResume = true;
  private DisplayMetrics displayMetrics = new DisplayMetrics();
  private int titleBarHeight;
  /**
   * Set together by checkCityChanged; loadCityInfo makes one blocking query for each flag that is
   * set.
   */
  boolean needWeather = false;
  boolean needFuelPrices = false;
  boolean needTrafficControls = false;
  private RelativeLayout container;
  private NetworkSettingsDialog popupDialog;
  PoiFullInfo mapState = null;
  boolean isResumed = false;
  /**
   * Both threads act as single-instance guards: a new thread starts only while the field is null.
   */
  private Thread locationThread = null;
  private Thread refreshThread = null;
  /**
   * Registered with the telephony provider in onCreate.
   */
  private ValueListener phoneListener = new MainActivityStateListener(this);

  boolean isBusy = false;
  /**
   * Static monitor shared by every write of the traffic, fuel and weather holders in this class.
   */
  public static String lock = "lock";
  View.OnClickListener clickListener = new LoadingOnClickListener(this);

  /**
   * Both timers are cancelled and cleared in onDestroy so that their tasks stop firing.
   */
  private Timer dailyTimer = null;
  Timer hourlyTimer = null;
  /**
   * Double-press exit state: exitPending is set by the first back press, and lastBackPressTime
   * marks when it happened.
   */
  private boolean exitPending = false;
  private long lastBackPressTime = 0L;

  // First run ten minutes after the next midnight, then once a day
  private void scheduleDailyTimer(long updateTime)
  {
    // Only the first timestamp counts: once the timer exists, later calls do nothing until
    // onDestroy clears it.
    if (this.dailyTimer != null)
      return;
    Date date = new Date(updateTime);
    // Formatting and then parsing with a date-only pattern truncates updateTime to local midnight
    // of the same day.
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    String str = dayFormat.format(date);
    try
    {
      // Delay is next midnight minus updateTime plus ten minutes; an update at 22:00 gives 2 h +
      // 10 min, so the first run is at 00:10.
      long delay = 600000L + (86400000L + dayFormat.parse(str).getTime() - updateTime);
      this.dailyTimer = new Timer();
      // The period 24000*3600 is 86,400,000 ms, one day, and still fits in an int.
      this.dailyTimer.schedule(new RefreshTask(this), delay, 24000*3600);
      return;
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      // Leaving the field null lets a later call try again.
      this.dailyTimer = null;
    }
  }

  /**
   * Synchronized on the activity so overlapping refreshes run one after another; weatherOnly true
   * skips the traffic and fuel queries.
   */
  synchronized void refreshData(boolean weatherOnly)
  {
    try
    {
      LimitResponse limitResponse = null;
      FuelPriceResponse fuelPriceResponse = null;
      // A snapshot of the city, so every query uses the same id even if currentPoi is replaced
      // meanwhile.
      Place place = this.currentPoi.copy();
      if (place == null)
        return;
      boolean flag = false;
      if (!weatherOnly)
      {
        limitResponse = TrafficControlQuery.queryTrafficControls(DeviceInfo.getInstance().getDeviceId(), "" + place.id, LoginManager.getInstance().getUucode());
        fuelPriceResponse = OilPriceQuery.queryOilPrices(DeviceInfo.getInstance().getDeviceId(), "" + place.id, LoginManager.getInstance().getUucode());
      }
      WeatherResponse weatherResponse = WeatherParser.parseForecast(DeviceInfo.getInstance().getDeviceId(), "" + place.id, LoginManager.getInstance().getUucode());
      // If the city changed during the blocking queries, every result is dropped, so stale data
      // never overwrites the new city's.
      if (place.id == this.currentPoi.id)
      {
        // A code of -1 counts as a failed response and leaves the previous holder value in place.
        if ((limitResponse != null) && (limitResponse.code != -1))
        {
          synchronized (lock)
          {
            MapEngineRef.trafficLimits = limitResponse;
            flag = true;
          }
        }
        if ((fuelPriceResponse != null) && (fuelPriceResponse.code != -1))
        {
          synchronized (lock)
          {
            ServiceHolder.fuelPrices = fuelPriceResponse;
            flag = true;
          }
        }
        if ((weatherResponse != null) && (weatherResponse.code != -1))
        {
          synchronized (lock)
          {
            TimedResult.lastResult = weatherResponse;
            flag = true;
          }
        }
        // The UI runnable is posted only when at least one holder was updated.
        if (flag)
          runOnUiThread(new MainActivityRefreshRunnable(this));
      }
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }

  private void initViewPager()
  {
    // Clearing the container first keeps a single pager when this runs again from
    // onConfigurationChanged.
    this.container.removeAllViews();
    // Metrics are read again on each call so a rotated screen gets its new width and height.
    getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
    this.viewPager = new MainViewPagerActor(this, this.displayMetrics, this.displayMetrics.widthPixels, this.displayMetrics.heightPixels, this.titleBarHeight);
    this.container.addView(this.viewPager);
  }

  private boolean checkThemeAssets()
  {
    boolean found = false;
    UpdateManager.getInstance();
    // Assets are searched only while UpdateManager reports an update; otherwise the method returns
    // false.
    if (UpdateManager.hasUpdate())
    {
      try
      {
        try
        {
          // Looks for an entry named "stheme" in the uueeye/resource asset folder.
          String[] assetNames = getAssets().list("uueeye" + File.separator + "resource");
          for (String str : assetNames)
          {
            if (str.equals("stheme"))
            {
              found = true;
              break;
            }
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        if (found)
          new Handler().postDelayed(new MainActivityThemeRunnable(this), 0L);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // A true result makes onResume skip its logout and network-dialog steps.
    return found;
  }

  private void stopViewPager()
  {

      // Called from onDestroy and on message 1586; any error from releasing is logged and ignored.
      try
      {
          if (this.viewPager != null)
          {
              this.viewPager.releaseResources();
          }
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
  }

  private void startLocationThread()
  {
    if (this.locationThread != null)
      return;
    // Cleared again only in onConfigurationChanged, so otherwise one location thread runs per
    // activity.
    this.locationThread = new Thread(new MainActivityWaitRunnable(this));
    this.locationThread.start();
  }

  final void checkNetwork()
  {
    try
    {
      // Each call with a network available starts its own loader thread, with no single-instance
      // guard.
      if (DisplayUtil.isNetworkAvailable())
      {
        new Thread(new MainActivityLoadRunnable(this)).start();
        return;
      }
      try
      {
        // Only the foreground activity, per the base class's gCurrentActivity, shows the offline
        // empty view; its click listener is removed, so tapping it does nothing.
        if ((gCurrentActivity == this) && (this.viewPager != null))
        {
          this.viewPager.showEmpty("网络未连接,请检查网络", false, false);
          this.viewPager.emptyLayout.setOnClickListener(null);
          return;
        }
      }
      catch (Exception e)
      {
      }
    }
    catch (Throwable t)
    {
      // Any Throwable from the check ends the call silently.
      return;
    }
  }

  // Takes over the stored user area when it differs from the current one
  void checkCityChanged()
  {
    // Continues only for status values 1, 4 or 6, the same set checked in onCreate and for message
    // 1577.
    int i = StatusCode.getValue();
    if ((i == 1) || (i == 4) || (i == 6))
    {
      AreaInfo areaInfo = SavedInfoReader.loadUserArea();
      // A change means no current city, or a code that differs; for example, stored code 310000
      // against current 110000 sets all three need flags.
      if ((areaInfo != null) && ((this.currentPoi == null) || (areaInfo.getCode() != this.currentPoi.id)))
      {
        this.needWeather = true;
        this.needFuelPrices = true;
        this.needTrafficControls = true;
        this.currentPoi = new Place();
        this.currentPoi.id = areaInfo.getCode();
        this.currentPoi.name = areaInfo.getName();
        // The old city's results are cleared here, on the loader's thread under lock, before this
        // load stores the new city's; the reset runnable only shows the loading state.
        TimedResult.lastResult = null;
        ServiceHolder.fuelPrices = null;
        MapEngineRef.trafficLimits = null;
        // The reset runnable is posted only when the stored area has a non-empty name.
        if ((this.currentPoi != null) && (this.currentPoi.name != null) && (!"".equals(this.currentPoi.name)))
          runOnUiThread(new MainActivityResetRunnable(this));
      }
    }
  }

  /**
   * Runs on the calling thread and makes blocking network queries, one for each need flag that
   * is set.
   */
  void loadCityInfo()
  {
    if (this.needTrafficControls)
    {
      // Unlike refreshData, any non-null response is stored here, including one whose code is -1.
      LimitResponse limitResponse = TrafficControlQuery.queryTrafficControls(DeviceInfo.getInstance().getDeviceId(), "" + this.currentPoi.id, LoginManager.getInstance().getUucode());
      if (limitResponse != null)
      {
        synchronized (lock)
        {
          MapEngineRef.trafficLimits = limitResponse;
        }
      }
    }
    if (this.needFuelPrices)
    {
      FuelPriceResponse fuelPriceResponse = OilPriceQuery.queryOilPrices(DeviceInfo.getInstance().getDeviceId(), "" + this.currentPoi.id, LoginManager.getInstance().getUucode());
      if (fuelPriceResponse != null)
      {
        synchronized (lock)
        {
          ServiceHolder.fuelPrices = fuelPriceResponse;
        }
      }
    }
    if (this.needWeather)
    {
      // Weather is queried by the city's extra value when one is set, and by its numeric id
      // otherwise.
      WeatherResponse weatherResponse = WeatherParser.parseForecast(DeviceInfo.getInstance().getDeviceId(), this.currentPoi.extra != null ? this.currentPoi.extra : "" + this.currentPoi.id, LoginManager.getInstance().getUucode());
      if (weatherResponse != null)
      {
        synchronized (lock)
        {
          TimedResult.lastResult = weatherResponse;
        }
      }
    }
  }

  // Weather data is refreshed ten minutes after every full hour, the rest daily
  void scheduleRefreshTimers()
  {
    // Only the first holder with a non-zero timestamp decides, checked in order: traffic, then
    // fuel, then weather. A timestamp of 0 counts as missing.
    if ((MapEngineRef.trafficLimits != null) && (MapEngineRef.trafficLimits.timestamp != 0L))
    {
      scheduleDailyTimer(MapEngineRef.trafficLimits.timestamp);
    }
    else if ((ServiceHolder.fuelPrices != null) && (ServiceHolder.fuelPrices.timestamp != 0L))
    {
      scheduleDailyTimer(ServiceHolder.fuelPrices.timestamp);
    }
    else if ((TimedResult.lastResult != null) && (TimedResult.lastResult.timestamp != 0L))
    {
      long updateTime = TimedResult.lastResult.timestamp;
      // Only the weather branch creates the hourly timer, and only once.
      if (this.hourlyTimer == null)
      {
        Date date = new Date(updateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Rounds up to the next full hour; adding to HOUR_OF_DAY rolls over into the next day when
        // needed.
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        try
        {
          // For an update at 14:37:20, the next hour is 15:00:00, so the delay is 22 min 40 s plus
          // 10 min, giving a first run at 15:10 and then one every hour.
          long delay = 600000L + (calendar.getTimeInMillis() - updateTime);
          this.hourlyTimer = new Timer();
          this.hourlyTimer.schedule(new ForceRefreshTask(this), delay, 3600000L);
        }
        catch (Exception e)
        {
          e.printStackTrace();
          this.hourlyTimer = null;
        }
      }
      // The weather timestamp also starts the daily timer.
      scheduleDailyTimer(TimedResult.lastResult.timestamp);
    }
  }

  protected final void updateNetworkDialog(Context context)
  {
    // Any dialog already open is closed first, so a later one reflects fresh device state.
    if ((this.popupDialog != null) && (this.popupDialog.isShowing()))
    {
      this.popupDialog.dismiss();
      this.popupDialog = null;
    }
    this.isNetworkBlocked = DeviceStateUtils.isAirplaneModeOn(context);
    this.isGpsEnabled = DeviceStateUtils.isGpsEnabled(context);
    int networkShow;

    {
      // Each warning is enabled only when its stored setting equals 1.
      int mediaVolumeShow = VersionSettingsStore.getInt("media_volume_show");
      networkShow = VersionSettingsStore.getInt("network_show");
      if (!this.isNetworkBlocked)
      {
        this.hasNetworkInfo = DeviceStateUtils.isSimReady(context);
        if (this.hasNetworkInfo)
        {
          if (1 == networkShow)
          {
        	  // Warns when Wi-Fi is connected but mobile data is off.
        	  this.showNetworkWarning = (DeviceStateUtils.isWifiConnected(context) && !DeviceStateUtils.isMobileDataEnabled(context));
          }
          else
            this.showNetworkWarning = false;
          this.isConnected = DeviceStateUtils.isDirectNetwork(context);
          // Warns when neither Wi-Fi nor mobile data is on.
          this.showSignalWarning = (!DeviceStateUtils.isWifiConnected(context) && !DeviceStateUtils.isMobileDataEnabled(context));
        }
        else
        {
          // Without a ready SIM the device counts as connected, with no network or signal warning.
          this.isConnected = true;
          this.showNetworkWarning = false;
          this.showSignalWarning = false;
        }
      }
      else
      {
        this.isConnected = true;
        this.showNetworkWarning = false;
        this.showSignalWarning = false;
      }
      if (1 == mediaVolumeShow)
      {
        this.showVolumeWarning = DeviceStateUtils.isVolumeLow(this);
      }
      else
        this.showVolumeWarning = false;
    }
    // The dialog is skipped only when airplane mode is off, GPS is on, the device is connected and
    // no warning is set; any other state shows it.
    if ((!this.isNetworkBlocked) && (!this.showNetworkWarning) && (this.isGpsEnabled) && (!this.showSignalWarning) && (!this.showVolumeWarning) && (this.isConnected))
    {
      if ((this.popupDialog != null) && (this.popupDialog.isShowing()))
      {
        this.popupDialog.dismiss();
        this.popupDialog = null;
      }
      return;
    }
    // A new dialog is built for each check that finds a problem.
    this.popupDialog = new NetworkSettingsDialog(this, context);
    try
    {
      this.popupDialog.show();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A failed show is also reported through the log agent.
      LogReportAgent.onExcept(e);
    }
  }

  @Override
  protected void dealGetUGCFinish(int result)
  {
    super.dealGetUGCFinish(result);
    if (this.viewPager != null)
      this.viewPager.refreshNoticeCount();
  }

  @Override
  protected void dealOsMsg(Message msg)
  {
    super.dealOsMsg(msg);
    if (msg == null)
      return;
    switch (msg.what)
    {
    case 1563:
      // refreshThread stays set once started, so this runs at most once per activity instance, and
      // only on a plain launch.
      if ((this.naviType == NaviUriParser.getInstance().TYPE_UNKNOWN) && (this.refreshThread == null))
      {
        this.refreshThread = new Thread(new MainActivityWaitLoadRunnable(this));
        this.refreshThread.start();
      }
      break;

    case 1564:
      if (this.naviType == NaviUriParser.getInstance().TYPE_UNKNOWN)
        startLocationThread();
      break;

    case 1577:
      // Refreshes the price view for the stored area, then reloads when that area differs from the
      // current city.
      if (this.viewPager != null)
      {
        AreaInfo areaInfo = SavedInfoReader.loadUserArea();
        if (areaInfo != null)
        {
          int i = StatusCode.getValue();
          if ((i == 1) || (i == 4) || (i == 6))
          {
            Place place = new Place();
            place.id = areaInfo.getCode();
            place.name = areaInfo.getName();
            if (this.viewPager != null)
              this.viewPager.updatePrice(place);
          }
          if ((this.currentPoi == null) || (areaInfo.getCode() != this.currentPoi.id))
            checkNetwork();
        }
      }
      break;

    case 1583:
      if(this.viewPager != null) {
        // Reloads the data and restarts the pager's scrolling.
        checkNetwork();
        this.viewPager.restartScrollThread();
      }
      break;

    case 1586:
      stopViewPager();
      break;

    default:
      break;
    }
  }

  @Override
  public void dealUUAccoutSwitch()
  {
    if (this.viewPager != null)
    {
      this.viewPager.refreshNoticeCount();
      this.viewPager.refreshLockState();
      this.viewPager.restartScrollThread();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    // The pager is rebuilt for the new screen size, and its rotation is cancelled first.
    if (this.viewPager != null)
      this.viewPager.cancelRotation();
    initViewPager();
    checkNetwork();
    // A progress dialog that was showing is dropped, and the location thread is restarted from
    // scratch.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
      try
      {
        if ((this.locationThread != null) && (!this.locationThread.isInterrupted()))
          this.locationThread.interrupt();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.locationThread = null;
      startLocationThread();
    }
    if (AppBootstrap.engine != null)
      AppBootstrap.engine.dismissDialog();
    if (this.progressDialog != null)
      this.progressDialog.dismissResultDialog();
    // An open recommend dialog is shown again so it fits the new configuration.
    if ((RecommendManager.activeDialog != null) && (RecommendManager.activeDialog.isShowing()))
      RecommendManager.showRecommendDialog();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ProviderHub.getInstance().getTelephonyProvider().registerListener(this.phoneListener);
    setContentView(R.layout.main_activity);
    this.container = ((RelativeLayout)findViewById(R.id.main));
    this.titleBarHeight = DisplayUtil.getStatusBarHeight(this);
    // Falls back to 35 px when the status bar height is reported as 0.
    if (this.titleBarHeight == 0)
      this.titleBarHeight = 35;
    // The pager must exist before the stored area's price is pushed to it.
    initViewPager();
    int i = StatusCode.getValue();
    if ((i == 1) || (i == 4) || (i == 6))
    {
      AreaInfo areaInfo = SavedInfoReader.loadUserArea();
      if (areaInfo != null)
      {
        Place place = new Place();
        place.id = areaInfo.getCode();
        place.name = areaInfo.getName();
        if (this.viewPager != null)
          this.viewPager.updatePrice(place);
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    if (this.dailyTimer != null)
    {
      this.dailyTimer.cancel();
      this.dailyTimer = null;
    }
    if (this.hourlyTimer != null)
    {
      this.hourlyTimer.cancel();
      this.hourlyTimer = null;
    }
    stopViewPager();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK)
      {
          boolean isDownloading = false;

          long now = System.currentTimeMillis();
          // The first press, or any press more than 3000 ms after the last prompt, only prompts; a
          // press at 0 s followed by one at 2.5 s exits, while a second press at 4 s prompts
          // again.
          if ((!exitPending) || (now - lastBackPressTime > 3000))
          {
              try
              {
                  List<OfflineAreaItem> downloadedAreas = OfflineAreaManager.getInstance().getAllAreas();
                  if ((downloadedAreas != null)
                          && (downloadedAreas.size() > 0))
                  {
                      for (OfflineAreaItem item : downloadedAreas)
                      {
                          // An area in state 1 counts as downloading and opens an exit dialog
                          // instead of the toast, leaving exitPending unchanged.
                          if ((item == null) || (item.state != 1))
                              continue;
                          isDownloading = true;
                          break;
                      }
                  }

                  if (isDownloading)
                  {
                      new DownloadExitDialog(this, this).show();
                  }
                  else
                  {
                      showToast("再按一次，退出程序");
                      lastBackPressTime = System.currentTimeMillis();
                      exitPending = true;
                  }

                  return true;
              }
              catch (Exception e)
              {
                  // If the area check fails, the program exits at once.
                  ExitProgram();
              }
              return true;
          }
          else
          {
              ExitProgram();
              return true;
          }
      }

      return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    this.isResumed = false;
    if (this.viewPager != null)
    {
      // Stops the pager's animation and threads while the screen is hidden.
      this.viewPager.cancelRotation();
      this.viewPager.stopThreads();
    }
    this.isActive = false;
  }

  @Override
  public void onPushPTTMessage()
  {
    super.onPushPTTMessage();
    if (this.viewPager != null)
      this.viewPager.refreshNoticeCount();
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // Each return from the stopped state clears the cached city, search, result-list and route
    // state.
    CityData.clearCities();
    PoiResultCache.clearAll();
    BusLineCache.clearAll();
    ResultListState.clearLists();
    RoadResultCache.clearAll();
    RouteEndpoints.clearAll();
    RouteSelection.clearAll();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    this.isResumed = true;
    // Every resume starts a fresh data load through checkNetwork.
    checkNetwork();
    if (this.viewPager != null)
    {
      this.viewPager.refreshNoticeCount();
      this.viewPager.refreshOrderCount();
      this.viewPager.refreshNoticeCount();
      this.viewPager.refreshLockState();
      this.viewPager.restartScrollThread();
    }
    NaviUriParser parser = NaviUriParser.getInstance();
    Intent launchIntent = getIntent();
    if (launchIntent.getExtras() != null)
      this.naviType = launchIntent.getExtras().getByte(parser.NAVI_TYPE);
    boolean flag;
    // Theme check, boot, voice start and launch-navigation handling happen on the first resume
    // only.
    if (this.firstResume)
    {
      if (this.naviType == parser.TYPE_UNKNOWN)
        flag = checkThemeAssets();
      else
        flag = false;
      AppBootstrap.newInstance().startBootAsync(this);
      if (VersionSettingsStore.getInt("track_node") == 1)
        RouteFacade.startVoice();
      try
      {
        NaviUriParser naviParser = NaviUriParser.getInstance();
        // In this branch the parser's end point is stored as the route start and its via point as
        // the route end; empty names fall back to the my_location string. The route editor then
        // opens.
        if (this.naviType == naviParser.TYPE_HAVEEND)
        {
          GeoPoint endPoint = naviParser.getEndPoint();
          if ((endPoint != null) && (endPoint.isValid()))
          {
            PoiDetail endPoi = new PoiDetail();
            String name = naviParser.getEndName();
            endPoi.location = naviParser.getEndPoint();
            if ((name != null) && (!name.trim().equals("")))
              endPoi.setName(name);
            else
              endPoi.setName(getResources().getString(R.string.my_location));
            RouteEndpoints.setStart(endPoi);
          }
          else
          {
            RouteEndpoints.setStart(null);
          }
          GeoPoint viaPoint = naviParser.getViaPoint();
          if ((viaPoint != null) && (viaPoint.isValid()))
          {
            PoiDetail viaPoi = new PoiDetail();
            String name = naviParser.getViaName();
            viaPoi.location = viaPoint;
            if ((name != null) && (!name.trim().equals("")))
              viaPoi.setName(name);
            else
              viaPoi.setName(getResources().getString(R.string.my_location));
            RouteEndpoints.setEnd(viaPoi);
          }
          else
          {
            RouteEndpoints.setEnd(null);
          }
          Intent intent = new Intent();
          intent.setClass(this, CellRouteEdit.class);
          startActivity(intent);
        }
        else if (this.naviType == naviParser.TYPE_HAVESTART)
        {
          GeoPoint startPoint = naviParser.getStartPoint();
          String name = naviParser.getStartName();
          if ((startPoint != null) && (startPoint.isValid()))
          {
            Intent intent = new Intent();
            intent.putExtra(naviParser.NAVI_TYPE, this.naviType);
            intent.setClass(this, CellMainMap.class);
            startActivity(intent);
          }
          else if ((name != null) && (!name.trim().equals("")))
          {
            Intent intent = new Intent();
            intent.setClass(this, CellSearchNameViewPager.class);
            intent.putExtra(naviParser.NAVI_SEARCH, name);
            startActivity(intent);
          }
        }
        else if (this.naviType == naviParser.TYPE_NONE)
        {
          try
          {
            Toast.makeText(this, "无法识别该位置", Toast.LENGTH_LONG).show();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        LogLibrary.sendOnlyOnceTimeDebug(e);
      }
    }
    else
    {
      flag = false;
    }
    // On a plain launch a pending logout posts message 1567 and is then cleared.
    if ((!flag) && (LoginManager.getInstance().isLogoutPending()))
    {
      if (this.naviType == parser.TYPE_UNKNOWN)
      {
        UIPostMe(1567);
        LoginManager.getInstance().clearLogoutPending();
      }
    }
    // Cleared here so the block above never runs again for this instance.
    firstResume = false;
    // These steps are skipped while the theme runnable is pending or a logout is still pending.
    if ((!flag) && (!LoginManager.getInstance().isLogoutPending())){
      if ((this.isActive) && (this.naviType == NaviUriParser.getInstance().TYPE_UNKNOWN))
      {
        if ((this.popupDialog != null) && (this.popupDialog.isShowing()))
        {
          this.popupDialog.dismiss();
          this.popupDialog = null;
        }
        updateNetworkDialog(this);
      }
      if (this.needRefresh)
      {
        if (this.naviType == parser.TYPE_UNKNOWN)
          updateNetworkDialog(this);
        this.needRefresh = false;
      }
      // While an update is in progress, the location thread is started.
      if ((UpdateManager.getInstance().isUpdating()) && (this.naviType == parser.TYPE_UNKNOWN))
        startLocationThread();
      if ((RecommendManager.recommendShown) && (this.naviType == parser.TYPE_UNKNOWN))
        PostME(1563L);
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // Records this activity as the current map class whenever it becomes visible.
    MapState.setMapClass(CellMainActivity.class);
  }

  @Override
  public void updateCloudVehicle()
  {
    super.updateCloudVehicle();
    // Cloud vehicle changes restart the pager's scrolling.
    if (this.viewPager != null)
      this.viewPager.restartScrollThread();
  }

  @Override
  protected void updateSystemMesageCount()
  {
    super.updateSystemMesageCount();
    // A new system message count refreshes the pager's order count.
    if (this.viewPager != null)
      this.viewPager.refreshOrderCount();
  }

  @Override
  public void updateUserInfo()
  {
    super.updateUserInfo();
    // User info changes refresh the pager's lock state.
    if (this.viewPager != null)
      this.viewPager.refreshLockState();
  }
}
