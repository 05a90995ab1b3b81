package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.model.MapMarker;
import com.uu.lib.overlay2.RouteOverlayManager;

final class PointAlertRule extends RoutingStep
{
private GeoPoint alertPoint;
private short code;

public final void setAlertPoint(GeoPoint paramGeoPoint)
{
  this.alertPoint = paramGeoPoint;
}

public final void setCode(short paramShort)
{
  this.code = paramShort;
}

@Override
public final boolean withinUpperBound(MapMarker paramMapMarker, int paramInt)
{
  return super.withinUpperBound(paramMapMarker, paramInt);
}

@Override
public final boolean withinLowerBound(MapMarker paramMapMarker, int paramInt)
{
  return super.withinLowerBound(paramMapMarker, paramInt);
}

@Override
public final void start(MapMarker paramMapMarker, int paramInt)
{
  super.start(paramMapMarker, paramInt);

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
