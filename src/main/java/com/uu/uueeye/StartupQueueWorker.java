/*
 * Consumer thread that drains taskQueue one step at a time, pacing the welcome screen, and posts
 * msgOpenMain to the handler once both end markers have arrived.
 */
package com.uu.uueeye;

import android.graphics.Bitmap;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.advert.AdvertManager;
import com.uu.uueeye.splash.SplashCache;
import com.uu.uueeye.uicell.base.GlobalApplication;

final class StartupQueueWorker extends Thread
{
  boolean gotStep3;
  boolean gotStep4;
  final StartUp activity;

  StartupQueueWorker(StartUp activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    super.run();
    try
    {
      // handle queued steps until both end markers (3 and 4) have arrived
      do
      {
        // take blocks until a step arrives; an element that is not a Byte throws
        // ClassCastException, which the catch below handles, ending the loop without opening the
        // main screen.
        byte b = ((Byte)this.activity.taskQueue.take()).byteValue();

        if (b == this.activity.taskWaitMinTime)
        {
          long minShowTime = 3000L;
          long now = System.currentTimeMillis();
          long customShowTime = 0L;
          if (this.activity.logoActor.hasCustomBackground())
            customShowTime = SplashCache.getShowTime();

          // A custom splash time replaces the 3000 ms floor only if it is at least 3000 ms; e.g.
          // started 1200 ms ago with no custom time, the thread sleeps 1800 ms.
          if (customShowTime >= 3000L)
            minShowTime = customShowTime;

          // keep the welcome screen up for at least the minimum time since start
          if (now - GlobalApplication.getStartTime() < minShowTime)
            try
            {
              Thread.sleep(minShowTime - (now - GlobalApplication.getStartTime()));
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
        }
        else if (b == this.activity.taskShowLogo)
        {
          try
          {
            new AdvertManager();
            Bitmap bitmap = AdvertManager.loadAdvertBitmap();
            if (bitmap != null)
            {
              new AdvertManager();
              // The advert info's timestamp is used as the display time in milliseconds; the
              // bitmap is shown only if that value is above zero, and then this thread sleeps that
              // long.
              long advertDuration = AdvertManager.getAdvertInfo().getTimestamp();
              if ((bitmap != null) && (this.activity.logoActor != null) && (advertDuration > 0L))
              {
                this.activity.runOnUiThread(new LogoImageSetter(this.activity, bitmap));

                Thread.sleep(advertDuration);
              }

            }

          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
        else if (b == this.activity.taskMarkStep3) {
          this.gotStep3 = true; } else {
          // Any other step value goes to the loop condition and is otherwise ignored.
          if (b != this.activity.taskMarkStep4)
            continue;
          this.gotStep4 = true;
        }
      }
      while (
        (!this.gotStep3) || 
        (!this.gotStep4));
      this.activity.handler.sendEmptyMessage(this.activity.msgOpenMain);
    }
    catch (Exception e)
    {
      LogLibrary.sendOnlyOnceTimeDebug(e);
      e.printStackTrace();
    }
  }
}
