/*
 * Welcome-screen activity that runs app startup and then opens the main screen. onCreate records
 * the screen size and, depending on GlobalApplication.engineMode, either posts an alert message to
 * the handler or starts two threads. StartupTask does the initialisation and puts step bytes into
 * taskQueue, while StartupQueueWorker takes them, paces the logo and advert, and posts msgOpenMain
 * once steps 3 and 4 have both arrived. Each UI change those threads need goes through handler,
 * whose message codes are the msg* fields.
 */
package com.uu.uueeye;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.audio.FeedbackManager;
import com.uu.lib.uiactor.WelcomeLogoActor;
import com.uu.uueeye.boot.StartupTasks;
import com.uu.uueeye.state.SelectionState;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.concurrent.ArrayBlockingQueue;

public class StartUp extends UIActivity
{
  /**
   * Static, so it outlives the instance: it is set when another StartUp is already open, and then
   * this one skips setup and goes straight to the main screen.
   */
  private static boolean alreadyOpened = false;
  private ProgressDialog progressDialog;
  WelcomeLogoActor logoActor;
  /**
   * These codes must match the case labels in StartupHandler, which switches on literal numbers; 4
   * has no case.
   */
  public final int msgShowSecondDialog = 0;
  public final int msgShowFirstDialog = 1;
  public final int msgShowProgress = 2;
  public final int msgHideProgress = 3;
  public final int msgPauseLogo = 5;
  public final int msgOpenMain = 6;
  /**
   * Step bytes put into taskQueue; they are boxed to Byte, and the worker casts each element back
   * to Byte.
   */
  public final byte taskWaitMinTime = 1;
  public final byte taskShowLogo = 2;
  public final byte taskMarkStep3 = 3;
  public final byte taskMarkStep4 = 4;
  StartupTasks startupController = new StartupTasks(this);
  /**
   * Capacity 10: put blocks the producing thread while ten steps are waiting.
   */
  public ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(10);
  public Handler handler = new StartupHandler(this);

  static void registerListeners()
  {
    LoginManager.getInstance().addListener(accountListener);
    FeedbackManager.getInstance().addListener(feedBackListener);
  }

  public final void showProgressDialog()
  {
    this.progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.startup_updating_data), true, true);

    // Overrides the cancelable=true passed to show, so the user cannot dismiss the dialog; it
    // closes only through hideProgressDialog.
    this.progressDialog.setCancelable(false);
  }

  public final void hideProgressDialog()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    if (UIActivity.IsActivityOpened(StartUp.class))
    {
      alreadyOpened = true;
      UIActivity.ExitAllActivity();
    }
    else
    {
      alreadyOpened = false;
    }

    super.onCreate(savedInstanceState);
    if (!alreadyOpened)
    {
      setContentView(R.layout.startup_welcome);

      // Orders the sides so shortSide is the shorter and longSide the longer. Both 1080x1920 and
      // 1920x1080 give shortSide=1080 and longSide=1920.
      int width = getWindowManager().getDefaultDisplay().getWidth();
      int height = getWindowManager().getDefaultDisplay().getHeight();
      int longSide = width;
      int shortSide = height;
      if (height > width)
      {
        shortSide = width;
        longSide = height;
      }

      SelectionState.setScreenShortSide(shortSide);
      SelectionState.setScreenLongSide(longSide);

      this.logoActor = ((WelcomeLogoActor)findViewById(R.id.uunav_logo));

      // Modes 0 and 1 show a non-cancelable alert whose only button exits the process; any other
      // mode runs startup.
      if (GlobalApplication.engineMode == 0)
      {
        this.handler.sendEmptyMessage(msgShowFirstDialog);
      }
      else if (GlobalApplication.engineMode == 1)
      {
        this.handler.sendEmptyMessage(msgShowSecondDialog);
      }
      else
      {
        StartupTask startupTask = new StartupTask(this);

        StartupQueueWorker queueWorker = new StartupQueueWorker(this);

        startupTask.start();
        queueWorker.start();
      }
    }
    else
    {
      this.handler.sendEmptyMessage(msgOpenMain);
    }
  }

  public void onDestroy()
  {
    try
    {
      super.onDestroy();

      ExitProgram();
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Consumes BACK and MENU so startup cannot be left or interrupted by these keys.
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU))
      return true;

    return super.onKeyDown(keyCode, event);
  }

  protected void onRestart()
  {
    super.onRestart();
    try
    {
      UIActivity.ExitProgram();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  protected void onResume()
  {
    super.onResume();
  }

  protected void onStop()
  {
    super.onStop();
    this.handler.sendEmptyMessage(msgPauseLogo);
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
  }
}
