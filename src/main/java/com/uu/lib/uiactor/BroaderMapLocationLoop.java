/*
 * Background loop for BroaderMapActor. It attaches the location listener, then every 100 ms
 * renders the map when needsResize is clear and forwards changed locations to showLocation. It
 * runs until stopRequested is set or renderMap returns false. lastLocation is shared with the
 * listener under locationLock.
 */
package com.uu.lib.uiactor;

import android.location.Location;

import com.uu.engine.core.ProviderHub;

final class BroaderMapLocationLoop
  implements Runnable
{
  final BroaderMapActor actor;

  BroaderMapLocationLoop(BroaderMapActor actor)
  {
    this.actor = actor;
  }

  public final void run()
  {
    try
    {
      Location location = null;
      BroaderMapActor.attachLocationListener(this.actor);
      while (!this.actor.stopRequested)
      {
        if (!this.actor.needsResize)
        {
          BroaderMapActor.setNeedsResize(this.actor);
          // A false result from renderMap breaks out of the loop, and the finally block still
          // runs.
          if (!this.actor.renderMap())
            break;
        }
        boolean changed = false;
        try
        {
          // lastLocation is copied under the lock, so showLocation works on a private copy
          // without holding it.
          this.actor.locationLock.lock();
          if (this.actor.lastLocation != null)
          {
            // The first non-null location is copied into a new Location. Later changes update that
            // same object in place, so showLocation receives the same instance each time.
            if (location == null)
            {
              location = new Location(this.actor.lastLocation);
              changed = true;
            }
            else if (!BroaderMapActor.isSameLocation(location, this.actor.lastLocation))
            {
              location.set(this.actor.lastLocation);
              changed = true;
            }
          }
        }
        finally
        {
          this.actor.locationLock.unlock();
        }
        if (changed)
          BroaderMapActor.showLocation(this.actor, location);
        // An interrupt is only printed, which clears the interrupt flag, so only stopRequested can
        // end the loop.
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException interrupted)
        {
          interrupted.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs after a normal exit, a break or an exception, so render-done is always signalled and
      // the actor is always removed from the system monitor.
      BroaderMapActor.setRenderDone(this.actor);
      ProviderHub.getInstance().getSystemMonitor().removeListener(this.actor);
    }
  }
}
