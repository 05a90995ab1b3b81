/*
 * A routing step that shows its alert point while running: start adds the point to RouteManager
 * and stop removes it, each followed by notifyListeners(16662). Range checks defer to the base
 * step. setAlertPoint must come before start, since the same reference is added and later removed.
 */
package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.model.MapMarker;
import com.uu.lib.overlay2.RouteOverlayManager;

final class PointAlertRule extends RoutingStep
{
private GeoPoint alertPoint;
private short code;

public final void setAlertPoint(GeoPoint alertPoint)
{
  this.alertPoint = alertPoint;
}

public final void setCode(short code)
{
  this.code = code;
}

@Override
public final boolean withinUpperBound(MapMarker marker, int remaining)
{
  return super.withinUpperBound(marker, remaining);
}

@Override
public final boolean withinLowerBound(MapMarker marker, int remaining)
{
  return super.withinLowerBound(marker, remaining);
}

@Override
public final void start(MapMarker marker, int remaining)
{
  super.start(marker, remaining);

  RouteManager.getInstance().addPoint(this.alertPoint);

  RouteOverlayManager.notifyListeners(16662);
}

@Override
public final void stop()
{
  super.stop();

  RouteManager.getInstance().removePoint(this.alertPoint);

  RouteOverlayManager.notifyListeners(16662);
}
}
