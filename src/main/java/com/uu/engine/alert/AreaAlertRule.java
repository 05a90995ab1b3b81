package com.uu.engine.alert;

import com.solvevel.android.util.GeoPoint;
import com.solvevel.android.util.GeoRect;
import com.uu.engine.routing.base.RoutingStep;
import com.uu.engine.geo.GeoUtils;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.Ring;
import com.uu.lib.overlay2.MessagePoster;

final class AreaAlertRule extends RoutingStep
{
private GeoPoint point;
private GeoPoint[] points;
private GeoRect bounds;
private short code;
private Ring[] items;
private short level;
private int distance;

public final void setPoint(GeoPoint paramGeoPoint)
{
  this.point = paramGeoPoint;
}

public final void setBounds(GeoRect paramGeoRect)
{
  this.bounds = paramGeoRect;
}

public final void setCode(short paramShort)
{
  this.code = paramShort;
}

public final void setPoints(GeoPoint[] paramArrayOfGeoPoint)
{
  this.points = paramArrayOfGeoPoint;
}

public final void setItems(Ring[] paramArrayOfRing)
{
  this.items = paramArrayOfRing;
}

@Override
public final boolean withinUpperBound(MapMarker paramMapMarker, int paramInt)
{
  return super.withinUpperBound(paramMapMarker, paramInt);
}

public final void setLevel(short paramShort)
{
  this.level = paramShort;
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

  this.distance = paramInt;

  RouteManager.getInstance().addWaypoint(this);

  MessagePoster.postMessage(17159, 0);
}

@Override
public final void stop()
{
  super.stop();

  RouteManager.getInstance().removeWaypoint(this.code);

  MessagePoster.postMessage(17160, 0);
}

public final short getCode()
{
  return this.code;
}

@Override
public final void onTick(int paramInt) {
  short s = this.code;
  if (isActive()) {
    if (paramInt < 0) {
      paramInt -= this.lowerBound;
      s = 5;
    } else {
      s = 4;
    }
  }
  if (GeoUtils.isScaleChanged(this.distance, paramInt)) {
    this.distance = paramInt;
    MessagePoster.postMessage(17158, s);
  }
}

public final GeoPoint getPoint()
{
  return this.point;
}

public final GeoRect getBounds()
{
  return this.bounds;
}

public final Ring[] getItems()
{
  return this.items;
}

public final short getLevel()
{
  return this.level;
}

public final GeoPoint[] getPoints()
{
  return this.points;
}

public final int getDistance()
{
  return this.distance;
}

public final boolean isActive()
{
  return this.code == 2;
}
}
