/*
 * Producer thread that runs the startup initialisation in order and reports progress to the queue
 * worker through taskQueue. It puts step 1 before any work, step 2 once the initialisation
 * succeeds, and step 4 in finally, so the worker gets 4 even after a failure.
 */
package com.uu.uueeye;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.log.LogReportAgent;
import com.solvevel.android.util.LogLibrary;
import com.solvevel.android.util.SolvevelVersion;
import com.uu.engine.download.OfflineAreaManager;
import com.uu.engine.file.util.StoragePaths;
import com.uu.engine.update.UpdateManager;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.boot.StartupTasks;
import com.uu.uueeye.state.GlobalFlags;
import com.uu.uueeye.uicell.base.GlobalApplication;

final class StartupTask extends Thread
{
  final StartUp activity;

  StartupTask(StartUp activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    try {
      try {
        this.activity.taskQueue.put(this.activity.taskWaitMinTime);

        SolvevelManager.setInitElecEye(true);
        SolvevelManager.setInitGasStation(true);

        // Integer.parseInt throws NumberFormatException on a non-numeric versionCode; like any
        // exception here, it skips the rest of the block, including step 2.
        SolvevelVersion.initVersionInfo(Integer.parseInt(GlobalApplication.versionCode), GlobalApplication.appKey, DeviceInfo.getInstance().getDeviceId());

        // The second argument is true unless the stored map_color setting equals 1.
        SolvevelManager.initMap(StoragePaths.getSdkDir(), 1 != VersionSettingsStore.getInt("map_color"));

        OfflineAreaManager.getInstance().bindDataManager();
        OfflineAreaManager.getInstance().initialize(UpdateManager.queryStatus("view"));

        LogReportAgent.initLogInfo(GlobalApplication.getStartTime(), DeviceInfo.getInstance().getDeviceId());

        UpdateManager updateManager = UpdateManager.getInstance();
        boolean connected = updateManager.isConnected();
        if (connected)
        {
          GlobalFlags.offline = true;

          UpdateManager.setTestMode(connected);

          // The progress dialog is shown and hidden through handler messages because this is not
          // the UI thread; the work in between runs while the dialog is up.
          this.activity.handler.sendEmptyMessage(this.activity.msgShowProgress);

          StartupTasks.clearLocalData();

          UpdateManager.resetUpdate();
          updateManager.showUpdateDialog();

          this.activity.handler.sendEmptyMessage(this.activity.msgHideProgress);
        }

        SolvevelManager.initOffline(UpdateManager.queryStatus("view"));

        // Queued only after initialisation, so the advert is timed after the minimum-wait step.
        this.activity.taskQueue.put(this.activity.taskShowLogo);

        this.activity.startupController.startBackgroundServices(this.activity);

        StartUp.registerListeners();

      }
      catch (Exception e)
      {
        LogLibrary.sendOnlyOnceTimeDebug(e);
        e.printStackTrace();
      }
    }
    finally {
      // tell the queue worker that initialisation has ended, whatever the outcome
      try {
        this.activity.taskQueue.put(this.activity.taskMarkStep4);
      }
      catch (InterruptedException e)
      {
        LogLibrary.sendOnlyOnceTimeDebug(e);
        e.printStackTrace();
      }
    }
  }
}
