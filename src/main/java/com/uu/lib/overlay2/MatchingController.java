/*
 * Holds static flags that decide whether road matching runs, and passes layer and flag settings on
 * to SolvevelManager. setMatchingMode, setEnabled, setForceStop and updateMatching all lead into
 * updateMatchingState, which reads the shared mode and flags plus a location and then calls start
 * or stop. start and stop switch the network monitor and the started flag, so a repeated call has
 * no further effect. The layer methods map OverlayKind VIEW to the VR calls and MM to the MR
 * calls; a null kind matches neither branch and does nothing.
 */
package com.uu.lib.overlay2;

import android.location.Location;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.rm.RoadMatching;
import com.uu.engine.alert.RouteFacade;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.location.LocationService;
import com.uu.engine.location2.PotentialLocator;
import com.uu.uueeye.uicell.base.GlobalApplication;

public final class MatchingController
{
  /**
   * Cleared by setEnabled(false); while it is false, updateMatchingState always stops matching.
   */
  private static boolean enabled = true;
  /**
   * Guards start and stop so the network monitor is started or stopped once per change of state.
   */
  private static boolean started = false;
  /**
   * When true, matching stays stopped whatever the mode or location.
   */
  private static boolean forceStop = false;
  private static boolean gpsPointFlag = false;
  private static boolean visible = true;
  /** 默认自动模式 */
  private static short matchingMode = 3;

  /**
   * 设置匹配推荐位置点标志，默认关闭
   * 
   * @param isFlag
   */
  public static void setGpsPointFlag(boolean isFlag)
  {
    gpsPointFlag = isFlag;
    if (gpsPointFlag)
      SolvevelManager.setGPSPFlag(true);
    else
      SolvevelManager.setGPSPFlag(false);
  }

  /**
   * 设置VR/MR刷新频率，默认关闭状态
   * 
   * @param isVr
   */
  public static void setVrMrFlag(boolean isVr)
  {
    // The VR and MR flags always follow the same argument together.
    if (isVr)
    {
      SolvevelManager.setVRFlag(true);
      SolvevelManager.setMRFlag(true);
    }
    else
    {
      SolvevelManager.setVRFlag(false);
      SolvevelManager.setMRFlag(false);
    }
  }

  /**
   * 设置显示层
   */
  public static void showLayer(OverlayKind pKind)
  {
    if (pKind == OverlayKind.VIEW)
      SolvevelManager.showVR(true);
    else if (pKind == OverlayKind.MM)
      SolvevelManager.showMR(true);
  }

  /**
   * 设置隐藏层
   */
  public static void hideLayer(OverlayKind pKind)
  {
    if (pKind == OverlayKind.VIEW)
      SolvevelManager.showVR(false);
    else if (pKind == OverlayKind.MM)
      SolvevelManager.showMR(false);
  }

  /**
   * 清除图层
   * 
   * @param pKind
   */
  public static void clearLayer(OverlayKind pKind)
  {
    if (pKind == OverlayKind.VIEW)
      SolvevelManager.clearVR();
    else if (pKind == OverlayKind.MM)
      SolvevelManager.clearMR();
  }

  /**
   * 设置图层可见标志
   * 
   * @param pIsVisible，图层可见否
   */
  public static void setVisible(Boolean pIsVisible)
  {
    // The argument is unboxed, so a null Boolean throws NullPointerException.
    visible = pIsVisible;
  }

  /**
   * <strong>导航模式</strong>
   * 
   * @param pStataus
   */
  public static void setMatchingMode(short pStataus)
  {
    // A call that repeats mode 0 is ignored.
    if (matchingMode == 0 && pStataus == 0)
      return;
    // The mode is stored before updateMatchingState runs, so the start or stop decision uses the
    // new mode and the last known location.
    matchingMode = pStataus;
    updateMatchingState(null);
    // Every mode except 0 and 1, including 2 and 3, takes the default branch with the auto
    // matching model and navi status 0; mode 1, for example, sets the bus model and status 2.
    switch (matchingMode)
    {
    case 0: // 车行
      ProviderHub.getInstance().getSystemMonitor().setMatchingModel(RoadMatching.MatchingModle.car);
      PotentialLocator.getInstance().setNaviStatus((byte) 1);
      break;
    case 1: // 公交
      ProviderHub.getInstance().getSystemMonitor().setMatchingModel(RoadMatching.MatchingModle.bus);
      PotentialLocator.getInstance().setNaviStatus((byte) 2);
      break;
    default: // 默认是自动处理
      ProviderHub.getInstance().getSystemMonitor().setMatchingModel(RoadMatching.MatchingModle.auto);
      PotentialLocator.getInstance().setNaviStatus((byte) 0);
      break;
    }
  }

  /**
   * 设定匹配状态标志
   * 
   * @param pIsEnabled
   */
  public static void setEnabled(boolean pIsEnabled)
  {
    // While GlobalApplication.appFlag is set the call is dropped, so enabled keeps its earlier
    // value.
    if (GlobalApplication.appFlag)
      return;
    enabled = pIsEnabled;
    if (enabled)
    {
      // Enabling first resumes locating and reapplies the locator config; disabling skips both and
      // only re-evaluates.
      ProviderHub.getInstance().getSystemMonitor().resumeLocating();
      PotentialLocator.getInstance().applyConfig();
    }
    updateMatchingState(null);
  }

  /**
   * 设置强制停止匹配标志
   * 
   * @param pForceStop
   */
  public static void setForceStop(boolean pForceStop)
  {
    forceStop = pForceStop;
    // Any map mode other than 0 overrides the argument, so setForceStop(false) still leaves
    // forceStop true.
    if (RouteFacade.getMapMode() != 0)
      forceStop = true;
    updateMatchingState(null);
  }

  /**
   * 导航及匹配开启
   */
  public static void start()
  {
    if (!started)
    {
      ProviderHub.getInstance().getNetworkMonitor().start();
      started = true;
    }
  }

  /**
   * 导航及匹配停止
   */
  public static void stop()
  {
    if (started)
    {
      started = false;
      ProviderHub.getInstance().getNetworkMonitor().stop();
    }
  }

  /**
   * 判断导航匹配条件，满足即启动
   * 
   * @param pLocation
   */
  private static void updateMatchingState(Location pLocation)
  {
    // Mode 0, a forced stop, disabled matching or appFlag each stop matching at once, before any
    // location is read.
    if (matchingMode == 0 || forceStop || !enabled
        || GlobalApplication.appFlag)
    {
      stop();
      return;
    }
    if (!enabled)
    {
      return;
    }
    // A null argument, which is what the setters pass, falls back to the system monitor's last
    // location, which may itself be null.
    if (pLocation == null)
      pLocation = ProviderHub.getInstance().getSystemMonitor()
          .getLastLocation();
    // Mode 3 stops only for a GPS location whose extras give "modle" as "car".
    // Otherwise it starts.
    if (matchingMode == 3)
    { // 自动处理
      // Example: a fix from the GPS provider with extra modle=car stops matching; the same extra
      // from another provider, a missing extra or a null location falls through to start.
      if (pLocation != null
          && pLocation.getExtras() != null
          && "car".equals(pLocation.getExtras().getString(
              "modle"))
          && pLocation.getProvider().equals(LocationService.gpsProvider))
      {
        stop();
        return;
      }
    }
    else if (matchingMode == 1)
    { // 公交匹配
      // Example: a speed of 3.5 stops matching; a speed of 0 or a null location reaches start.
      if (pLocation != null && pLocation.getSpeed() > 0) // 公交模式时，设备速度大于0时，关闭匹配
      {
        stop();
        return;
      }
    }
    else if (matchingMode != 2)
    {
      // A mode outside 0 to 3 returns here without starting or stopping, so the current state is
      // kept; mode 2 always reaches start.
      return;
    }

    start();
  }

  /**
   * 根据位置更新匹配状态
   * 
   * @param pLocation
   */
  public static void updateMatching(Location pLocation)
  {
    // Entry point for new locations, using the same rules as the setters but with the given
    // location.
    updateMatchingState(pLocation);
  }

  /**
   * 返回GPS点匹配状态
   */
  public static boolean isGpsPointFlag()
  {
    return gpsPointFlag;
  }

  /**
   * 返回匹配开启状态
   */
  public static boolean isStarted()
  {
    return started;
  }

  /**
   * 返回图层显示状态
   */
  public static Boolean getVisible()
  {
    return visible;
  }
}
