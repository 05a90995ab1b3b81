/*
 * Ends a held zoom. On ACTION_UP it stops any running scale animation, applies one controller zoom
 * step, clears both held flags and unpresses both zoom buttons.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

import com.solvevel.android.maps.animation.element.ScaleElement;

final class ViewScaleTouchListener
  implements View.OnTouchListener
{
  final ViewScaleActor actor;

  ViewScaleTouchListener(ViewScaleActor actor)
  {
    this.actor = actor;
  }

  public final boolean onTouch(View view, MotionEvent event)
  {
    // This only acts when a long press has set a held flag.
    if (((this.actor.zoomInHeld) || (this.actor.zoomOutHeld)) && (event.getAction() == MotionEvent.ACTION_UP))
    {
      this.actor.mapView.stopAnimation(ScaleElement.class);
      // zoomInHeld is checked first, so if both flags are set, the map zooms in.
      if (this.actor.zoomInHeld)
        this.actor.mapView.getController().zoomIn();
      else if (this.actor.zoomOutHeld)
        this.actor.mapView.getController().zoomOut();
      this.actor.zoomInHeld = false;
      this.actor.zoomOutHeld = false;
      this.actor.zoomOutButton.setPressed(false);
      this.actor.zoomInButton.setPressed(false);
      // Returning true consumes the up event. Every other event returns false, so normal press and
      // click handling continues.
      return true;
    }
    return false;
  }
}
