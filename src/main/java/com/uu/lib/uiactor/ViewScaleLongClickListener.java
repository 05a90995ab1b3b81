/*
 * On a long press, sets zoomOutHeld and starts a uniform-speed animation from the current map
 * scale to the maximum map scale. The animation takes 400 ms per zoom index step.
 * ViewScaleTouchListener stops it when the finger lifts.
 */
package com.uu.lib.uiactor;

import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.animation.ZoomAnimation;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;

final class ViewScaleLongClickListener
  implements View.OnLongClickListener
{
  final ViewScaleActor actor;

  ViewScaleLongClickListener(ViewScaleActor actor)
  {
    this.actor = actor;
  }

  public final boolean onLongClick(View view)
  {
    this.actor.zoomOutHeld = true;
    float fromScale = (float)this.actor.mapView.getMapScale();
    int fromZoom = SolvevelManager.getZoomIndex(fromScale);
    float toScale = this.actor.mapView.getMaxMapScale();
    int toZoom = SolvevelManager.getZoomIndex(toScale);
    // For example, going from zoom index 10 to index 4 gives 400 × 6 = 2400 ms.
    int duration = 400 * (fromZoom - toZoom);
    new StringBuilder("ViewScaleActor fromZoom:").append(fromZoom).append("toZoom:").append(toZoom).append("time:").append(duration).toString();
    ZoomAnimation animation = new ZoomAnimation(fromScale, toScale, new UniformSpeedHandler(duration), this.actor.mapView.getController());
    this.actor.mapView.addAnimation(animation);
    this.actor.mapView.requestRender();
    // Returning true consumes the long press, so no ordinary click follows it.
    return true;
  }
}
