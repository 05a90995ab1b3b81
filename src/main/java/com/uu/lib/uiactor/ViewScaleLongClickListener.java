package com.uu.lib.uiactor;

import android.view.View;

import com.solvevel.android.SolvevelManager;
import com.solvevel.android.maps.animation.ZoomAnimation;
import com.solvevel.android.maps.animation.handler.UniformSpeedHandler;

/**
 * Long press on the zoom-out control animates the map from the current scale to the max map scale
 * at a uniform speed.
 */
final class ViewScaleLongClickListener
  implements View.OnLongClickListener
{
  final ViewScaleActor actor;

  ViewScaleLongClickListener(ViewScaleActor paramViewScaleActor)
  {
    this.actor = paramViewScaleActor;
  }

  public final boolean onLongClick(View paramView)
  {
    // ViewScaleTouchListener reads this flag on release to stop the animation.
    this.actor.zoomOutHeld = true;
    float f1 = (float)this.actor.mapView.getMapScale();
    int i = SolvevelManager.getZoomIndex(f1);
    float f2 = this.actor.mapView.getMaxMapScale();
    int j = SolvevelManager.getZoomIndex(f2);
    // 400 ms per zoom step. For example, current index 10 and max index 6 give 400 * 4 = 1600 ms.
    int k = 400 * (i - j);
    new StringBuilder("ViewScaleActor fromZoom:").append(i).append("toZoom:").append(j).append("time:").append(k).toString();
    ZoomAnimation localZoomAnimation = new ZoomAnimation(f1, f2, new UniformSpeedHandler(k), this.actor.mapView.getController());
    this.actor.mapView.addAnimation(localZoomAnimation);
    this.actor.mapView.requestRender();
    // Returning true consumes the long press, so no click fires on release.
    return true;
  }
}
