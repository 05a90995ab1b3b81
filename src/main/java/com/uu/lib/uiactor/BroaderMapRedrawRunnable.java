/*
 * Redraws the location marker over a fresh copy of the actor's map bitmap and installs the result
 * as the actor's background. The whole update runs under bitmapLock, so cacheBitmap is never
 * swapped halfway through another holder of that lock.
 */
package com.uu.lib.uiactor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;

import com.solvevel.android.util.GeoPoint;

final class BroaderMapRedrawRunnable
  implements Runnable
{
  final BroaderMapActor actor;
  final Location location;

  BroaderMapRedrawRunnable(BroaderMapActor actor, Location location)
  {
    this.actor = actor;
    this.location = location;
  }

  public final void run()
  {
    try
    {
      this.actor.bitmapLock.lock();
      // The previous cached bitmap is recycled before it is replaced, so its pixel memory is
      // released instead of waiting for garbage collection.
      if ((this.actor.cacheBitmap != null) && (!this.actor.cacheBitmap.isRecycled()))
      {
        this.actor.cacheBitmap.recycle();
        this.actor.cacheBitmap = null;
      }
      this.actor.cacheBitmap = Bitmap.createBitmap(this.actor.mapBitmap);
      Canvas canvas = new Canvas(this.actor.cacheBitmap);
      GeoPoint center = this.actor.routeData.getCenter();
      PointF viewCenter = new PointF(this.actor.viewWidth / 2, this.actor.viewHeight / 2);
      // coordinates in 1/2560 arc seconds
      int lon = (int)(this.location.getLongitude() * 2560.0D * 3600.0D);
      int lat = (int)(this.location.getLatitude() * 2560.0D * 3600.0D);
      double[] projected = this.actor.projectPoint(lon, lat, center, viewCenter);
      double x = projected[0];
      double y = projected[1];
      // The marker is drawn only when the projected point lies inside the view, edges included.
      // Otherwise the background becomes a plain copy of the map.
      if ((x >= 0.0D) && (y >= 0.0D) && (x <= this.actor.viewWidth) && (y <= this.actor.viewHeight))
      {
        if (this.actor.matrix == null)
          this.actor.matrix = new Matrix();
        this.actor.matrix.reset();
        if (this.location.hasBearing())
        {
          float scale = 1.0F;
          // The marker grows with screens whose shorter side exceeds 480. For example, a 720×1280
          // view gives a scale of 720 / 480 = 1.5, and 480 or less keeps 1.0.
          if (Math.min(this.actor.viewWidth, this.actor.viewHeight) > 480.0D)
            scale = (float)(Math.min(this.actor.viewWidth, this.actor.viewHeight) / 480.0D);
          // The pre-operations apply first: the bitmap is scaled, then placed so that its centre
          // sits on (x, y), then rotated around (x, y). With scale 1.5, a 40-pixel-wide marker
          // becomes 60 pixels wide and its left edge lands at x − 30.
          this.actor.matrix.setRotate(this.location.getBearing() + this.actor.bearing, (float)x, (float)y);
          this.actor.matrix.preTranslate((float)(x - this.actor.markerBitmap.getWidth() * scale / 2.0F), (float)(y - this.actor.markerBitmap.getHeight() * scale / 2.0F));
          this.actor.matrix.preScale(scale, scale);
        }
        else
          this.actor.matrix.setTranslate((float)(x - this.actor.markerBitmap.getWidth() / 2.0F), (float)(y - this.actor.markerBitmap.getHeight() / 2.0F));
        canvas.drawBitmap(this.actor.markerBitmap, this.actor.matrix, null);
      }
      canvas.save(Canvas.ALL_SAVE_FLAG);
      canvas.restore();
      this.actor.backgroundDrawable = new BitmapDrawable(this.actor.context.getResources(), this.actor.cacheBitmap);
      this.actor.setBackgroundDrawable(this.actor.backgroundDrawable);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      this.actor.bitmapLock.unlock();
    }
  }
}
