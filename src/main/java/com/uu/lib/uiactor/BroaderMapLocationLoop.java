package com.uu.lib.uiactor;

import android.location.Location;

import com.uu.engine.core.ProviderHub;

/**
 * Worker loop. It prepares once, then about every 100 ms renders a frame and applies new locations
 * until stopRequested is set.
 */
final class BroaderMapLocationLoop
  implements Runnable
{
  final BroaderMapActor actor;

  BroaderMapLocationLoop(BroaderMapActor paramBroaderMapActor)
  {
    this.actor = paramBroaderMapActor;
  }

  public final void run()
  {
    try
    {
      Location localLocation = null;
      BroaderMapActor.attachLocationListener(this.actor);
      while (!this.actor.stopRequested)
      {
        // Rendering is skipped while needsResize is set, but location updates still apply.
        if (!this.actor.needsResize)
        {
          BroaderMapActor.setNeedsResize(this.actor);
          // renderMap returning false ends the loop.
          if (!this.actor.renderMap())
            break;
        }
        boolean bool = false;
        try
        {
          // lastLocation is copied under the lock, so showLocation works on a private copy
          // without holding it.
          this.actor.locationLock.lock();
          if (this.actor.lastLocation != null)
          {
            if (localLocation == null)
            {
              localLocation = new Location(this.actor.lastLocation);
              bool = true;
            }
            else if (!BroaderMapActor.isSameLocation(localLocation, this.actor.lastLocation))
            {
              localLocation.set(this.actor.lastLocation);
              bool = true;
            }
          }
        }
        finally
        {
          this.actor.locationLock.unlock();
        }
        if (bool)
          BroaderMapActor.showLocation(this.actor, localLocation);
        try
        {
          // 100 ms poll interval. An interrupt is printed and the loop continues.
          Thread.sleep(100L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      // Cleanup always runs, even after exceptions, and it unregisters the actor from the system
      // monitor.
      BroaderMapActor.setRenderDone(this.actor);
      ProviderHub.getInstance().getSystemMonitor().removeListener(this.actor);
    }
  }
}
